package com.norsalia.users.activitys;

import android.os.Bundle;
import android.view.View;

import com.norsalia.users.base.PlainPageAct;

/**
 * The takeaway order "orderId" is paid (the balance covered it).
 */
public class WOrderPaySuccessAct extends PlainPageAct {

    private String orderId;

    @Override
    public void initParms(Bundle parms) {
        orderId = parms.getString("orderId");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        show("支付成功", "订单号：" + orderId);
    }
}
