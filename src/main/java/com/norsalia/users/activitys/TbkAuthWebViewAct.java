package com.norsalia.users.activitys;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.norsalia.users.event.GetTbkCodeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The Taobao authorisation page. When it redirects back with the oauth code, the code is handed to
 * the screen named by the "act" extra (GetTbkCodeEvent) and this page closes.
 */
public class TbkAuthWebViewAct extends TaoBaoWebViewAct {
    private String act;

    @Override
    public void initParms(Bundle parms) {
        super.initParms(parms);
        act = parms.getString("act");
    }

    @Override
    protected boolean onLoadUrl(String url) {
        String code = Uri.parse(url).getQueryParameter("code");
        if (!url.contains("oauth.taobao.com") && !TextUtils.isEmpty(code)) {
            EventBus.getDefault().post(new GetTbkCodeEvent(act, code));
            finish();
            return true;
        }
        return false;
    }
}
