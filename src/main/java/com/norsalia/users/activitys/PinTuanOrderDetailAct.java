/*
 * Reads the orderId extra and hands show a fixed heading plus the order number. A missing extra
 * leaves orderId null, which concatenates as "null".
 */
package com.norsalia.users.activitys;

import android.os.Bundle;
import android.view.View;

import com.norsalia.users.base.PlainPageAct;

/**
 * Group-buy (pintuan) order detail of "orderId".
 */
public class PinTuanOrderDetailAct extends PlainPageAct {

    private String orderId;

    @Override
    public void initParms(Bundle parms) {
        orderId = parms.getString("orderId");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        show("拼团订单详情", "订单号：" + orderId);
    }
}
