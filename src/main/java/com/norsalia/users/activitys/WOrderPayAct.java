package com.norsalia.users.activitys;

import android.os.Bundle;
import android.view.View;

import com.norsalia.users.base.PlainPageAct;

/**
 * Payment of the takeaway order "orderId" (billing is not done here: the order stays unpaid).
 */
public class WOrderPayAct extends PlainPageAct {

    private String orderId;

    @Override
    public void initParms(Bundle parms) {
        orderId = parms.getString("orderId");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        show("外卖订单支付", "订单号：" + orderId);
    }
}
