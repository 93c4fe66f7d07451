package com.norsalia.users.base;

import android.net.Uri;

import com.amap.api.location.AMapLocation;

/**
 * What the whole app shares: the logged-in user, the device's location and the web pages' addresses.
 */
public class ContactUtils {

    /** The logged-in user's key; "" or "0" when logged out. */
    public static String USERKEY = "";
    public static String NICKNAME = "";
    /** Client id of the app at the Taobao open platform (oauth). */
    public static String CLIENT_ID = "";
    /** The device's last location, set by MainTabAct's location client. */
    public static AMapLocation baseLocation;

    private static final String WAP_HOST = "https://m.shop.example";

    /** Group-buy rules page. */
    public static String getPRulesUrl() {
        return WAP_HOST + "/rules/pintuan.html";
    }

    /** Pick-up-in-store service agreement page. */
    public static String getZqfwxyUrl() {
        return WAP_HOST + "/agreement/zqfwxy.html";
    }

    /** An outside page opened through the app's wap web view page. */
    public static String getWebViewWapUrl(String url) {
        return WAP_HOST + "/webview.html?url=" + Uri.encode(url);
    }
}
