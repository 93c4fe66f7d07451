/*
 * Tests the super membership screen, started with a head picture, name, end time and isMember flag
 * in its intent, against the test server where MemberCommands holds the plan config and the placed
 * orders. open() logs in by phone and builds the activity, returning the controller so a test can
 * pause and resume it. labels() joins the card label of each plan row. The tests check the plans
 * parsed from the server's monthAmount setting, the chosen plan's price on the open button, the
 * coupon list and its actions, and that opening stores an unpaid order and hands it to
 * MemberPayAct.
 */
package com.norsalia.users.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norsalia.stub.MemberCommands;
import com.norsalia.stub.StubServer;
import com.norsalia.users.R;
import com.norsalia.users.TestSupport;
import com.norsalia.users.base.ContactUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Opening or renewing the super membership against the stand-in server (users 10001: not a member, 10002: a member). */
@RunWith(RobolectricTestRunner.class)
public class MemberOpenActTest {

    private static ActivityController<MemberOpenAct> open(String phone, String isMember) {
        StubServer server = TestSupport.server();
        ContactUtils.USERKEY = server.login(phone);
        Bundle extras = new Bundle();
        extras.putString("headPortrait", "https://img.example/head.png");
        extras.putString("name", "阿珍");
        extras.putString("memberEndTime", "");
        extras.putString("isMember", isMember);
        return Robolectric.buildActivity(MemberOpenAct.class, new Intent().putExtras(extras)).setup();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity act, int id) {
        return text(act.getWindow().getDecorView(), id);
    }

    /** The card labels of the plan rows in that container. */
    private static String labels(LinearLayout plans) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < plans.getChildCount(); i++) {
            // Labels are joined with commas and no spaces, in row order.
            sb.append(i > 0 ? "," : "").append(text(plans.getChildAt(i), R.id.cash_type));
        }
        return sb.toString();
    }

    @Test
    public void memberSeesRenewalPlansAndCouponsFromTheServer() {
        // The intent says not a member, yet the renewal layout appears for this user, so the
        // layout follows the server's answer and not the isMember extra.
        MemberOpenAct act = open("13800000002", "0").get();
        TestSupport.await(() -> act.findViewById(R.id.already_open_ll).getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, act.findViewById(R.id.wait_open_ll).getVisibility());
        // Renewal plans go to member_type_ll1 and coupons to cash_recycleView1, which are
        // different containers from those used before opening.
        assertEquals("月卡,季卡,年卡", labels(act.findViewById(R.id.member_type_ll1)));
        assertEquals("¥15  立即续费", text(act, R.id.open_btn));
        assertEquals("会员将于2030-06-30日到期", text(act, R.id.is_member_tv));
        assertEquals("阿珍", text(act, R.id.nickname_tv));
        assertEquals(View.VISIBLE, act.findViewById(R.id.tip_tv).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.banner_iv).getVisibility());
        RecyclerView coupons = act.findViewById(R.id.cash_recycleView1);
        assertEquals(4, coupons.getAdapter().getItemCount());
        // Coupon 0 is usable, coupon 1 locked and coupon 3 used, each shown by its to_use_tv
        // label.
        assertEquals("去使用", text(coupons.getChildAt(0), R.id.to_use_tv));
        assertEquals("被锁定", text(coupons.getChildAt(1), R.id.to_use_tv));
        assertEquals("已使用", text(coupons.getChildAt(3), R.id.to_use_tv));
    }

    @Test
    public void choosingAPlanAndOpeningStoresAnUnpaidOrderAndOpensThePayScreen() {
        MemberOpenAct act = open("13800000001", "0").get();
        LinearLayout plans = act.findViewById(R.id.member_type_ll);
        // The plan rows are built from the server's config, so the three rows are awaited. The
        // first plan is chosen at the start, giving 15 on the button.
        TestSupport.await(() -> plans.getChildCount() == 3);
        assertEquals("¥15  立即开通", text(act, R.id.open_btn));
        assertEquals("开通后单月可获得4张外卖无门槛优惠券", text(act, R.id.count_tv));
        assertEquals(4, ((RecyclerView) act.findViewById(R.id.cash_recycleView)).getAdapter().getItemCount());

        // Choosing the second plan, 3 months for 40, updates the button before opening.
        plans.getChildAt(1).findViewById(R.id.layout).performClick();
        assertEquals("¥40  立即开通", text(act, R.id.open_btn));
        act.findViewById(R.id.open_btn).performClick();
        // A one-element array lets the lambda keep the intent. getNextStartedActivity removes the
        // intent it returns, so a second call would not see it.
        Intent[] started = new Intent[1];
        TestSupport.await(() -> (started[0] = shadowOf(act).getNextStartedActivity()) != null);

        assertEquals(MemberPayAct.class.getName(), started[0].getComponent().getClassName());
        // The newest stored order is the one this click placed: 3 months for 40, with payStatus 0
        // for unpaid.
        JSONObject order = MemberCommands.of(TestSupport.server()).orders.get(MemberCommands.of(TestSupport.server()).orders.size() - 1);
        assertEquals("10001", order.getString("userId"));
        assertEquals("3", order.getString("monthLength"));
        assertEquals("40", order.getString("totalAmount"));
        assertEquals("0", order.getString("payStatus"));
        Bundle handed = started[0].getExtras();
        // The pay screen gets the code, id, months and amount of that same order, and shows the
        // code in its text.
        assertEquals(order.getString("orderCode"), handed.getString("orderCode"));
        assertEquals(order.getString("orderId"), handed.getString("orderId"));
        assertEquals("3", handed.getString("monthLength"));
        assertEquals("40", handed.getString("totalAmount"));
        MemberPayAct pay = Robolectric.buildActivity(MemberPayAct.class, started[0]).setup().get();
        assertTrue(text(pay, R.id.content_tv).contains(order.getString("orderCode")));
    }

    @Test
    public void bannerOpensInvitesAndAUsableCouponOpensTakeaway() {
        MemberOpenAct act = open("13800000002", "1").get();
        RecyclerView coupons = act.findViewById(R.id.cash_recycleView1);
        TestSupport.await(() -> coupons.getChildCount() == 4);

        // Coupon 2 is not usable, so clicking it starts nothing; coupon 0 is usable and opens the
        // takeaway screen.
        coupons.getChildAt(2).findViewById(R.id.layout).performClick();
        assertNull(shadowOf(act).getNextStartedActivity());
        coupons.getChildAt(0).findViewById(R.id.layout).performClick();
        assertEquals(WaimaiMainTabAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        act.findViewById(R.id.banner_iv).performClick();
        Intent invite = shadowOf(act).getNextStartedActivity();
        // The banner passes the name and head picture from this screen's intent on to the invite
        // screen.
        assertEquals(InviteShareAct.class.getName(), invite.getComponent().getClassName());
        assertEquals("阿珍", invite.getStringExtra("nickName"));
        assertEquals("https://img.example/head.png", invite.getStringExtra("headPic"));

        act.findViewById(R.id.share_iv).performClick();
        // Share shows a popup window instead of starting an activity.
        assertTrue(shadowOf(act.getApplication()).getLatestPopupWindow().isShowing());
        act.findViewById(R.id.back_iv).performClick();
        assertTrue(act.isFinishing());
    }

    /** monthAmount "m:price[,m:price…]": one row per entry with ':', card names by months, the first plan chosen. */
    @Test
    public void plansAreParsedFromMonthAmountAndAnOrderWithoutPlanIsRefused() {
        JSONObject config = MemberCommands.of(TestSupport.server()).config;
        // The config object belongs to the server, so its monthAmount is saved here and put back
        // in finally to leave the plans as they were for whatever runs next.
        String saved = config.getString("monthAmount");
        try {
            config.put("monthAmount", "6:80");
            ActivityController<MemberOpenAct> controller = open("13800000001", "0");
            MemberOpenAct act = controller.get();
            LinearLayout plans = act.findViewById(R.id.member_type_ll);
            TestSupport.await(() -> plans.getChildCount() == 1);
            // "6:80" gives one row, named for its 6 months, priced at 80.
            assertEquals("半年卡", labels(plans));
            assertEquals("¥80  立即开通", text(act, R.id.open_btn));

            config.put("monthAmount", "2:28, 24:500,9:100,bad");
            // Pausing and resuming asks the server again, so the new monthAmount rebuilds the
            // rows.
            controller.pause().resume();
            TestSupport.await(() -> plans.getChildCount() == 3);
            // "bad" has no ':' and is skipped, and the space before 24 is tolerated, leaving 3
            // rows in the order given. The first of them, 2 months at 28, is chosen.
            assertEquals("双月卡,双年卡,9个月卡", labels(plans));
            assertEquals("¥28  立即开通", text(act, R.id.open_btn));
            plans.getChildAt(2).findViewById(R.id.layout).performClick();
            assertEquals("¥100  立即开通", text(act, R.id.open_btn));

            config.put("monthAmount", "");
            // An empty monthAmount yields no rows. Once count_tv shows the config has loaded,
            // opening without a plan is refused with a toast and starts nothing.
            MemberOpenAct empty = open("13800000001", "0").get();
            TestSupport.await(() -> ((TextView) empty.findViewById(R.id.count_tv)).length() > 0);
            assertEquals(0, ((LinearLayout) empty.findViewById(R.id.member_type_ll)).getChildCount());
            empty.findViewById(R.id.open_btn).performClick();
            TestSupport.await(() -> "请选择开通套餐".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(empty).getNextStartedActivity());
        } finally {
            config.put("monthAmount", saved);
        }
    }
}
