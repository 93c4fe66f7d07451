/*
 * Shows a web page in an X5 web view, configured entirely by values from the launching bundle.
 * initParms copies those values into fields, and initView and doBusiness later read them, so
 * initParms has to run first. initView sets up the title bar and share icon. doBusiness clears the
 * cache and loads the URL, adding a Referer header when one was supplied. The back button either
 * walks back through the page history or closes the screen, depending on isShowClose.
 */
package com.norsalia.users.activitys;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.smtt.sdk.WebViewClient;
import com.norsalia.users.R;
import com.norsalia.users.base.BaseActivity;
import com.norsalia.users.ui.X5WebView;

import java.util.HashMap;
import java.util.Map;

public class WebViewPayAct extends BaseActivity {
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.right_iv)
    ImageView rightIv;


    private boolean isShowShare = true;
    private boolean isTitle = true;
    /**
     * Non-zero makes the back button step back through web history before closing; 0 closes at
     * once.
     */
    private int isShowClose = 0;
    private int isShowBbs = 0;
    private int flag = 0;

    private String mTitle;

    private String mSharePicture;

    private String mUrl;

    /**
     * Sent as the HTTP Referer header when not empty.
     */
    String referer;

    @BindView(R.id.tencet_tbs_webview)
    X5WebView tencetTbsWebview;

    private WebViewClient client = new WebViewClient() {
    };
    @BindView(R.id.title_ll)
    LinearLayout title_ll;
    public static final String KEY_CONTENT_ID = "contentId";
    private String contentId;
    private String mShareDesc;
    int state = 0;
    private String shareLogo;
    private String id;

    @Override
    public void initParms(Bundle parms) {
        // Missing keys fall back to defaults: the share icon and title bar are shown, and back
        // closes directly.
        isShowShare = parms.getBoolean("isShowShare", true);
        isTitle = parms.getBoolean("isTitle", true);
        isShowClose = parms.getInt("isShowClose", 0);
        mTitle = parms.getString("title");
        mUrl = parms.getString("url");
        mSharePicture = parms.getString("sharePic");
        // Defaults to "" rather than null, so a bundle without "referer" takes the plain loadUrl
        // path in doBusiness.
        referer = parms.getString("referer", "");
        contentId = parms.getString("contentId");
        isShowBbs = parms.getInt("isShowBbs", 0);

    }

    @Override
    public void initView(View view) {
        setWhiteBar();
        backIv.setOnClickListener(this);
        titleTv.setText(mTitle);
        // The share icon is only made visible and clickable when isShowShare is true; otherwise it
        // keeps the layout's own visibility.
        if (isShowShare) {
            rightIv.setVisibility(View.VISIBLE);
            rightIv.setImageResource(R.drawable.ic_share_black);
            rightIv.setOnClickListener(this);
        }
        if (isTitle) {
            title_ll.setVisibility(View.VISIBLE);
        } else {
            title_ll.setVisibility(View.GONE);
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // Clearing the cache (true also drops disk files) forces the page to be fetched again on
        // every open.
        tencetTbsWebview.clearCache(true);

        // Both null and "" count as no referer here.
        if (TextUtils.isEmpty(referer)) {
            tencetTbsWebview.loadUrl(mUrl);
        } else {
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("Referer", referer);
            tencetTbsWebview.loadUrl(mUrl,extraHeaders);
        }
        tencetTbsWebview.setWebViewClient(client);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                // For example, after the user follows two links inside the page, the first two
                // presses go back a page each, and the third press finishes the activity.
                if (isShowClose != 0) {
                    if (tencetTbsWebview.canGoBack()) {
                        tencetTbsWebview.goBack();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            case R.id.right_iv:
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.act_webview;
    }
}
