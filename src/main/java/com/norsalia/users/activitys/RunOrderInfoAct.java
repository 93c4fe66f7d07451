package com.norsalia.users.activitys;

import android.os.Bundle;
import android.view.View;

import com.norsalia.users.base.PlainPageAct;

/**
 * Errand order detail of "orderid" (lower-case, as its caller puts it).
 */
public class RunOrderInfoAct extends PlainPageAct {

    private String orderId;

    @Override
    public void initParms(Bundle parms) {
        orderId = parms.getString("orderid");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        show("跑腿订单详情", "订单号：" + orderId);
    }
}
