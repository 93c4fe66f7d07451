package com.norsalia.users.activitys;

import android.os.Bundle;
import android.view.View;

import com.norsalia.users.base.PlainPageAct;

/**
 * The takeaway shop's home page (opened without extras).
 */
public class WShopAct extends PlainPageAct {

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        show("店铺首页", "");
    }
}
