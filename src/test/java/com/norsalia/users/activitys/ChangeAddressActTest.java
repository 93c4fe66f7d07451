/*
 * Drives the change-address screen of a placed order from start to end. The order's coordinates,
 * place name and house number arrive as intent extras. A tap opens the map picker for a result,
 * and the picked detail address replaces the house number. Saving then writes the order on the
 * test server. The picker is built by hand from the intent the screen asked to start, and its
 * result intent is fed back with receiveResult, so both screens run in one test without an
 * activity stack.
 */
package com.norsalia.users.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norsalia.stub.StubServer;
import com.norsalia.users.R;
import com.norsalia.users.TestSupport;
import com.norsalia.users.base.ContactUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J-ChangeAddr-1: a placed order's address is moved on the map and saved. */
@RunWith(RobolectricTestRunner.class)
public class ChangeAddressActTest {
    @Test
    public void pickedAddressAndEditedHouseNumberAreSaved() {
        StubServer server = TestSupport.server();
        ContactUtils.USERKEY = server.login("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeAddressAct.class)
                .putExtra("latitude", "30.4471").putExtra("longitude", "114.8793").putExtra("lbsName", "黄州东门市场")
                .putExtra("houseNum", "3号楼101").putExtra("orderId", "W20260001");
        // setup() runs the whole create, start and resume cycle, so the houseNum extra is already
        // in the field when it is read.
        ChangeAddressAct act = Robolectric.buildActivity(ChangeAddressAct.class, intent).setup().get();
        assertEquals("3号楼101", ((EditText) act.findViewById(R.id.num_et)).getText().toString());

        act.findViewById(R.id.address_layout).performClick();
        Intent select = shadowOf(act).getNextStartedActivityForResult().intent;
        SelectAddressAct selectAct = Robolectric.buildActivity(SelectAddressAct.class, select).setup().get();
        SelectAddressActTest.tapMap(selectAct);
        EditText detail = selectAct.findViewById(R.id.detail_address_et);
        // The detail address is filled in asynchronously after the map tap, so it is awaited
        // rather than read directly; the place label keeps the lbsName extra.
        TestSupport.await(() -> "东门路27号".equals(detail.getText().toString()));
        assertEquals("黄州东门市场", ((TextView) selectAct.findViewById(R.id.location_address_tv)).getText().toString());
        selectAct.findViewById(R.id.sure_btn).performClick();
        // The picker's result must be delivered by hand under the same request intent, or the
        // address screen never sees it.
        shadowOf(act).receiveResult(select, Activity.RESULT_OK, shadowOf(selectAct).getResultIntent());
        assertEquals("东门路27号", ((EditText) act.findViewById(R.id.num_et)).getText().toString());

        ((EditText) act.findViewById(R.id.num_et)).setText("东门路27号5栋");
        act.findViewById(R.id.save_tv).performClick();
        TestSupport.await(act::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JSONObject order = ((JSONArray) server.state().get("wmOrders")).getJSONObject(0);
        assertEquals("东门路27号5栋", order.getString("houseNum"));
        // The saved address is the place name followed by the edited house number with nothing
        // between them: 黄州东门市场 + 东门路27号5栋.
        assertEquals("黄州东门市场东门路27号5栋", order.getString("cneeAddress"));
        assertEquals(30.4471, order.getDoubleValue("latitude"), 1e-4);
    }
}
