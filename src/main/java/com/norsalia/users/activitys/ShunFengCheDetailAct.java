/*
 * Reads the id and type extras and hands show a fixed heading plus both values; a missing extra
 * appears as "null".
 */
package com.norsalia.users.activitys;

import android.os.Bundle;
import android.view.View;

import com.norsalia.users.base.PlainPageAct;

/**
 * 顺风车详情.
 */
public class ShunFengCheDetailAct extends PlainPageAct {
    private String id;
    private String type;

    @Override
    public void initParms(Bundle parms) {
        id = parms.getString("id");
        type = parms.getString("type");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        show("顺风车详情", "id: " + id + "  type: " + type);
    }
}
