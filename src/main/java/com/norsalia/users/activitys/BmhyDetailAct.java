/*
 * Shows a page titled 黄页详情 whose body is "entId: " plus the entId extra, which initParms reads
 * before initView calls show.
 */
package com.norsalia.users.activitys;

import android.os.Bundle;
import android.view.View;

import com.norsalia.users.base.PlainPageAct;

/**
 * 黄页详情.
 */
public class BmhyDetailAct extends PlainPageAct {
    private String entId;

    @Override
    public void initParms(Bundle parms) {
        entId = parms.getString("entId");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        show("黄页详情", "entId: " + entId);
    }
}
