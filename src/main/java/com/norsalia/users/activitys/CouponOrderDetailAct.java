/*
 * Shows the coupon order page whose body is 订单号： followed by the orderId extra, which initParms
 * reads before initView calls show.
 */
package com.norsalia.users.activitys;

import android.os.Bundle;
import android.view.View;

import com.norsalia.users.base.PlainPageAct;

/**
 * Coupon order detail of "orderId".
 */
public class CouponOrderDetailAct extends PlainPageAct {

    private String orderId;

    @Override
    public void initParms(Bundle parms) {
        orderId = parms.getString("orderId");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        show("优惠券订单详情", "订单号：" + orderId);
    }
}
