/*
 * Shows the second-hand page by handing PlainPageAct's show a fixed heading and an empty second
 * text.
 */
package com.norsalia.users.activitys.wxapi;

import android.os.Bundle;
import android.view.View;

import com.norsalia.users.base.PlainPageAct;

/**
 * 二手市场.
 */
public class ErShouMainAct extends PlainPageAct {
    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        show("二手市场", "");
    }
}
