package com.norsalia.users.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import com.norsalia.users.R;
import com.norsalia.users.base.BaseActivity;

/**
 * Opens a Taobao page (coupon / buy link) under the given title. Extras: title, sharePic,
 * isShowShare, url.
 */
public class TaoBaoWebViewAct extends BaseActivity {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.web_view)
    WebView webView;

    protected String title;
    protected String url;
    protected String sharePic;
    protected boolean isShowShare;

    @Override
    public int getLayout() {
        return R.layout.act_tb_web;
    }

    @Override
    public void initParms(Bundle parms) {
        title = parms.getString("title");
        url = parms.getString("url");
        sharePic = parms.getString("sharePic");
        isShowShare = parms.getBoolean("isShowShare");
    }

    @Override
    public void initView(View view) {
        titleTv.setText(title);
        findViewById(R.id.back_iv).setOnClickListener(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return onLoadUrl(url);
            }
        });
    }

    /** Returns true when the page's navigation is handled here instead of loading it. */
    protected boolean onLoadUrl(String url) {
        return false;
    }

    @Override
    public void doBusiness(Context mContext) {
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }
}
