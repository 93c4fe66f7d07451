/*
 * Shows the fans page by handing PlainPageAct's show a fixed heading and an empty second text.
 */
package com.norsalia.users.activitys.taobao;

import android.os.Bundle;
import android.view.View;

import com.norsalia.users.base.PlainPageAct;

/**
 * My fans.
 */
public class MyFansAct extends PlainPageAct {

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        show("我的粉丝", "");
    }
}
