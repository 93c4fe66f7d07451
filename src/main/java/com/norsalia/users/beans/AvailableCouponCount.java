/*
 * Holds two integer counts, count and count2, each 0 until set. Nothing in the code links the two.
 */
package com.norsalia.users.beans;

public class AvailableCouponCount {
    private int count;
    private int count2;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount2() {
        return count2;
    }

    public void setCount2(int count2) {
        this.count2 = count2;
    }
}
