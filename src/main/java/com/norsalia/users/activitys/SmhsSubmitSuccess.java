/*
 * Reads the orderId extra and hands show a fixed heading plus that id; a missing extra appears as
 * "null".
 */
package com.norsalia.users.activitys;

import android.os.Bundle;
import android.view.View;

import com.norsalia.users.base.PlainPageAct;

/**
 * 预约成功.
 */
public class SmhsSubmitSuccess extends PlainPageAct {
    private String orderId;

    @Override
    public void initParms(Bundle parms) {
        orderId = parms.getString("orderId");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        show("预约成功", "orderId: " + orderId);
    }
}
