/*
 * Carries one int pos, given at construction and replaceable later through setPos.
 */
package com.norsalia.users.beans;

public class ShowFragmentWithPos {
    private int pos;

    public ShowFragmentWithPos(int pos) {
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
