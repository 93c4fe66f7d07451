/*
 * Drives the payment web page screen under Robolectric. An intent carries the title, page URL,
 * referer and two toolbar flags, and setup brings the activity to resumed. The test then reads
 * back the toolbar views and what the web view's shadow recorded for its last load, and expects
 * the back arrow to leave the activity finishing.
 */
package com.norsalia.users.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.TestSupport;
import com.norsalia.users.ui.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J-WebPay-1: the payment page loads its URL with the referer and closes from the back arrow. */
@RunWith(RobolectricTestRunner.class)
public class WebViewPayActTest {
    @Test
    public void loadsPageWithRefererAndBackCloses() {
        // The order URL is built on the stub server's address, so the last-loaded URL can be
        // compared with this exact string.
        String url = TestSupport.server().url() + "/pay/cashier?orderId=W20260001";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewPayAct.class)
                .putExtra("title", "支付").putExtra("url", url).putExtra("referer", "http://pay.example/")
                .putExtra("isShowShare", false).putExtra("isShowClose", 1);
        // setup runs create, start and resume, so the page load has already been issued before the
        // first assertion.
        ActivityController<WebViewPayAct> controller = Robolectric.buildActivity(WebViewPayAct.class, intent).setup();
        WebViewPayAct act = controller.get();

        assertEquals("支付", ((TextView) act.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(View.VISIBLE, act.findViewById(R.id.title_ll).getVisibility());
        // The intent passes isShowShare as false, and the right-hand icon is expected to be gone.
        assertEquals(View.GONE, act.findViewById(R.id.right_iv).getVisibility());
        X5WebView web = act.findViewById(R.id.tencet_tbs_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The referer extra reaches the request as a Referer entry among the additional headers of
        // the last load, not inside the URL.
        assertEquals("http://pay.example/", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));

        act.findViewById(R.id.back_iv).performClick();
        assertTrue(act.isFinishing());
    }
}
