/*
 * Carries one int tab index as given, with no range check.
 */
package com.norsalia.users.event;

public class ChangeYouXuanTabEvent {
    private int index;

    public ChangeYouXuanTabEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
