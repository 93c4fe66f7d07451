/*
 * Tests the start screen on launch. It opens the database on MainTabAct.dbTools, restores the
 * saved user key into ContactUtils.USERKEY, resolves the device location into
 * ContactUtils.baseLocation and the location label, and offers buttons that start other screens.
 */
package com.norsalia.users.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.TestSupport;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.db.SPreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start screen: database, saved login, device location, its screen buttons. */
@RunWith(RobolectricTestRunner.class)
public class MainTabActTest {

    @Test
    public void launchOpensDatabaseRestoresLoginLocatesAndOffersScreens() {
        // The device location is set and a user key saved in preferences before launch, since the
        // activity reads both while starting.
        TestSupport.location(31.1725, 115.0100);
        SPreUtils.setParam(RuntimeEnvironment.getApplication(), "userKey", "k42");
        ContactUtils.USERKEY = "";

        MainTabAct act = Robolectric.buildActivity(MainTabAct.class).setup().get();
        // Location is resolved asynchronously, and baseLocation turning non-null marks that it is
        // done.
        TestSupport.await(() -> ContactUtils.baseLocation != null);

        assertNotNull(MainTabAct.dbTools);
        // Reading the goods list checks that the database was opened and can be queried.
        MainTabAct.dbTools.getYxGoodsList(0);
        assertEquals("k42", ContactUtils.USERKEY);
        assertEquals("麻城汽车站", ContactUtils.baseLocation.getPoiName());
        assertEquals("在麻城汽车站附近", ((TextView) act.findViewById(R.id.location_tv)).getText().toString());

        LinearLayout screens = act.findViewById(R.id.screens_ll);
        assertEquals("上门回收", ((Button) screens.getChildAt(1)).getText().toString());
        Button login = (Button) screens.getChildAt(0);
        assertEquals("登录", login.getText().toString());
        login.performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(LoginByCodeAct.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutDeviceLocationBaseLocationStaysEmpty() {
        // baseLocation is static, so it is cleared first. With no device location given it must
        // stay null, and the label shows the failure text instead.
        ContactUtils.baseLocation = null;
        MainTabAct act = Robolectric.buildActivity(MainTabAct.class).setup().get();
        TextView location = act.findViewById(R.id.location_tv);
        TestSupport.await(() -> location.getText().length() > 0);
        assertEquals("定位失败", location.getText().toString());
        assertTrue(ContactUtils.baseLocation == null);
    }
}
