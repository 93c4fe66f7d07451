/*
 * Shows the coupon page by handing PlainPageAct's show a fixed heading and an empty second text.
 */
package com.norsalia.users.activitys;

import android.os.Bundle;
import android.view.View;

import com.norsalia.users.base.PlainPageAct;

/**
 * My coupons.
 */
public class MyCouponAct extends PlainPageAct {

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        show("我的优惠券", "");
    }
}
