/*
 * Reads the showPos extra, then hands PlainPageAct's show a fixed heading and a second label
 * chosen by that value.
 */
package com.norsalia.users.activitys;

import android.os.Bundle;
import android.view.View;

import com.norsalia.users.base.PlainPageAct;

/**
 * My posts, opened at the tab "showPos".
 */
public class MyPublicAct extends PlainPageAct {

    private int showPos;

    @Override
    public void initParms(Bundle parms) {
        showPos = parms.getInt("showPos");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Only showPos 1 picks 审核结果; any other value, including the 0 that getInt returns for a
        // missing extra, picks 全部.
        show("我的发布", showPos == 1 ? "审核结果" : "全部");
    }
}
