package com.norsalia.users.activitys;

import android.os.Bundle;
import android.view.View;

import com.norsalia.users.base.PlainPageAct;

/**
 * My reviews; flag 3 lists the takeaway reviews, 4 the group-buy ones.
 */
public class MyAppriseAct extends PlainPageAct {

    private int flag;

    @Override
    public void initParms(Bundle parms) {
        flag = parms.getInt("flag");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        show("我的评价", flag == 3 ? "外卖评价" : flag == 4 ? "团购评价" : "");
    }
}
