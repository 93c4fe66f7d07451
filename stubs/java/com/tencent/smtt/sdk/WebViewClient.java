// Stand-in for Tencent X5 (TBS) com.tencent.smtt.sdk.WebViewClient: the platform client.
package com.tencent.smtt.sdk;

public class WebViewClient extends android.webkit.WebViewClient {
}
