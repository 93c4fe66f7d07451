/*
 * Exercises the self-pickup checkout screen against a StubServer. Each test logs a customer in and
 * opens the screen the way the shop page would, with a checked order and the parameters to check
 * it again. It then waits until the pickup time and a non-zero total have loaded. Choosers such as
 * the coupon lists are started for a result, built from the captured intent and answered through
 * receiveResult; forgetStarted empties the started-activity queues first, so the next intent read
 * is the one the tap caused. The totals follow one sum: two of good 3011 plus one 3012 is ￥44.50
 * and one of each is ￥25.50, so each 3011 adds ￥19.00.
 */
package com.norsalia.users.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norsalia.stub.StubServer;
import com.norsalia.users.R;
import com.norsalia.users.TestSupport;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.CheckOrderResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** J-CommitDd-1…12 and J-UseCoupon-1: the self-pickup checkout against the stand-in server; the order total rules. */
@RunWith(RobolectricTestRunner.class)
public class CommitOrderDdActTest {
    /**
     * Used by every helper; login resets it before each test, and the maps from its state() are
     * changed in place to seed accounts, coupons and shop hours.
     */
    private StubServer server;

    @Before
    public void login() {
        server = TestSupport.server();
        ContactUtils.USERKEY = server.login("13800000001");
    }

    /** Signs a new phone in, with its balance, and answers its user id. */
    private String newUser(String phone, String balance) {
        // Switches ContactUtils.USERKEY to the new phone, so every screen opened afterwards acts
        // as this customer; the account is stored with pickUpAgreeStatus 0, and checkouts opened
        // for such a user start with the agreement box unchecked.
        ContactUtils.USERKEY = server.login(phone);
        String userId = server.userOf(ContactUtils.USERKEY);
        JSONObject account = new JSONObject();
        account.put("userId", userId);
        account.put("balance", balance);
        account.put("pickUpAgreeStatus", 0);
        ((JSONArray) server.state().get("userAccounts")).add(account);
        return userId;
    }

    /**
     * Adds a coupon with thresholdAmount 0 to the user; userGetId is its grant id and amount its
     * face value, so amount 10 takes the ￥25.50 order of orderTotalRulesCouponBalanceAndMinimum
     * down to ￥15.50.
     */
    private void giveCoupon(String userId, String userGetId, String amount) {
        JSONObject coupon = JSONObject.parseObject("{\"couponId\":\"599\",\"shopId\":\"\",\"shopName\":\"\",\"couponName\":\"新人红包\","
                + "\"couponType\":\"1\",\"thresholdAmount\":\"0\",\"limitCategory\":\"\",\"limitPhone\":\"\",\"timeDesc\":\"\",\"used\":\"0\"}");
        coupon.put("userGetId", userGetId);
        coupon.put("userId", userId);
        coupon.put("amount", amount);
        ((JSONArray) server.state().get("userCoupons")).add(coupon);
    }

    private JSONObject shop301() {
        JSONArray shops = (JSONArray) server.state().get("wmShops");
        // refusedOrdersShowTheirDialogs changes shop hours and open state through this object, and
        // the server then answers with the changed values.
        return shops.getJSONObject(0);
    }

    /** Opens the checkout of shop 301 as the shop page does: its checked order and the parameters to check it again. */
    private CommitOrderDdAct open(String... goodAndNum) {
        ArrayList<CheckOrderResult.GoodsBean> goods = new ArrayList<>();
        // Each argument is goodId:num, so 3011:2 becomes good 3011 with num 2; the same list goes
        // into both the checked order and the bundle.
        for (String g : goodAndNum) {
            CheckOrderResult.GoodsBean bean = new CheckOrderResult.GoodsBean();
            bean.setGoodId(g.split(":")[0]);
            bean.setNum(g.split(":")[1]);
            goods.add(bean);
        }
        CheckOrderResult checked = new CheckOrderResult();
        checked.setShopId("301");
        checked.setGoods(goods);
        checked.setTotalPrice("0");
        Bundle params = new Bundle();
        params.putString("shopId", "301");
        params.putString("userId", server.userOf(ContactUtils.USERKEY));
        params.putParcelableArrayList("goods", goods);
        params.putString("phoneImei", "imei");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommitOrderDdAct.class)
                .putExtra("checkOrder", checked).putExtra("bundleParams", params)
                .putExtra("longitude", "115.0110").putExtra("latitude", "31.1735").putExtra("shopAddress", "麻城市陵园大道70号")
                .putExtra("shopLogo", "").putExtra("shopName", "麻城小馆").putExtra("actualDistance", "1234");
        CommitOrderDdAct act = Robolectric.buildActivity(CommitOrderDdAct.class, intent).setup().get();
        // The wait ends only when the total text is no longer ￥0.00, so an order whose total is
        // zero before any discount would never finish opening.
        TestSupport.await(() -> text(act, R.id.ziti_time_tv).length() > 0 && !text(act, R.id.total_price_tv).equals("￥0.00"));
        return act;
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** Waits for a notice dialog on screen (not the loading one). */
    private static void awaitNotice() {
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.notice_title_tv) != null);
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** The chooser row at a position, scrolled into view. */
    private static View row(RecyclerView rows, int position) {
        // There are two waits: first for the adapter to hold the position, then, after scrolling,
        // for a view holder to be bound there, since findViewHolderForAdapterPosition gives null
        // for rows that are not laid out.
        TestSupport.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > position);
        rows.scrollToPosition(position);
        TestSupport.await(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a coupon (by position) in the chooser the checkout opened for a result, and hands the result back. */
    private void choose(CommitOrderDdAct act, int layout, Class<? extends Activity> chooser, int position) {
        // The queues are emptied before the tap, so the intent awaited below belongs to the
        // chooser and not to a screen the checkout started earlier.
        ShadowActivity shadow = forgetStarted(act);
        act.findViewById(layout).performClick();
        TestSupport.await(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent intent = shadow.getNextStartedActivityForResult().intent;
        Activity chooserAct = Robolectric.buildActivity(chooser, intent).setup().get();
        // Tapping a row's check icon is what sets the chooser's result; an unusable row leaves the
        // result null, as platformCouponChosenAndRowsShowWhy shows.
        row(chooserAct.findViewById(R.id.coupon_rv), position).findViewById(R.id.check_iv).performClick();
        shadow.receiveResult(intent, Activity.RESULT_OK, shadowOf(chooserAct).getResultIntent());
    }

    /** Screens started earlier (each listed both as started and as started for a result) are not the next one. */
    private static ShadowActivity forgetStarted(Activity act) {
        ShadowActivity shadow = shadowOf(act);
        // Each start sits in both queues, so every pop from one queue is paired with a pop from
        // the other; the second loop drains any plain starts that remain.
        while (shadow.getNextStartedActivityForResult() != null) {
            shadow.getNextStartedActivity();
        }
        while (shadow.getNextStartedActivity() != null) {
            shadow.getNextStartedActivityForResult();
        }
        return shadow;
    }

    private Intent payAndWaitForNextScreen(CommitOrderDdAct act) {
        ShadowActivity shadow = forgetStarted(act);
        act.findViewById(R.id.pay_tv).performClick();
        // Payment opens its next screen only after the order round trip, so the wait polls with
        // peek and takes the intent once it exists.
        TestSupport.await(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    private JSONObject lastOrder() {
        JSONArray orders = (JSONArray) server.state().get("wmOrders");
        // New orders are appended, so the last element is the order created by the latest submit.
        return orders.getJSONObject(orders.size() - 1);
    }

    @Test
    public void summaryFromCheckOrder() {
        // ￥44.50 is the total the server's check gives for these goods before any coupon or
        // balance; the coupon counts load separately, so they get their own wait.
        CommitOrderDdAct act = open("3011:2", "3012:1");
        assertEquals("麻城小馆", text(act, R.id.shop_name_tv));
        RecyclerView goods = act.findViewById(R.id.goods_list_rv);
        TestSupport.await(() -> goods.getChildCount() == 2);
        assertEquals("红烧肉饭", ((TextView) goods.getChildAt(0).findViewById(R.id.goods_name_tv)).getText().toString());
        assertEquals("x2", ((TextView) goods.getChildAt(0).findViewById(R.id.goods_num_tv)).getText().toString());
        assertEquals("￥2.00", text(act, R.id.food_pack_price));
        assertEquals("￥44.50", text(act, R.id.total_price_tv));
        assertEquals("到店自取请出示订单号", text(act, R.id.notice_tv));
        assertEquals(View.VISIBLE, act.findViewById(R.id.balanceLayout).getVisibility());
        assertEquals("可用余额￥12.50", text(act, R.id.balance_tv));
        TestSupport.await(() -> text(act, R.id.couponTv).equals("2张可用") && text(act, R.id.shop_couponTv).equals("1张可用"));
    }

    @Test
    public void mapShowsDistanceAndTapNavigates() {
        // A fixed device location is set and the launcher is started so that
        // ContactUtils.baseLocation gets filled; login() then runs again so USERKEY is set afresh
        // for the checkout.
        TestSupport.location(31.17228, 115.00988);
        Robolectric.buildActivity(MainTabAct.class).setup();
        TestSupport.await(() -> ContactUtils.baseLocation != null);
        login();
        CommitOrderDdAct act = open("3012:1");
        assertEquals("距您1.3km", text(act, R.id.infowindow_tv));

        forgetStarted(act);
        SelectAddressActTest.tapMap(act);
        // Tapping the map starts a VIEW intent whose from and to parameters are
        // longitude,latitude,label; the shop's 115.0110 extra comes back as 115.011.
        Intent nav = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, nav.getAction());
        assertEquals("115.00988,31.17228,我的位置", nav.getData().getQueryParameter("from"));
        assertEquals("115.011,31.1735,麻城小馆", nav.getData().getQueryParameter("to"));
    }

    @Test
    public void reservedPhoneMustBeComplete() {
        CommitOrderDdAct act = open("3012:1");
        ((EditText) act.findViewById(R.id.edit_phone_et)).setText("1390000");
        act.findViewById(R.id.pay_tv).performClick();
        assertEquals("请填写预留电话", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickupTimeChosenFromSlotsAfterConfirm() {
        CommitOrderDdAct act = open("3012:1");
        assertEquals(View.VISIBLE, act.findViewById(R.id.timeArrowRIv).getVisibility());
        act.findViewById(R.id.layout_ziti).performClick();
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.day_rv) != null);
        Dialog slots = ShadowDialog.getLatestDialog();
        RecyclerView days = slots.findViewById(R.id.day_rv);
        RecyclerView times = slots.findViewById(R.id.time_rv);
        TestSupport.await(() -> days.getChildCount() > 0 && times.getChildCount() > 0);
        // The last day chip is the next day here, and the second slot of that day is 00:15; the
        // slot tap opens a confirmation that repeats the time, and only its confirm button writes
        // the time to the screen.
        days.getChildAt(days.getChildCount() - 1).performClick();
        TestSupport.await(() -> ((TextView) times.getChildAt(1).findViewById(R.id.time_tv)).getText().toString().equals("00:15"));
        times.getChildAt(1).performClick();

        assertTrue(dialogText(R.id.notice_content_tv).contains("预计到店时间：（明日）00:15"));
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_sure_tv).performClick();
        assertTrue(text(act, R.id.ziti_time_tv).startsWith("明日（周"));
        // CommitOrderDdAct.time is static, so the chosen slot is read from the class rather than
        // the instance, and it outlives the screen.
        assertEquals("00:15", CommitOrderDdAct.time);
    }

    @Test
    public void peopleNumberChosen() {
        CommitOrderDdAct act = open("3012:1");
        act.findViewById(R.id.layout_people).performClick();
        ViewGroup numbers = ShadowDialog.getLatestDialog().findViewById(R.id.number_ll);
        // The third number button picks 3 people.
        numbers.getChildAt(2).performClick();
        assertEquals("3人", text(act, R.id.people_num_tv));
    }

    @Test
    public void remarkWritten() {
        CommitOrderDdAct act = open("3012:1");
        act.findViewById(R.id.remarks_layout).performClick();
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.remark_et)).setText("少放辣");
        remark.findViewById(R.id.sure_tv).performClick();
        assertEquals("少放辣", text(act, R.id.remarks_tv));
    }

    @Test
    public void platformCouponChosenAndRowsShowWhy() {
        CommitOrderDdAct act = open("3011:1", "3012:1");
        forgetStarted(act);
        act.findViewById(R.id.useCouponLayout).performClick();
        TestSupport.await(() -> shadowOf(act).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(act).getNextStartedActivityForResult().intent;
        // The chooser is started with isSelfTake set to 1 by this checkout.
        assertEquals(1, intent.getIntExtra("isSelfTake", 0));
        WUseCouponAct chooser = Robolectric.buildActivity(WUseCouponAct.class, intent).setup().get();
        RecyclerView rows = chooser.findViewById(R.id.coupon_rv);
        // Row 2 of the three coupons needs a ￥100 spend, more than this ￥25.50 order, so it shows
        // a reason and tapping it sets no result.
        View unusable = row(rows, 2);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("满100元使用", ((TextView) unusable.findViewById(R.id.up_use_tv)).getText().toString());
        assertTrue(((TextView) unusable.findViewById(R.id.reason_tv)).getText().toString().startsWith("不可使用原因："));
        assertEquals("不限收货手机号", ((TextView) unusable.findViewById(R.id.use_user_tv)).getText().toString());
        unusable.findViewById(R.id.check_iv).performClick();
        assertNull(shadowOf(chooser).getResultIntent());

        row(rows, 0).findViewById(R.id.check_iv).performClick();
        shadowOf(act).receiveResult(intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        // A ￥5 coupon off ￥25.50 gives ￥20.50; the total is recomputed after the result arrives,
        // so it is awaited.
        assertEquals("-￥5.00", text(act, R.id.couponTv));
        TestSupport.await(() -> text(act, R.id.total_price_tv).equals("￥20.50"));

        act.findViewById(R.id.useCouponLayout).performClick();
        TestSupport.await(() -> shadowOf(act).peekNextStartedActivityForResult() != null);
        // Reopening the chooser passes the chosen coupon's id back as checkId, 9001 here.
        assertEquals("9001", shadowOf(act).getNextStartedActivityForResult().intent.getStringExtra("checkId"));
    }

    @Test
    public void shopVoucherChosen() {
        CommitOrderDdAct act = open("3011:1", "3012:1");
        choose(act, R.id.shopCouponLayout, ChooseShopCashAct.class, 0);
        // A ￥2.00 shop voucher on ￥25.50 leaves ￥23.50.
        assertEquals("-￥2.00", text(act, R.id.shop_couponTv));
        TestSupport.await(() -> text(act, R.id.total_price_tv).equals("￥23.50"));
    }

    @Test
    public void balanceDeductsUpToTheTotal() {
        CommitOrderDdAct act = open("3011:2", "3012:1");
        ((Switch) act.findViewById(R.id.balance_switch)).setChecked(true);
        // The ￥12.50 balance is below the ￥44.50 total, so all of it is used: 44.50 − 12.50 =
        // 32.00; switching it off restores the full total.
        assertEquals("使用余额￥12.50", text(act, R.id.balance_tv));
        assertEquals("￥32.00", text(act, R.id.total_price_tv));
        ((Switch) act.findViewById(R.id.balance_switch)).setChecked(false);
        assertEquals("￥44.50", text(act, R.id.total_price_tv));
    }

    @Test
    public void agreementMustBeAcceptedBeforeSubmit() {
        // This new user opens the checkout with the box unchecked; tapping the agreement link
        // starts the web view with its title and URL, and also leaves a dialog showing, which is
        // dismissed before paying.
        newUser("13800000021", "0");
        CommitOrderDdAct act = open("3012:1");
        assertFalse(((CheckBox) act.findViewById(R.id.checkbox)).isChecked());
        forgetStarted(act);
        act.findViewById(R.id.zqfwxy_tv).performClick();
        Intent web = shadowOf(act).getNextStartedActivity();
        assertEquals(WebViewAct.class.getName(), web.getComponent().getClassName());
        assertEquals("到店服务协议", web.getStringExtra("title"));
        assertEquals(ContactUtils.getZqfwxyUrl(), web.getStringExtra("url"));
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) act.findViewById(R.id.edit_phone_et)).setText("13800000021");
        int orders = ((JSONArray) server.state().get("wmOrders")).size();
        act.findViewById(R.id.pay_tv).performClick();
        // Paying without the box checked shows this notice instead of placing an order, so the
        // order count stays the same.
        assertEquals("您没有同意接受到店自取协议，请先同意，才可以提交订单", dialogText(R.id.notice_content_tv));
        TestSupport.await(() -> true);
        assertEquals(orders, ((JSONArray) server.state().get("wmOrders")).size());
    }

    @Test
    public void submitPlacesOrderAndOpensPayment() {
        newUser("13800000022", "0");
        CommitOrderDdAct act = open("3011:1");
        ((EditText) act.findViewById(R.id.edit_phone_et)).setText("13800000022");
        ((CheckBox) act.findViewById(R.id.checkbox)).setChecked(true);
        // With the phone filled in and the agreement accepted, the order is placed, payment opens
        // with the new order id and the checkout finishes.
        Intent next = payAndWaitForNextScreen(act);

        assertEquals(WOrderPayAct.class.getName(), next.getComponent().getClassName());
        JSONObject order = lastOrder();
        assertEquals(order.getString("orderId"), next.getStringExtra("orderId"));
        // One 3011 costs ￥19.00; selectTime is the static date and time joined by a space, and
        // toShopNum is 1 when no people number was chosen.
        assertEquals("19.00", order.getString("totalAmount"));
        assertEquals("13800000022", order.getString("cneeTel"));
        assertEquals("1", order.getString("toShopNum"));
        assertEquals(CommitOrderDdAct.date + " " + CommitOrderDdAct.time, order.getString("selectTime"));
        assertTrue(act.isFinishing());

        // A second checkout for the same user comes back with the reserved phone and the box
        // already checked, so both were kept from the first order.
        CommitOrderDdAct again = open("3011:1");
        TestSupport.await(() -> "13800000022".equals(text(again, R.id.edit_phone_et))
                && ((CheckBox) again.findViewById(R.id.checkbox)).isChecked());
    }

    @Test
    public void refusedOrdersShowTheirDialogs() {
        newUser("13800000023", "0");
        CommitOrderDdAct act = open("3012:1");
        ((EditText) act.findViewById(R.id.edit_phone_et)).setText("13800000023");
        ((CheckBox) act.findViewById(R.id.checkbox)).setChecked(true);
        try {
            // Shop state is changed on the server record inside the try block, and the finally
            // block puts back isOpen 1 and hours 00:00 to 23:59 even if an assertion fails.
            shop301().put("isOpen", "0");
            forgetStarted(act);
            act.findViewById(R.id.pay_tv).performClick();
            awaitNotice();
            assertEquals("店铺已暂停接单", dialogText(R.id.notice_title_tv));
            ShadowDialog.getLatestDialog().findViewById(R.id.notice_sure_tv).performClick();
            // Confirming the paused-shop notice opens the shop page.
            assertEquals(WShopAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
            shop301().put("isOpen", "1");

            // An opening window of 00:05 to 00:10 makes the chosen pickup time invalid; confirming
            // the notice moves the time to 00:05 on the next day.
            shop301().put("openTime", "00:05");
            shop301().put("closeTime", "00:10");
            act.findViewById(R.id.pay_tv).performClick();
            awaitNotice();
            assertEquals("收货时间已失效", dialogText(R.id.notice_title_tv));
            ShadowDialog.getLatestDialog().findViewById(R.id.notice_sure_tv).performClick();
            TestSupport.await(() -> "00:05".equals(CommitOrderDdAct.time));
            assertTrue(text(act, R.id.ziti_time_tv).startsWith("明日（"));
        } finally {
            shop301().put("isOpen", "1");
            shop301().put("openTime", "00:00");
            shop301().put("closeTime", "23:59");
        }
    }

    @Test
    public void orderTotalRulesCouponBalanceAndMinimum() {
        // This customer has a ￥20 balance and a ￥10 coupon. The sum is 25.50 − 10 = 15.50, which
        // the balance covers in full (￥4.50 of it stays unused), so the total shows ￥0.00. With
        // nothing left to pay, the order goes straight to the success screen with balanceDeduction
        // 15.50.
        String userId = newUser("13800000024", "20");
        giveCoupon(userId, "9101", "10");
        CommitOrderDdAct act = open("3011:1", "3012:1");
        assertEquals("￥25.50", text(act, R.id.total_price_tv));
        choose(act, R.id.useCouponLayout, WUseCouponAct.class, 0);
        TestSupport.await(() -> text(act, R.id.total_price_tv).equals("￥15.50"));
        ((Switch) act.findViewById(R.id.balance_switch)).setChecked(true);
        assertEquals("使用余额￥15.50", text(act, R.id.balance_tv));
        assertEquals("￥0.00", text(act, R.id.total_price_tv));
        ((EditText) act.findViewById(R.id.edit_phone_et)).setText("13800000024");
        ((CheckBox) act.findViewById(R.id.checkbox)).setChecked(true);
        Intent next = payAndWaitForNextScreen(act);
        assertEquals(WOrderPaySuccessAct.class.getName(), next.getComponent().getClassName());
        assertEquals("15.50", lastOrder().getString("balanceDeduction"));
        assertEquals("0.00", lastOrder().getString("totalAmount"));

        // A ￥30 coupon on the single-3012 order brings the shown total to ￥0.00 without any
        // balance, yet the stored totalAmount is 0.01 and payment opens, so here the coupon alone
        // still leaves one cent to pay.
        String other = newUser("13800000025", "0");
        giveCoupon(other, "9102", "30");
        CommitOrderDdAct free = open("3012:1");
        choose(free, R.id.useCouponLayout, WUseCouponAct.class, 0);
        TestSupport.await(() -> text(free, R.id.total_price_tv).equals("￥0.00"));
        ((EditText) free.findViewById(R.id.edit_phone_et)).setText("13800000025");
        ((CheckBox) free.findViewById(R.id.checkbox)).setChecked(true);
        assertEquals(WOrderPayAct.class.getName(), payAndWaitForNextScreen(free).getComponent().getClassName());
        assertEquals("0.01", lastOrder().getString("totalAmount"));
    }

    @Test
    public void noticeClosesAndBackLeaves() {
        CommitOrderDdAct act = open("3012:1");
        // The notice bar starts visible, its close button hides it, and the back arrow finishes
        // the screen.
        assertEquals(View.VISIBLE, act.findViewById(R.id.notice_ll).getVisibility());
        act.findViewById(R.id.notice_close_tv).performClick();
        assertEquals(View.GONE, act.findViewById(R.id.notice_ll).getVisibility());
        act.findViewById(R.id.back_iv).performClick();
        assertTrue(act.isFinishing());
    }
}
