/*
 * Carries the screen position where an add-to-cart animation starts. The int array is stored as
 * passed, not copied.
 */
package com.norsalia.users.event;

public class AddGoodsAnimEvent {
    private int[] startPosition;

    public AddGoodsAnimEvent(int[] startPosition) {
        this.startPosition = startPosition;
    }

    public int[] getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(int[] startPosition) {
        this.startPosition = startPosition;
    }
}
