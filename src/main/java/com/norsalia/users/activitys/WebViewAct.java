/*
 * Loads a URL from the extras into a JavaScript-enabled WebView under a given title. Every in-page
 * navigation passes through onLoadUrl, which subclasses override to take a link over; returning
 * false lets the WebView load it. The back arrow and the system back key both step back through
 * the page history first, and they leave the activity only when no history is left.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.base.BaseActivity;

import butterknife.BindView;

/**
 * A web page: "url" under the title "title"; "sharePic", "isShowShare" and "isShowClose" are what
 * the callers say about sharing and closing it.
 */
public class WebViewAct extends BaseActivity {

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.web_view)
    WebView webView;

    private String title;
    private String url;
    private String sharePic;
    private boolean isShowShare;
    private int isShowClose;

    @Override
    public int getLayout() {
        return R.layout.act_web_view;
    }

    @Override
    public void initParms(Bundle parms) {
        title = parms.getString("title");
        url = parms.getString("url");
        sharePic = parms.getString("sharePic");
        isShowShare = parms.getBoolean("isShowShare");
        isShowClose = parms.getInt("isShowClose");
    }

    @Override
    public void initView(View view) {
        titleTv.setText(title);
        backIv.setOnClickListener(this);
        // JavaScript is enabled before anything loads, so scripts on the first page run too.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load the link in place rather than handing it
                // to another app.
                return onLoadUrl(url);
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        // A missing url extra leaves the page blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /** Returns true when the page's navigation is handled here instead of loading it. */
    protected boolean onLoadUrl(String url) {
        return false;
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.back_iv) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // After following two links, one press returns to the previous page; only an empty history
        // closes the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
