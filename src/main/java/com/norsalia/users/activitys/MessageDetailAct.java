/*
 * Shows a page whose body is 消息： followed by msgId, which is read with getSerializable and cast to
 * String, so the extra must be a String or absent.
 */
package com.norsalia.users.activitys;

import android.os.Bundle;
import android.view.View;

import com.norsalia.users.base.PlainPageAct;

/**
 * A system message, "msgId".
 */
public class MessageDetailAct extends PlainPageAct {

    private String msgId;

    @Override
    public void initParms(Bundle parms) {
        msgId = (String) parms.getSerializable("msgId");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        show("消息详情", "消息：" + msgId);
    }
}
