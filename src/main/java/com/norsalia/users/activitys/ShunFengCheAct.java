/*
 * Shows the ride page by handing PlainPageAct's show a fixed heading and an empty second text.
 */
package com.norsalia.users.activitys;

import android.os.Bundle;
import android.view.View;

import com.norsalia.users.base.PlainPageAct;

/**
 * 顺风车.
 */
public class ShunFengCheAct extends PlainPageAct {
    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        show("顺风车", "");
    }
}
