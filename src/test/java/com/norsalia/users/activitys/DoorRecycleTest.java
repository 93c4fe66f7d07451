/*
 * Walks through the door-to-door recycling flow. It covers booking on DoorRecycleMainAct through
 * bottom-sheet choices and the address picker, the detail screen's cancel and rebook buttons, and
 * the bookings list shown on the launcher. It also covers the event sent when the orders button is
 * tapped. Every click goes through tap, which runs the main looper until idle, and started screens
 * are built with follow, which first checks that the intent names the expected class. The customer
 * set in logIn is the default; single tests switch keys or servers to show that the data belongs
 * to the logged-in customer.
 */
package com.norsalia.users.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsalia.stub.StubServer;
import com.norsalia.users.R;
import com.norsalia.users.TestSupport;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.db.SPreUtils;
import com.norsalia.users.event.ChangeRecycleTabEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Door-to-door recycling: booking, the order detail with its status, cancelling and booking again. */
@RunWith(RobolectricTestRunner.class)
public class DoorRecycleTest {
    /**
     * Filled by onTab only while this test object is registered on the default EventBus.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void logIn() {
        ContactUtils.USERKEY = TestSupport.server().login("13800000001");
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private static void tap(View view) {
        // Idling the main looper runs whatever the click posted, so a sheet or started screen is
        // there when the next step reads it.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps row {@code index} of the bottom-sheet list the screen just opened. */
    private static void pickFromSheet(int index) {
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = sheet.findViewById(R.id.day_list);
        // The sheet's list is measured and laid out by hand at 1000 by 2000, so its rows exist as
        // children before one is tapped.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        tap(list.getChildAt(index));
    }

    private static <T extends Activity> T follow(Intent started, Class<T> type) {
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Books a pickup of the sheet's type row {@code type}, its second weight, 尽快上门 and the first address. */
    private static String book(DoorRecycleMainAct door, int type) {
        // The type must be chosen before the weight: tapping weight first only gives the 请先选择分类
        // toast, as the first test checks.
        tap(door.findViewById(R.id.choose_type_tv));
        pickFromSheet(type);
        tap(door.findViewById(R.id.weight_ll));
        pickFromSheet(1);
        tap(door.findViewById(R.id.lin_pickup_time));
        pickFromSheet(0);
        assertEquals("尽快上门", text(door, R.id.choose_time_tv));

        tap(door.findViewById(R.id.address_ll));
        // The picker's result code and intent are handed back under the intent that started it,
        // after its first address row is tapped.
        Intent toAddresses = shadowOf(door).getNextStartedActivity();
        RunChooseAddressAct addresses = follow(toAddresses, RunChooseAddressAct.class);
        RecyclerView rows = addresses.findViewById(R.id.address_rv);
        TestSupport.await(() -> rows.getChildCount() > 0);
        tap(rows.getChildAt(0));
        shadowOf(door).receiveResult(toAddresses, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("文三数字大厦8楼801", text(door, R.id.choose_address_tv));

        tap(door.findViewById(R.id.commit_btn));
        // Submitting finishes the booking screen and starts the success screen, whose orderId
        // extra is the new booking's id.
        TestSupport.await(door::isFinishing);
        Intent success = shadowOf(door).getNextStartedActivity();
        assertEquals(SmhsSubmitSuccess.class.getName(), success.getComponent().getClassName());
        return success.getStringExtra("orderId");
    }

    @Test
    public void bookThenDetailThenCancelThenBookAgain() {
        DoorRecycleMainAct door = Robolectric.buildActivity(DoorRecycleMainAct.class).setup().get();
        // Points load asynchronously; this customer shows 120, while pointsAreTheLoggedInCustomers
        // shows 0 for another customer.
        TestSupport.await(() -> text(door, R.id.score_tv).equals("120"));

        tap(door.findViewById(R.id.weight_ll));
        assertEquals("请先选择分类", ShadowToast.getTextOfLatestToast());

        String orderId = book(door, 1);
        // Sheet row 1 is 塑料瓶 at 1.2元/kg, and its second weight band is 5-10kg, as the detail below
        // confirms.
        assertEquals("1.2元/kg", text(door, R.id.price_range_tv));
        assertEquals("林先生(自己)", text(door, R.id.text_receive_name));

        Bundle extras = new Bundle();
        extras.putString("orderId", orderId);
        // The detail screen gets only the orderId extra and loads the rest itself, so its status
        // is awaited.
        RecycleOrderDetailAct detail = Robolectric.buildActivity(RecycleOrderDetailAct.class,
                new Intent().putExtras(extras)).setup().get();
        TestSupport.await(() -> text(detail, R.id.order_status_tv).equals("待上门"));
        assertEquals("塑料瓶  5-10kg", text(detail, R.id.good_name_tv));
        assertEquals("林先生   13800000001", text(detail, R.id.send_tv));
        assertEquals("取消预约", text(detail, R.id.btn));

        // Cancelling needs the notice's confirm button; afterwards the same button becomes 重新预约,
        // which reopens booking with type, weight, address and price filled from the cancelled
        // order.
        tap(detail.findViewById(R.id.btn));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.notice_sure_tv));
        TestSupport.await(() -> text(detail, R.id.order_status_tv).equals("已取消"));
        assertEquals("重新预约", text(detail, R.id.btn));

        tap(detail.findViewById(R.id.btn));
        DoorRecycleMainAct again = follow(shadowOf(detail).getNextStartedActivity(), DoorRecycleMainAct.class);
        TestSupport.await(() -> text(again, R.id.choose_type_tv).equals("塑料瓶"));
        assertEquals("5-10kg", text(again, R.id.choose_weight_tv));
        assertEquals("文三数字大厦8楼801", text(again, R.id.choose_address_tv));
        assertEquals("1.2元/kg", text(again, R.id.price_range_tv));
    }

    /** The 订单 button: the launcher lists the bookings (a fresh server, so none at first) and opens their detail. */
    @Test
    public void ordersButtonListsTheBookingsOnTheLauncher() {
        // A separate server is selected through the norsalia.server system property, and its key
        // is saved in preferences under userKey, so the launcher starts logged in with no
        // bookings.
        StubServer fresh = StubServer.start();
        System.setProperty("norsalia.server", fresh.url());
        SPreUtils.setParam(RuntimeEnvironment.getApplication(), "userKey", fresh.login("13800000001"));
        try {
            ActivityController<MainTabAct> launcher = Robolectric.buildActivity(MainTabAct.class).setup();
            MainTabAct main = launcher.get();
            LinearLayout screens = main.findViewById(R.id.screens_ll);
            // The second launcher tile opens booking; its orders button then shows the bookings
            // list inside the launcher, empty here, and back returns to the tiles.
            tap(screens.getChildAt(1));
            tap(follow(shadowOf(main).getNextStartedActivity(), DoorRecycleMainAct.class).findViewById(R.id.right_tv));
            View empty = main.findViewById(R.id.error_layout);
            TestSupport.await(() -> empty.getVisibility() == View.VISIBLE);
            assertEquals("暂无回收订单", ((TextView) ((ViewGroup) empty).getChildAt(0)).getText().toString());
            main.onBackPressed();
            assertEquals(View.VISIBLE, main.findViewById(R.id.screens_sv).getVisibility());

            tap(screens.getChildAt(1));
            book(follow(shadowOf(main).getNextStartedActivity(), DoorRecycleMainAct.class), 0);
            // Clearing the started list after each booking keeps the next getNextStartedActivity
            // on the screen that the tile tap opens.
            shadowOf(main).clearNextStartedActivities();
            tap(screens.getChildAt(1));
            book(follow(shadowOf(main).getNextStartedActivity(), DoorRecycleMainAct.class), 1);
            shadowOf(main).clearNextStartedActivities();
            tap(screens.getChildAt(1));
            tap(follow(shadowOf(main).getNextStartedActivity(), DoorRecycleMainAct.class).findViewById(R.id.right_tv));
            RecyclerView rows = main.findViewById(R.id.rv);
            // The newest booking comes first: row 0 is the second booking (sheet row 1) and row 1
            // is the first (sheet row 0).
            TestSupport.await(() -> rows.getChildCount() == 2);
            assertEquals("塑料瓶  5-10kg", text(main, R.id.good_name_tv));
            assertEquals("待上门", text(main, R.id.order_status_tv));
            assertEquals("废纸  10-20kg", ((TextView) rows.getChildAt(1).findViewById(R.id.good_name_tv)).getText().toString());

            tap(rows.getChildAt(0));
            RecycleOrderDetailAct detail = follow(shadowOf(main).getNextStartedActivity(), RecycleOrderDetailAct.class);
            TestSupport.await(() -> text(detail, R.id.btn).equals("取消预约"));
            tap(detail.findViewById(R.id.btn));
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.notice_sure_tv));
            TestSupport.await(() -> text(detail, R.id.order_status_tv).equals("已取消"));
            // Pausing and resuming the launcher reloads the list; it picks up the cancellation
            // and, once the key changes to another customer, comes back empty.
            launcher.pause().resume();
            TestSupport.await(() -> text(main, R.id.order_status_tv).equals("已取消"));
            ContactUtils.USERKEY = fresh.login("13800000002");
            launcher.pause().resume();
            TestSupport.await(() -> rows.getAdapter().getItemCount() == 0);
        } finally {
            // After the fresh server stops, TestSupport.server() is called again, the same call
            // the other tests start with.
            fresh.stop();
            TestSupport.server();
        }
    }

    /** The points shown are the logged-in customer's: another customer has none. */
    @Test
    public void pointsAreTheLoggedInCustomers() {
        ContactUtils.USERKEY = TestSupport.server().login("13800000002");
        DoorRecycleMainAct door = Robolectric.buildActivity(DoorRecycleMainAct.class).setup().get();
        TestSupport.await(() -> text(door, R.id.score_tv).equals("0"));
    }

    @Test
    public void bookingWithoutAddressIsRefused() {
        DoorRecycleMainAct door = Robolectric.buildActivity(DoorRecycleMainAct.class).setup().get();
        tap(door.findViewById(R.id.choose_type_tv));
        pickFromSheet(0);
        // Only a type is chosen, so with no address the commit is refused with a toast and the
        // screen stays open.
        tap(door.findViewById(R.id.commit_btn));
        TestSupport.await(() -> "请选择上门地址".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!door.isFinishing());
    }

    @Subscribe
    public void onTab(ChangeRecycleTabEvent event) {
        events.add(event);
    }

    @Test
    public void bannerOpensItsLinkAndOrdersLeaveForTheOrderTab() {
        DoorRecycleMainAct door = Robolectric.buildActivity(DoorRecycleMainAct.class).setup().get();
        // The banner's first child is its ViewPager; page 1 is tapped once there is more than one
        // page, which starts ErShouGoodsDetailAct with id es-7.
        ViewPager pages = (ViewPager) ((ViewGroup) door.findViewById(R.id.banner)).getChildAt(0);
        TestSupport.await(() -> pages.getAdapter() != null && pages.getChildCount() > 1);
        tap(pages.getChildAt(1));
        Intent link = shadowOf(door).getNextStartedActivity();
        assertEquals(ErShouGoodsDetailAct.class.getName(), link.getComponent().getClassName());
        assertEquals("es-7", link.getStringExtra("id"));

        // The subscriber is registered only around the orders tap, so exactly one
        // ChangeRecycleTabEvent is recorded, and the screen finishes instead of opening a list.
        EventBus.getDefault().register(this);
        tap(door.findViewById(R.id.right_tv));
        EventBus.getDefault().unregister(this);
        assertTrue(door.isFinishing());
        assertEquals(1, events.size());
    }
}
