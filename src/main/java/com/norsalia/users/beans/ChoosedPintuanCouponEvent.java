/*
 * Holds one chosen UserCouponBo: the constructor stores the reference, and the getter and setter
 * read or replace that one field.
 */
package com.norsalia.users.beans;

public class ChoosedPintuanCouponEvent {
    private UserCouponBo choosedUserCouponBo;

    public ChoosedPintuanCouponEvent(UserCouponBo choosedUserCouponBo) {
        this.choosedUserCouponBo = choosedUserCouponBo;
    }

    public UserCouponBo getChoosedUserCouponBo() {
        return choosedUserCouponBo;
    }

    public void setChoosedUserCouponBo(UserCouponBo choosedUserCouponBo) {
        this.choosedUserCouponBo = choosedUserCouponBo;
    }
}
