/*
 * Shows a page titled 联系客服 with an empty body; it takes no extras and loads nothing.
 */
package com.norsalia.users.activitys;

import android.os.Bundle;
import android.view.View;

import com.norsalia.users.base.PlainPageAct;

/**
 * Customer service screen.
 */
public class ContactServiceAct extends PlainPageAct {

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        show("联系客服", "");
    }
}
