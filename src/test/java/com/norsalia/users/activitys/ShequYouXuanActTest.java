/*
 * Robolectric tests of the community picks hub, reached the way a user reaches it. start builds
 * MainTabAct at a fixed location, signed in or not. hub taps the start screen's button and builds
 * the activity it started, keeping the controller in shown so that leave can destroy it. answering
 * swaps one server command for the length of a block, and its finally puts the command back.
 * settle waits a fixed number of polling rounds. The h1000dp qualifier runs every test on a screen
 * 1000 dp tall. The tests cover home content and paging, a failed refresh, missing answers,
 * leaving early, the login gate on the cart and order tabs, the price bar, EventBus navigation and
 * the pickup point.
 */
package com.norsalia.users.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.norsalia.users.R;
import com.norsalia.users.TestSupport;
import com.norsalia.users.activitys.youxuan.ChangePlaceAct;
import com.norsalia.users.activitys.youxuan.YouXuanCommitOrderAct;
import com.norsalia.users.activitys.youxuan.YouXuanGoodsDetailAct;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.FinishActEvent;
import com.norsalia.users.beans.RecommentPointResultBean;
import com.norsalia.users.beans.RefreshYouxuanMainList;
import com.norsalia.users.beans.ShowFragmentWithPos;
import com.norsalia.users.beans.YxGoodsSaveBean;
import com.norsalia.users.db.SPreUtils;
import com.norsalia.users.event.ChangeYouXuanTabEvent;
import com.norsalia.users.fragments.youxuan.YouxuanOrderDetailAct;
import com.norsalia.stub.Command;
import com.norsalia.stub.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.UnaryOperator;

/** 社区优选 reached from the start screen: its tabs and login gate, home, picks and the cart hub. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ShequYouXuanActTest {
    /**
     * Holds the controller of the most recent hub. Each call to hub replaces it, and leave and
     * leavingHomeBeforeItsAnswersOrItsTabsArrive destroy what it holds.
     */
    private static ActivityController<ShequYouXuanAct> shown;

    /** The start screen for a user near the 滨江 pickup point, signed in with phone (or not: null). */
    public static MainTabAct start(String phone) {
        TestSupport.server();
        TestSupport.location(30.2090, 120.2100);
        // The key is saved under "userKey" in preferences before MainTabAct is built. An empty
        // string stands for signed out.
        SPreUtils.setParam(RuntimeEnvironment.getApplication(), "userKey", phone == null ? "" : TestSupport.server().login(phone));
        MainTabAct main = Robolectric.buildActivity(MainTabAct.class).setup().get();
        // The home answers depend on the location, so start only returns once MainTabAct has set
        // baseLocation.
        TestSupport.await(() -> ContactUtils.baseLocation != null);
        return main;
    }

    /** Its 社区优选 button. */
    public static ShequYouXuanAct hub(MainTabAct main) {
        LinearLayout screens = main.findViewById(R.id.screens_ll);
        for (int i = 0; i < screens.getChildCount(); i++) {
            // Every child of screens_ll is cast to Button. contentEquals compares the CharSequence
            // label without converting it.
            if ("社区优选".contentEquals(((Button) screens.getChildAt(i)).getText())) {
                screens.getChildAt(i).performClick();
            }
        }
        Intent next = shadowOf(main).getNextStartedActivity();
        // The hub is built from the intent the button started, because Robolectric does not start
        // it.
        shown = Robolectric.buildActivity(ShequYouXuanAct.class, next).setup();
        return shown.get();
    }

    /** Leaves the last hub (its screen destroyed), then lets the answers in flight and delayed work arrive. */
    public static void leave() {
        shown.pause().stop().destroy();
        settle();
    }

    /** Lets the answers in flight and the work delayed up to a second arrive. */
    public static void settle() {
        int[] rounds = {0};
        // The lambda returns false on its first 150 calls, so the wait lasts that many rounds of
        // TestSupport.await. The array lets the lambda change the count.
        TestSupport.await(() -> ++rounds[0] > 150);
    }

    /** Runs run while the server answers module/cmd through how(its own command). */
    @SuppressWarnings("unchecked")
    public static void answering(String module, String cmd, UnaryOperator<Command> how, Runnable run) {
        StubServer server = TestSupport.server();
        Command real;
        try {
            // The private map "commands", keyed "module/cmd", is read by reflection to get the
            // current handler, so that it can be wrapped and put back.
            Field commands = StubServer.class.getDeclaredField("commands");
            commands.setAccessible(true);
            real = ((Map<String, Command>) commands.get(server)).get(module + "/" + cmd);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // how receives the real command, so a replacement can call through to it and edit its
        // answer, as the test that removes activityInfo does.
        server.on(module, cmd, how.apply(real));
        try {
            run.run();
        } finally {
            // The real command goes back even when run throws, so later code sees the normal
            // answer.
            server.on(module, cmd, real);
        }
    }

    /** Saves a cart row as the goods lists do (type 0). */
    public static void saveCart(String goodsId, int num) {
        // Only the goods id, count and type are set, and no prices.
        YxGoodsSaveBean b = new YxGoodsSaveBean();
        b.setGoodsId(goodsId);
        b.setNum(String.valueOf(num));
        b.setGoodsType(0);
        MainTabAct.dbTools.insertYouxuanCartData(b);
    }

    /** The shown row whose nameId text starts with name. */
    public static View row(RecyclerView rv, int nameId, String name) {
        // Only rows that are laid out are searched, so the wait also covers a list that is still
        // filling. A goods name that is off screen is never found.
        TestSupport.await(() -> find(rv, nameId, name) != null);
        return find(rv, nameId, name);
    }

    private static View find(RecyclerView rv, int nameId, String name) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(nameId);
            // A prefix match picks the first row whose text starts with name. Rows without the
            // nameId view are skipped.
            if (tv != null && tv.getText().toString().startsWith(name)) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    /** A pull down on a refresh layout whose content is at its top. */
    public static void pullDown(View refresh) {
        long t = SystemClock.uptimeMillis();
        // The down at y 10 and the up at y 600 reach onTouchEvent directly, 100 ms apart, with no
        // move events between them.
        refresh.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        refresh.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    public static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsNearestPickupPointCategoriesSeckillAndPagedGoods() {
        ShequYouXuanAct act = hub(start(null));
        TextView address = act.findViewById(R.id.address_tv);
        TestSupport.await(() -> address.getText().length() > 0);
        assertEquals("自提点：滨江区江南大道 588 号", address.getText().toString());
        assertEquals("明日 17:00 后可取", text(act, R.id.pickup_time_tv));
        // ShequYouXuanAct.pickupInfo is a static that holds the chosen pickup point, here id 3.
        assertEquals("3", ShequYouXuanAct.pickupInfo.getPoindId());
        assertEquals("滨江区江南大道 588 号", text(act, R.id.ztd_tv));

        SlidingTabLayout tabs = act.findViewById(R.id.tab_layout);
        TestSupport.await(() -> tabs.getTitleView(0) != null);
        assertEquals("热卖", tabs.getTitleView(0).getText().toString());
        assertEquals("日用百货", tabs.getTitleView(3).getText().toString());
        assertEquals("3个商品即将抢完", text(act, R.id.seckill_tv));
        RecyclerView seckill = act.findViewById(R.id.jrbp_rv);
        // The seckill list holds 3 goods, matching the count in the seckill line above it.
        assertEquals(3, seckill.getAdapter().getItemCount());

        RecyclerView goods = act.findViewById(R.id.recommend_rv);
        // The first page holds 10 goods.
        TestSupport.await(() -> goods.getAdapter().getItemCount() == 10);
        View banana = row(goods, R.id.goodsname_tv, "海南香蕉");
        assertEquals("￥3.9", text(banana, R.id.price_tv));
        assertEquals("新鲜 产地直发", text(banana, R.id.lable_tv));
        assertEquals("水果蔬菜本月热搜榜第1名", text(banana, R.id.type_tv));
        assertEquals("已售罄", text(row(goods, R.id.goodsname_tv, "赣南脐橙"), R.id.buy_btn));

        // scrolled to the end, the next page follows; then all 12 goods on sale are shown
        NestedScrollView scroll = (NestedScrollView) goods.getParent().getParent();
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        TestSupport.await(() -> goods.getAdapter().getItemCount() == 12);

        tabs.getTitleView(2).performClick();
        ViewPager pager = act.findViewById(R.id.vpager);
        assertEquals(2, pager.getCurrentItem());
        // getTextSize returns pixels. The selected title is 16 sp and the others stay at 14 sp,
        // each multiplied by scaledDensity.
        assertEquals(16f * act.getResources().getDisplayMetrics().scaledDensity, tabs.getTitleView(2).getTextSize(), 0.01);
        assertEquals(14f * act.getResources().getDisplayMetrics().scaledDensity, tabs.getTitleView(0).getTextSize(), 0.01);
    }

    /** A pull down on the goods that can't reach the server ends, so a later pull loads them again. */
    @Test
    public void failedRefreshOfTheGoodsEndsAndALaterPullLoads() {
        ShequYouXuanAct act = hub(start(null));
        RecyclerView goods = act.findViewById(R.id.recommend_rv);
        TestSupport.await(() -> goods.getAdapter().getItemCount() == 10);
        // The refresh layout is three levels above the goods list.
        View refresh = (View) goods.getParent().getParent().getParent();
        // Port 1 on the local host refuses the connection, so the pull ends in a toast that names
        // the host.
        System.setProperty("norsalia.server", "http://127.0.0.1:1");
        try {
            pullDown(refresh);
            TestSupport.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("127.0.0.1"));
        } finally {
            // TestSupport.server() is called before the second pull, and the next pull loads the
            // 10 goods again.
            TestSupport.server();
        }
        pullDown(refresh);
        TestSupport.await(() -> goods.getAdapter().getItemCount() == 10);
    }

    @Test
    public void homeWithNoPickupPointNearAndNoSeckillRunningShowsItsTabs() {
        MainTabAct main = start(null);
        // The nested blocks answer the pickup point query with null and strip activityInfo from
        // the real home answer. When they end, the commands are put back, the inner one first.
        answering("home", "queryHomePickupPoint", real -> r -> null, () -> answering("home", "queryYXHomeApp",
                real -> r -> {
                    JSONObject home = (JSONObject) real.handle(r);
                    home.remove("activityInfo");
                    return home;
                }, () -> {
                    ShequYouXuanAct act = hub(main);
                    SlidingTabLayout tabs = act.findViewById(R.id.tab_layout);
                    TestSupport.await(() -> tabs.getTitleView(3) != null);
                    assertEquals("日用百货", tabs.getTitleView(3).getText().toString());
                    assertEquals("", text(act, R.id.address_tv));
                    // Without activityInfo the seckill block is hidden, while the category tabs
                    // still appear.
                    assertFalse(act.findViewById(R.id.jrbq_ll).isShown());
                }));
    }

    @Test
    public void leavingHomeBeforeItsAnswersOrItsTabsArrive() {
        MainTabAct main = start(null);
        // The latch blocks the home answer for up to 5 s, until the first hub has been destroyed.
        // The late answer then reaches a screen that is gone, and settle gives it time to arrive.
        CountDownLatch left = new CountDownLatch(1);
        answering("home", "queryYXHomeApp", real -> r -> {
            try {
                left.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return real.handle(r);
        }, () -> {
            hub(main);
            shown.pause().stop().destroy();
            left.countDown();
            settle();
        });
        // A second hub opened afterwards must still get its pager adapter.
        ViewPager pager = hub(main).findViewById(R.id.vpager);
        TestSupport.await(() -> pager.getAdapter() != null);
        leave();
    }

    @Test
    public void cartAndOrderTabsAskForLoginThenShowTheOrders() {
        ShequYouXuanAct act = hub(start(null));
        RadioButton tab = act.findViewById(R.id.radio_order);
        tab.performClick();
        // While signed out, the order tab stays unchecked and the home tab remains checked. Login
        // starts for a result with flag 1.
        assertTrue(((RadioButton) act.findViewById(R.id.radio_main)).isChecked());
        Intent login = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(LoginByCodeAct.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("flag", 0));

        ContactUtils.USERKEY = TestSupport.server().login("13800000001");
        shadowOf(act).receiveResult(login, Activity.RESULT_OK, null);
        // A RESULT_OK from login, with a key now set, switches to the order tab.
        assertTrue(((RadioButton) act.findViewById(R.id.radio_order)).isChecked());
        RecyclerView orders = act.findViewById(R.id.orders_rv);
        TestSupport.await(orders::isShown);
        View order = row(orders, R.id.order_code_tv, "订单号：YX202612010001");
        assertEquals("已完成", text(order, R.id.order_status_tv));
        assertEquals("共3件商品 实付：￥37.7", text(order, R.id.order_amount_tv));
        order.performClick();
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals(YouxuanOrderDetailAct.class.getName(), detail.getComponent().getClassName());
        // Tapping an order opens its detail with the order id, which differs from the order code
        // shown on the row.
        assertEquals("8001", detail.getStringExtra("orderId"));
    }

    @Test
    public void goodsAddedOnHomeFillThePriceBarWithinTheirLimitAndGoToTheOrder() {
        ShequYouXuanAct act = hub(start("13800000002"));
        RecyclerView goods = act.findViewById(R.id.recommend_rv);
        View rice = row(goods, R.id.goodsname_tv, "东北大米");
        rice.findViewById(R.id.buy_btn).performClick();
        assertEquals("1", MainTabAct.dbTools.getYxGoodsByGoodsId("107", 0).getNum());
        assertTrue(act.findViewById(R.id.shopcar_ll).isShown());
        assertEquals("29.9", text(act.findViewById(R.id.shopcar_ll), R.id.hj_price_tv));
        // Goods 107 costs 29.9 and saves 10.0. The badge counts 1.
        assertEquals("已节省:￥10.0", text(act.findViewById(R.id.shopcar_ll), R.id.js_price_tv));
        assertEquals("1", text(act, R.id.cartnum_tv));

        row(goods, R.id.goodsname_tv, "东北大米").findViewById(R.id.add_iv).performClick();
        // The limit for goods 107 is 1, so add at 1 is refused, and the saved count stays 1.
        assertEquals("抱歉，该商品每日最多可购1份，您今日购买数量已达上限", ShadowToast.getTextOfLatestToast());
        assertEquals("1", MainTabAct.dbTools.getYxGoodsByGoodsId("107", 0).getNum());

        row(goods, R.id.goodsname_tv, "海南香蕉").findViewById(R.id.buy_btn).performClick();
        row(goods, R.id.goodsname_tv, "海南香蕉").findViewById(R.id.add_iv).performClick();
        // The bananas are bought and then increased to 2 at 3.9 each, so the total is 29.9 + 2 ×
        // 3.9 = 37.7 across 3 items.
        assertEquals("37.7", text(act.findViewById(R.id.shopcar_ll), R.id.hj_price_tv));
        assertEquals("已选3件", text(act.findViewById(R.id.shopcar_ll), R.id.goods_num_tv));

        act.findViewById(R.id.commit_tv).performClick();
        Intent order = shadowOf(act).getNextStartedActivity();
        assertEquals(YouXuanCommitOrderAct.class.getName(), order.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<YxGoodsSaveBean> chosen = (ArrayList<YxGoodsSaveBean>) order.getSerializableExtra("yxGoodsBeen");
        // The order gets one entry per goods id, in the order they were added: the rice first,
        // then the bananas with a count of 2.
        assertEquals(2, chosen.size());
        assertEquals("107", chosen.get(0).getGoodsId());
        assertEquals("2", chosen.get(1).getNum());

        row(goods, R.id.goodsname_tv, "东北大米").findViewById(R.id.minus_iv).performClick();
        // Minus at a count of 1 deletes the rice row, leaving 2 × 3.9 = 7.8.
        assertNull(MainTabAct.dbTools.getYxGoodsByGoodsId("107", 0));
        assertEquals("7.8", text(act.findViewById(R.id.shopcar_ll), R.id.hj_price_tv));

        // an order placed elsewhere empties the saved cart and asks the hub to reload it
        MainTabAct.dbTools.delYouCartGoods("101", 0);
        EventBus.getDefault().post(new RefreshYouxuanMainList());
        // The bar and the badge are checked right after the post with no wait. The banana's buy
        // button returns only after the list reloads.
        assertFalse(act.findViewById(R.id.shopcar_ll).isShown());
        assertFalse(act.findViewById(R.id.cartnum_tv).isShown());
        TestSupport.await(() -> row(goods, R.id.goodsname_tv, "海南香蕉").findViewById(R.id.buy_btn).isShown());
    }

    @Test
    public void goodsAddedOnItsDetailScreenCountInTheHubBarAndTheCartTab() {
        ShequYouXuanAct act = hub(start("13800000002"));
        RecyclerView goods = act.findViewById(R.id.recommend_rv);
        row(goods, R.id.goodsname_tv, "海南香蕉").performClick();
        YouXuanGoodsDetailAct detail = Robolectric.buildActivity(YouXuanGoodsDetailAct.class,
                shadowOf(act).getNextStartedActivity()).setup().get();
        TestSupport.await(() -> text(detail, R.id.price_tv).length() > 0);
        detail.findViewById(R.id.add_cart_ll).performClick();
        detail.findViewById(R.id.back_iv).performClick();

        row(goods, R.id.goodsname_tv, "东北大米").findViewById(R.id.buy_btn).performClick();
        View bar = act.findViewById(R.id.shopcar_ll);
        // The banana added on the detail screen counts in the hub bar: 3.9 + 29.9 = 33.8 for 2
        // items.
        assertEquals("33.8", text(bar, R.id.hj_price_tv));
        assertEquals("已选2件", text(bar, R.id.goods_num_tv));
        assertEquals("2", text(act, R.id.cartnum_tv));

        act.findViewById(R.id.radio_shopcar).performClick();
        View cartBar = act.findViewById(R.id.xd_ll);
        // The cart tab's own bar (xd_ll) fills once its list has loaded, showing the same total
        // and count.
        TestSupport.await(() -> cartBar.isShown() && "33.8".equals(text(cartBar, R.id.hj_price_tv)));
        assertEquals("已选2件", text(cartBar, R.id.goods_num_tv));
    }

    @Test
    public void navigationEventsSwitchTabsAndClose() {
        ShequYouXuanAct act = hub(start("13800000002"));
        // ShowFragmentWithPos(1) switches to the classify tab, ChangeYouXuanTabEvent(2) to the
        // cart tab, and FinishActEvent closes the hub.
        EventBus.getDefault().post(new ShowFragmentWithPos(1));
        assertTrue(((RadioButton) act.findViewById(R.id.radio_classify)).isChecked());
        TestSupport.await(act.findViewById(R.id.left_rv)::isShown);
        EventBus.getDefault().post(new ChangeYouXuanTabEvent(2));
        assertTrue(((RadioButton) act.findViewById(R.id.radio_shopcar)).isChecked());
        TestSupport.await(act.findViewById(R.id.xd_ll)::isShown);
        EventBus.getDefault().post(new FinishActEvent());
        assertTrue(act.isFinishing());
    }

    @Test
    public void cartTabEventWithoutLoginStaysHomeAndAsksForLogin() {
        ShequYouXuanAct act = hub(start(null));
        EventBus.getDefault().post(new ChangeYouXuanTabEvent(2));
        // While signed out, the cart tab event is refused in the same way as a tap: home stays
        // checked and login starts for a result.
        assertTrue(((RadioButton) act.findViewById(R.id.radio_main)).isChecked());
        assertEquals(LoginByCodeAct.class.getName(), shadowOf(act).getNextStartedActivityForResult().intent.getComponent().getClassName());
        TestSupport.await(act.findViewById(R.id.recommend_rv)::isShown);
        assertFalse(act.findViewById(R.id.xd_ll).isShown());
    }

    @Test
    public void pickupPointChangeNoticeSearchAndBack() {
        ShequYouXuanAct act = hub(start(null));
        TestSupport.await(() -> text(act, R.id.pickup_time_tv).length() > 0);
        act.findViewById(R.id.change_address_ll).performClick();
        Intent change = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(ChangePlaceAct.class.getName(), change.getComponent().getClassName());
        RecommentPointResultBean.ResultBean.ListBean point = new RecommentPointResultBean.ResultBean.ListBean();
        point.setPickupPointId("2");
        point.setName("翠苑社区服务站");
        point.setAddress("西湖区翠苑一区 12 幢");
        // The result code passed is 9. The hub takes the new point from the returned bean and
        // keeps the pickup time it already had.
        shadowOf(act).receiveResult(change, 9, new Intent().putExtra("addressItemBean", point));
        assertEquals("自提点：西湖区翠苑一区 12 幢", text(act, R.id.address_tv));
        assertEquals("2", ShequYouXuanAct.pickupInfo.getPoindId());
        assertEquals("明日 17:00 后可取", ShequYouXuanAct.pickupInfo.getCanPickTime());
        assertEquals("西湖区翠苑一区 12 幢", text(act, R.id.ztd_tv));

        // the rolling notice starts 3 s after opening
        TestSupport.await(() -> act.findViewById(R.id.toast_ll).isShown());
        assertEquals("今日秒杀已开抢，先到先得", text(act, R.id.toast_content_tv));

        act.findViewById(R.id.search_ll).performClick();
        Intent search = shadowOf(act).getNextStartedActivity();
        assertEquals(HomeSearchAct1.class.getName(), search.getComponent().getClassName());
        // Search opens HomeSearchAct1 with type 8.
        assertEquals(8, search.getIntExtra("type", 0));
        act.findViewById(R.id.back_iv).performClick();
        assertTrue(act.isFinishing());
        // Nothing was put in the cart, so the price bar never showed.
        assertFalse(act.findViewById(R.id.shopcar_ll).isShown());
    }
}
