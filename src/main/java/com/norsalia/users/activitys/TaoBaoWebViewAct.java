package com.norsalia.users.activitys;

/**
 * Opens a Taobao page (coupon / buy link) under the given title, as WebViewAct does. Extras: title, sharePic,
 * isShowShare, url.
 */
public class TaoBaoWebViewAct extends WebViewAct {
}
