/*
 * Shows the balance page by handing PlainPageAct's show a fixed heading and an empty second text.
 */
package com.norsalia.users.activitys;

import android.os.Bundle;
import android.view.View;

import com.norsalia.users.base.PlainPageAct;

/**
 * My account balance (for a logged-in user).
 */
public class ZhyeAct extends PlainPageAct {

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        show("账户余额", "");
    }
}
