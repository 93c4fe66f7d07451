/*
 * Carries a cart summary in one object: the total item count, the total and discount amounts as
 * doubles, and the saved cart lines. The list is held by reference, so changes made to it after
 * construction show in the event. Double amounts can carry binary rounding, for example 0.1 + 0.2
 * gives 0.30000000000000004, so they are formatted before display.
 */
package com.norsalia.users.event;

import com.norsalia.users.beans.YxGoodsSaveBean;
import java.util.ArrayList;

public class UpdateCartEvent {
    private int totalNum;
    private double totalAmount;
    private double discountAmount;
    /**
     * The lines keep num and prices as strings, separate from the numeric totals above, and
     * nothing here recomputes one from the other.
     */
    private ArrayList<YxGoodsSaveBean> beans;

    public UpdateCartEvent(int totalNum, double totalAmount, double discountAmount, ArrayList<YxGoodsSaveBean> beans) {
        this.totalNum = totalNum;
        this.totalAmount = totalAmount;
        this.discountAmount = discountAmount;
        this.beans = beans;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public ArrayList<YxGoodsSaveBean> getBeans() {
        return beans;
    }

    public void setBeans(ArrayList<YxGoodsSaveBean> beans) {
        this.beans = beans;
    }
}
