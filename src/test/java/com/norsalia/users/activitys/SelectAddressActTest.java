/*
 * Robolectric tests of the map screen that adjusts an address. open passes an AddressItemBean with
 * coordinates, a place name and a detail line. Each test then moves the point in one of three
 * ways: a tap in the middle of the map, a pick on the search screen, or the device location.
 * Pressing sure either returns the edited bean with RESULT_OK or keeps the screen open with the
 * out-of-range dialog. A failed reverse geocode is fed to the screen's callback directly.
 */
package com.norsalia.users.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.TestSupport;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.AddressItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J-SelectAddress-1: adjusting an address on the map, within 1 km of where it was. */
@RunWith(RobolectricTestRunner.class)
public class SelectAddressActTest {

    static SelectAddressAct open(double lat, double lng, String lbsName, String address) {
        AddressItemBean bean = new AddressItemBean();
        bean.setLatitude(lat);
        bean.setLongitude(lng);
        bean.setLbsName(lbsName);
        bean.setAddress(address);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectAddressAct.class).putExtra("addressItemBean", bean);
        return Robolectric.buildActivity(SelectAddressAct.class, intent).setup().get();
    }

    /** A tap in the middle of the map: the point the camera looks at. */
    static void tapMap(Activity act) {
        View map = act.findViewById(R.id.map);
        long now = SystemClock.uptimeMillis();
        float x = map.getWidth() / 2f;
        float y = map.getHeight() / 2f;
        // A down and an up at the same point, 50 ms apart, make a tap on the map's centre.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tapNamesNearestPlaceAndSureReturnsIt() {
        SelectAddressAct act = open(31.1722, 115.0098, "旧地址", "1号");
        TextView place = act.findViewById(R.id.location_address_tv);
        assertEquals("旧地址", place.getText().toString());

        tapMap(act);
        // The tap reverse-geocodes the camera's point. The nearest place name replaces the old
        // one, and its street address fills the detail field.
        TestSupport.await(() -> "麻城汽车站".equals(place.getText().toString()));
        EditText detail = act.findViewById(R.id.detail_address_et);
        assertEquals("陵园大道66号", detail.getText().toString());

        detail.setText("");
        assertFalse(act.findViewById(R.id.sure_btn).isEnabled());
        // performClick calls the listener even when the button is disabled, so the empty-detail
        // toast can still be checked.
        act.findViewById(R.id.sure_btn).performClick();
        assertEquals("详细地址不能为空", ShadowToast.getTextOfLatestToast());

        detail.setText("2号楼301");
        act.findViewById(R.id.sure_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        AddressItemBean result = (AddressItemBean) shadowOf(act).getResultIntent().getSerializableExtra("addressItemBean");
        assertEquals("麻城汽车站", result.getLbsName());
        assertEquals("2号楼301", result.getAddress());
        // The returned point is the tapped place, within 1e-4 of its latitude, not the coordinates
        // the screen was opened with.
        assertEquals(31.17228, result.getLatitude(), 1e-4);
    }

    @Test
    public void searchedPlaceFartherThanOneKmIsRefused() {
        SelectAddressAct act = open(31.17228, 115.00988, "麻城汽车站", "1号");
        act.findViewById(R.id.right_iv).performClick();
        // right_iv starts the search screen for a result. Robolectric does not launch that screen,
        // so the test builds it from the same intent and hands its result back with receiveResult.
        Intent search = shadowOf(act).getNextStartedActivityForResult().intent;
        SearchAddressAct searchAct = Robolectric.buildActivity(SearchAddressAct.class, search).setup().get();
        ((EditText) searchAct.findViewById(R.id.search_et)).setText("龟峰山");
        android.support.v7.widget.RecyclerView list = searchAct.findViewById(R.id.result_rv);
        TestSupport.await(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        shadowOf(act).receiveResult(search, Activity.RESULT_OK, shadowOf(searchAct).getResultIntent());
        assertEquals("龟峰山商业街", ((TextView) act.findViewById(R.id.location_address_tv)).getText().toString());

        // The searched place is more than 1 km from where the address was, so sure shows the
        // notice dialog and does not finish.
        act.findViewById(R.id.sure_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您修改的范围超过1km，无法支持配送至此地", ((TextView) dialog.findViewById(R.id.notice_content_tv)).getText().toString());
        assertFalse(act.isFinishing());
    }

    @Test
    public void myLocationFartherThanOneKmIsRefused() {
        TestSupport.server();
        // This location is about 1.5 km from the opened point: 0.00892° of latitude is about 0.99
        // km, and 0.01222° of longitude at 31° is about 1.16 km.
        TestSupport.location(31.18120, 115.02210);
        // baseLocation is cleared, and MainTabAct is built and awaited, so that the value
        // my_location reads is the one set just above.
        ContactUtils.baseLocation = null;
        Robolectric.buildActivity(MainTabAct.class).setup();
        TestSupport.await(() -> ContactUtils.baseLocation != null);
        SelectAddressAct act = open(31.17228, 115.00988, "麻城汽车站", "1号");
        act.findViewById(R.id.my_location).performClick();
        act.findViewById(R.id.sure_btn).performClick();
        assertEquals("您修改的范围超过1km，无法支持配送至此地", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.notice_content_tv)).getText().toString());
        assertFalse(act.isFinishing());
    }

    @Test
    public void failedReverseGeocodeIsToldNotFatal() {
        SelectAddressAct act = open(31.17228, 115.00988, "麻城汽车站", "1号");
        // The callback is called with no result and the error code, which the toast shows. The
        // screen stays open.
        act.onRegeocodeSearched(null, 1802);
        assertEquals("获取地理位置失败,1802", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
    }
}
