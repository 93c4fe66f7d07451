/*
 * Shows a page titled 房屋详情 whose body joins the id and flag extras, both read as strings. For
 * example, "7" and "1" give "id: 7  flag: 1".
 */
package com.norsalia.users.activitys;

import android.os.Bundle;
import android.view.View;

import com.norsalia.users.base.PlainPageAct;

/**
 * 房屋详情.
 */
public class HouseDetailAct extends PlainPageAct {
    private String id;
    private String flag;

    @Override
    public void initParms(Bundle parms) {
        id = parms.getString("id");
        flag = parms.getString("flag");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        show("房屋详情", "id: " + id + "  flag: " + flag);
    }
}
