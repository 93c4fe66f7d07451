/*
 * Tests RoteUtils.rotePage, which turns a push payload into a started activity. Each push is
 * routed from the application context, and Robolectric's shadow application returns the next
 * started intent, or null when none was started. screenText then builds the target activity from
 * that intent to check what it shows. One test covers three types with their extras; the other
 * covers types that start nothing, including the funds push without a user key.
 */
package com.norsalia.users.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.activitys.MyAppriseAct;
import com.norsalia.users.activitys.RunOrderInfoAct;
import com.norsalia.users.activitys.WebViewAct;
import com.norsalia.users.activitys.ZhyeAct;
import com.norsalia.users.beans.JpushValueBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message opens the screen of its type with the extras the type names. */
@RunWith(RobolectricTestRunner.class)
public class RoteUtilsTest {

    /**
     * The application, not an activity, so a started intent needs FLAG_ACTIVITY_NEW_TASK, which
     * the first check asserts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every push shares one title and URL; only type and relId vary.
     */
    private static JpushValueBean push(String type, String relId) {
        JpushValueBean bean = new JpushValueBean();
        bean.setType(type);
        bean.setRelId(relId);
        bean.setTitle("周末活动");
        bean.setUrl("https://m.shop.example/activity/9");
        return bean;
    }

    /**
     * Routes the push and takes the intent it started. Taking it consumes it, so each call sees
     * only its own push.
     */
    private Intent rote(JpushValueBean bean) {
        RoteUtils.rotePage(app, bean);
        return shadowOf(app).getNextStartedActivity();
    }

    /** The text of the view on the screen the intent opens. */
    @SuppressWarnings("unchecked")
    private static String screenText(Intent intent, int id) throws ClassNotFoundException {
        // Resolves the target activity class from the intent's component name, then builds and
        // sets it up with that intent.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity act = Robolectric.buildActivity(screen, intent).setup().get();
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void eachTypeOpensItsScreenWithItsExtras() throws ClassNotFoundException {
        // Type "3" opens MyAppriseAct with the int extra flag 3, which that screen shows as
        // "外卖评价".
        Intent review = rote(push("3", null));
        assertEquals(MyAppriseAct.class.getName(), review.getComponent().getClassName());
        assertEquals(3, review.getIntExtra("flag", 0));
        assertTrue((review.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("外卖评价", screenText(review, R.id.content_tv));

        // Type "19" passes relId as orderid, shown as "订单号：R77".
        Intent run = rote(push("19", "R77"));
        assertEquals(RunOrderInfoAct.class.getName(), run.getComponent().getClassName());
        assertEquals("R77", run.getStringExtra("orderid"));
        assertEquals("订单号：R77", screenText(run, R.id.content_tv));

        // Type "14" opens WebViewAct with the push's URL and title. The WebView must load that URL
        // and the title bar must show the title.
        Intent web = rote(push("14", null));
        assertEquals(WebViewAct.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.shop.example/activity/9", web.getStringExtra("url"));
        assertEquals("周末活动", web.getStringExtra("title"));
        WebViewAct page = Robolectric.buildActivity(WebViewAct.class, web).setup().get();
        assertEquals("周末活动", ((TextView) page.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("https://m.shop.example/activity/9", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void emptyOrTargetlessTypesAndTheLoggedOutFundsPushOpenNothing() {
        // An empty type and types "5" and "18" start nothing, even with a relId.
        assertNull(rote(push("", "1")));
        assertNull(rote(push("5", "1")));
        assertNull(rote(push("18", "1")));
        // Type "66" depends on ContactUtils.USERKEY: with it empty nothing opens, and with a key
        // set it opens ZhyeAct.
        ContactUtils.USERKEY = "";
        assertNull(rote(push("66", null)));
        ContactUtils.USERKEY = "k1";
        assertEquals(ZhyeAct.class.getName(), rote(push("66", null)).getComponent().getClassName());
    }
}
