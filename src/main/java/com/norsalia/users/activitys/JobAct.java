/*
 * Shows a page titled 招聘求职 with an empty body; it reads no extras and loads nothing.
 */
package com.norsalia.users.activitys;

import android.os.Bundle;
import android.view.View;

import com.norsalia.users.base.PlainPageAct;

/**
 * 招聘求职.
 */
public class JobAct extends PlainPageAct {
    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        show("招聘求职", "");
    }
}
