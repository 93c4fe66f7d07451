/*
 * Shows a page titled 求职详情 whose body is "id: " plus the id extra; a missing extra shows "id:
 * null".
 */
package com.norsalia.users.activitys;

import android.os.Bundle;
import android.view.View;

import com.norsalia.users.base.PlainPageAct;

/**
 * 求职详情.
 */
public class ApplyJobDetailAct extends PlainPageAct {
    private String id;

    @Override
    public void initParms(Bundle parms) {
        id = parms.getString("id");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        show("求职详情", "id: " + id);
    }
}
