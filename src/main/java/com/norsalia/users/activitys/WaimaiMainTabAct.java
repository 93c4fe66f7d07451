package com.norsalia.users.activitys;

import android.os.Bundle;
import android.view.View;

import com.norsalia.users.base.PlainPageAct;

/**
 * The takeaway home, where member coupons are used.
 */
public class WaimaiMainTabAct extends PlainPageAct {

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        show("外卖", "");
    }
}
