/*
 * Covers the delivery shop screen against the stub server: shop header, category and goods lists,
 * the cart bar and its pop-up panel, goods search with pull-to-refresh, the hand-off to checkout,
 * sharing and back. Cart rows live in MainTabAct.dbTools, so tests seed them with saved() before
 * open and read them after taps to check that screen and database agree. launch locates the device
 * and resets the user key and chosen delivery address, and open waits for the shop name and the
 * first goods rows. The tall 400 by 1400 dp screen keeps more rows laid out for row() to find.
 */
package com.norsalia.users.activitys.youxuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norsalia.stub.StubServer;
import com.norsalia.users.R;
import com.norsalia.users.TestSupport;
import com.norsalia.users.activitys.LoginByCodeAct;
import com.norsalia.users.activitys.MainTabAct;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.YxGoodsSaveBean;
import com.norsalia.users.db.SPreUtils;
import com.umeng.socialize.ShareAction;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The delivery shop: home, categories, cart bar and panel, search, checkout hand-off, share, back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class WYouxuanActTest {

    /**
     * Used to log in and to point the app back at the stub server after the offline test changes
     * the server property.
     */
    private StubServer server;
    /**
     * Kept so a test can pause and resume the same activity.
     */
    private ActivityController<WYouxuanAct> controller;

    @Before
    public void launch() {
        server = TestSupport.server();
        TestSupport.location(30.2800, 120.1500);
        Robolectric.buildActivity(MainTabAct.class).setup();
        TestSupport.await(() -> ContactUtils.baseLocation != null);
        // Every test starts from a reset user key and no chosen delivery address; the tests that
        // need a session log in themselves.
        ContactUtils.USERKEY = "";
        MainTabAct.mWaimaiChoosedAddress = null;
    }

    private WYouxuanAct open() {
        controller = Robolectric.buildActivity(WYouxuanAct.class).setup();
        WYouxuanAct act = controller.get();
        RecyclerView right = act.findViewById(R.id.right_rv);
        TestSupport.await(() -> "优选生鲜配送店".equals(text(act, R.id.shop_name_tv)) && right.getChildCount() > 0);
        return act;
    }

    private static String text(WYouxuanAct act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row of the list showing that goods, or null. */
    private static View row(RecyclerView rv, String name, int nameId) {
        // Only laid-out children are searched and names match by prefix, so a goods row that is
        // off screen reads as null, just like one that is not there.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (text(rv.getChildAt(i), nameId).startsWith(name)) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Clicks the category row at pos, then waits until the goods list's first row starts with
     * firstGoods, showing that the new category's goods replaced the old ones.
     */
    private static void tapCategory(WYouxuanAct act, int pos, String firstGoods) {
        RecyclerView left = act.findViewById(R.id.left_rv);
        RecyclerView right = act.findViewById(R.id.right_rv);
        left.getChildAt(pos).performClick();
        TestSupport.await(() -> right.getChildCount() > 0 && text(right.getChildAt(0), R.id.goodsname_tv).startsWith(firstGoods));
    }

    /**
     * The stored prices are zeros while the restore test expects real totals, so the prices on
     * screen come from the server, not from these rows.
     */
    private static YxGoodsSaveBean saved(String id, String num) {
        YxGoodsSaveBean b = new YxGoodsSaveBean();
        b.setGoodsId(id);
        b.setNum(num);
        b.setGoodsPirce("0");
        b.setGoodsOriginalPrice("0");
        b.setGoodsType(1);
        return b;
    }

    @Test
    public void homeShowsTheShopItsCategoriesSeckillGoodsAndTheEmptyCartBar() {
        WYouxuanAct act = open();
        assertEquals("销售1268单  |  ", text(act, R.id.sale_tv));
        assertEquals("30分钟送达", text(act, R.id.time_tv));
        RecyclerView left = act.findViewById(R.id.left_rv);
        assertEquals(5, left.getAdapter().getItemCount());
        assertEquals("限时\n秒杀", text(left.getChildAt(0), R.id.type_tv));
        assertEquals("时令蔬菜", text(left.getChildAt(2), R.id.type_tv));
        View tomato = row((RecyclerView) act.findViewById(R.id.right_rv), "西红柿", R.id.goodsname_tv);
        assertEquals("￥1.99", text(tomato, R.id.price_tv));
        // The empty cart still carries freight 2, and the total 2.0 is that freight alone.
        assertEquals("配送费:￥2 合计:￥", act.freightTv.getText().toString());
        assertEquals("2.0", act.totalTv.getText().toString());
        assertEquals(View.INVISIBLE, act.findViewById(R.id.shopcar_icon_number_tv).getVisibility());
    }

    @Test
    public void categoryRowsHighlightTheChosenOneAndStartOverOnReload() {
        WYouxuanAct act = open();
        RecyclerView left = act.findViewById(R.id.left_rv);
        // The img marker is visible only on the chosen category row.
        assertEquals(View.VISIBLE, left.getChildAt(0).findViewById(R.id.img).getVisibility());
        assertEquals(View.GONE, left.getChildAt(1).findViewById(R.id.img).getVisibility());
        assertTrue(selected(left, 0));
        tapCategory(act, 2, "上海青");
        TestSupport.await(() -> selected(left, 2) && !selected(left, 0));

        // Pausing and resuming reloads the shop: the first category's goods come back, the
        // highlight returns to row 0, and tapping row 2 must still work afterwards.
        controller.pause().resume();
        RecyclerView right = act.findViewById(R.id.right_rv);
        TestSupport.await(() -> row(right, "西红柿", R.id.goodsname_tv) != null && selected(left, 0) && !selected(left, 2));
        tapCategory(act, 2, "上海青");
        TestSupport.await(() -> selected(left, 2) && !selected(left, 0));
    }

    /** A chosen category row is white with bold text. */
    private static boolean selected(RecyclerView left, int pos) {
        View row = left.getChildAt(pos);
        // The background must be a ColorDrawable for this cast to succeed.
        return ((ColorDrawable) row.getBackground()).getColor() == Color.WHITE
                && ((TextView) row.findViewById(R.id.type_tv)).getTypeface().getStyle() == Typeface.BOLD;
    }

    @Test
    public void addAndRemoveFromACategoryKeepsTheCartDbAndBarWithTheLimit() {
        WYouxuanAct act = open();
        tapCategory(act, 1, "海南香蕉");
        RecyclerView right = act.findViewById(R.id.right_rv);
        // buy_btn shows while the goods is not in the cart; after the first tap the row shows a
        // count with add_iv and minus_iv.
        row(right, "海南香蕉", R.id.goodsname_tv).findViewById(R.id.buy_btn).performClick();
        TestSupport.await(() -> "1".equals(text(row(right, "海南香蕉", R.id.goodsname_tv), R.id.goods_number_tv)));
        row(right, "海南香蕉", R.id.goodsname_tv).findViewById(R.id.add_iv).performClick();
        // The database row for goods 101 with type 1 holds 2, the same count the badge shows.
        assertEquals("2", MainTabAct.dbTools.getYxGoodsByGoodsId("101", 1).getNum());
        assertEquals("2", text(act, R.id.shopcar_icon_number_tv));
        // The total includes the freight of 2 seen on the empty cart, so the two bananas come to
        // 9.8 - 2 = 7.8.
        assertEquals("9.8", act.totalTv.getText().toString());
        assertEquals("已节省:￥2.2", act.discountTv.getText().toString());
        TestSupport.await(() -> "2".equals(text(row(right, "海南香蕉", R.id.goodsname_tv), R.id.goods_number_tv)));
        row(right, "海南香蕉", R.id.goodsname_tv).findViewById(R.id.minus_iv).performClick();
        // Two minus taps bring the count from 2 to 0, which deletes the database row and hides the
        // badge instead of showing 0.
        row(right, "海南香蕉", R.id.goodsname_tv).findViewById(R.id.minus_iv).performClick();
        assertNull(MainTabAct.dbTools.getYxGoodsByGoodsId("101", 1));
        assertEquals(View.INVISIBLE, act.findViewById(R.id.shopcar_icon_number_tv).getVisibility());

        // Four taps on goods 102: the first uses buy_btn and the rest use add_iv. The fourth goes
        // past the daily limit of 3 named in the toast, so the stored count stays 3.
        for (int i = 0; i < 4; i++) {
            View apple = row(right, "红富士苹果", R.id.goodsname_tv);
            apple.findViewById(apple.findViewById(R.id.buy_btn).getVisibility() == View.VISIBLE ? R.id.buy_btn : R.id.add_iv).performClick();
            TestSupport.await(() -> true);
        }
        assertEquals("抱歉，该商品每日最多可购3份，您今日购买数量已达上限", ShadowToast.getTextOfLatestToast());
        assertEquals("3", MainTabAct.dbTools.getYxGoodsByGoodsId("102", 1).getNum());
    }

    @Test
    public void cartPanelOpensChangesCountsAlsoInTheCategoryRowAndClears() {
        // Goods 102 is stored with count 2 before opening, so the panel starts with exactly one
        // row.
        MainTabAct.dbTools.insertYouxuanCartData(saved("102", "2"));
        WYouxuanAct act = open();
        tapCategory(act, 1, "海南香蕉");
        act.findViewById(R.id.shopcar_icon_layout).performClick();
        TestSupport.await(() -> act.findViewById(R.id.shopcar_list_background_layout).getVisibility() == View.VISIBLE);
        RecyclerView cart = act.findViewById(R.id.shopcar_list_rv);
        TestSupport.await(() -> cart.getChildCount() == 1);
        // Adding in the panel also updates the matching row in the category list, 2 + 1 = 3.
        cart.getChildAt(0).findViewById(R.id.shopcar_item_add).performClick();
        RecyclerView right = act.findViewById(R.id.right_rv);
        TestSupport.await(() -> "3".equals(text(row(right, "红富士苹果", R.id.goodsname_tv), R.id.goods_number_tv)));
        assertEquals("3", text(cart.getChildAt(0), R.id.number_tv));

        // Clearing asks for confirmation; after notice_sure_tv the database is empty, the panel
        // closes and goods 102 shows buy_btn again.
        act.findViewById(R.id.shopcar_list_clear_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.notice_sure_tv).performClick();
        assertEquals(0, MainTabAct.dbTools.getYxGoodsList(1).size());
        TestSupport.await(() -> act.findViewById(R.id.shopcar_list_background_layout).getVisibility() == View.INVISIBLE);
        TestSupport.await(() -> row(right, "红富士苹果", R.id.goodsname_tv).findViewById(R.id.buy_btn).getVisibility() == View.VISIBLE);
        assertNotNull(row(right, "海南香蕉", R.id.goodsname_tv));
        // The first category's goods are not laid out while category 1 is shown.
        assertNull(row(right, "西红柿", R.id.goodsname_tv));
    }

    @Test
    public void checkoutHandsTheCartFreightRuleAndDistanceToTheConfirmScreen() {
        WYouxuanAct act = open();
        // With an empty cart, checkout starts nothing.
        act.findViewById(R.id.shopcar_jiesuan_tv).performClick();
        assertNull(shadowOf(act).getNextStartedActivity());
        tapCategory(act, 1, "海南香蕉");
        row((RecyclerView) act.findViewById(R.id.right_rv), "海南香蕉", R.id.goodsname_tv).findViewById(R.id.buy_btn).performClick();
        act.findViewById(R.id.shopcar_jiesuan_tv).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(WYouxuanCommitAct.class.getName(), next.getComponent().getClassName());
        // The cart rows, freight, freight rule string and distance travel as intent extras;
        // distance is "0" here.
        ArrayList<YxGoodsSaveBean> goods = (ArrayList<YxGoodsSaveBean>) next.getSerializableExtra("yxGoodsBeen");
        assertEquals("101", goods.get(0).getGoodsId());
        assertEquals("1", goods.get(0).getNum());
        assertEquals("2", next.getStringExtra("freight"));
        assertEquals("3,2;5,4", next.getStringExtra("freightRule"));
        assertEquals("0", next.getStringExtra("distance"));
    }

    @Test
    public void searchFindsGoodsRefreshesAndOpensAResultWhenLoggedIn() {
        // This test runs logged in, the state in which a search result opens its detail screen.
        ContactUtils.USERKEY = server.login("13800000001");
        WYouxuanAct act = open();
        act.findViewById(R.id.search_iv).performClick();
        assertEquals(View.VISIBLE, act.findViewById(R.id.search_layout).getVisibility());
        // An empty query shows a toast instead of searching.
        act.findViewById(R.id.search_tv).performClick();
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());

        EditText et = act.findViewById(R.id.search_et);
        et.setText("果");
        act.findViewById(R.id.search_tv).performClick();
        RecyclerView goods = act.findViewById(R.id.goods_rv);
        TestSupport.await(() -> goods.getAdapter().getItemCount() == 6 && goods.getChildCount() > 0);
        assertEquals(View.VISIBLE, act.findViewById(R.id.refresh_srv).getVisibility());

        View srv = act.findViewById(R.id.refresh_srv);
        // A 400-pixel pull on refresh_srv repeats the current query, so there are still 6 results.
        // With the text cleared, each pull shows the empty-query toast, and the reset before each
        // pull makes sure the toast checked is a new one.
        pull(srv, 400);
        TestSupport.await(() -> goods.getAdapter().getItemCount() == 6);
        ShadowToast.reset();
        et.setText("");
        pull(srv, 400);
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        pull(srv, 400);
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());

        et.setText("没有这种");
        act.findViewById(R.id.search_tv).performClick();
        // A query without matches shows error_layout.
        TestSupport.await(() -> act.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);

        et.setText("香蕉");
        act.findViewById(R.id.search_tv).performClick();
        TestSupport.await(() -> goods.getChildCount() == 1);
        goods.getChildAt(0).performClick();
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals(YouXuanGoodsDetailAct.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the goods id of the single match, 101.
        assertEquals("101", detail.getStringExtra("goodsId"));
        act.findViewById(R.id.search_back_iv).performClick();
        assertEquals(View.GONE, act.findViewById(R.id.search_layout).getVisibility());
    }

    /**
     * Sends a down event and then, 50 ms later, an up event dy pixels lower straight to the view's
     * onTouchEvent, with no move events between them.
     */
    private static void pull(View srv, float dy) {
        long t = SystemClock.uptimeMillis();
        srv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        srv.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
    }

    @Test
    public void cartIsRestoredFromTheDatabaseWithServerPrices() {
        // The stored rows hold zero prices, so 12.3 and the 2.7 saving can only come from server
        // prices; the badge 3 is the sum of counts 2 and 1.
        MainTabAct.dbTools.insertYouxuanCartData(saved("101", "2"));
        MainTabAct.dbTools.insertYouxuanCartData(saved("105", "1"));
        WYouxuanAct act = open();
        TestSupport.await(() -> "3".equals(text(act, R.id.shopcar_icon_number_tv)));
        assertEquals("12.3", act.totalTv.getText().toString());
        assertEquals("已节省:￥2.7", act.discountTv.getText().toString());
    }

    /** The shop opened with these cart rows stored, once its bar shows their count. */
    private WYouxuanAct openWithCart(String count, YxGoodsSaveBean... rows) {
        // Rows are stored before open so the screen reads them while loading; count is the badge
        // text expected once it has.
        for (YxGoodsSaveBean r : rows) {
            MainTabAct.dbTools.insertYouxuanCartData(r);
        }
        WYouxuanAct act = open();
        TestSupport.await(() -> count.equals(text(act, R.id.shopcar_icon_number_tv)));
        return act;
    }

    @Test
    public void aZeroCountCartRowIsDroppedWhenGoodsAreAdded() {
        // The zero-count row for 105 adds nothing to the badge, 1 + 0 = 1. After one add the badge
        // shows 2 and shopCarGoods holds a single entry, so the zero row has been dropped.
        WYouxuanAct act = openWithCart("1", saved("101", "1"), saved("105", "0"));
        tapCategory(act, 1, "海南香蕉");
        row((RecyclerView) act.findViewById(R.id.right_rv), "海南香蕉", R.id.goodsname_tv).findViewById(R.id.add_iv).performClick();
        assertEquals("2", text(act, R.id.shopcar_icon_number_tv));
        assertEquals(1, WYouxuanAct.shopCarGoods.size());
    }

    @Test
    public void withoutTheShopCheckoutAndShareStayOnTheScreen() {
        WYouxuanAct act = openWithCart("1", saved("101", "1"));
        ContactUtils.USERKEY = server.login("13800000001");
        // A session and the stored wxPPRimevalId are in place, so only the missing shop data keeps
        // checkout and share from starting.
        SPreUtils.setParam(act, "wxPPRimevalId", "gh_5c3e8a1f2d47");
        // Pointing the server property at a local address on port 9 makes the second screen's shop
        // request fail, which shows a toast. The finally restores the stub server URL even if the
        // await fails.
        System.setProperty("norsalia.server", "http://127.0.0.1:9");
        WYouxuanAct offline;
        try {
            offline = Robolectric.buildActivity(WYouxuanAct.class).setup().get();
            TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            System.setProperty("norsalia.server", server.url());
        }
        // Neither tap starts an activity, since this screen has no shop data.
        offline.findViewById(R.id.shopcar_jiesuan_tv).performClick();
        offline.findViewById(R.id.share_iv).performClick();
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    @Test
    public void shareAsksForLoginThenSharesTheShopApplet() {
        WYouxuanAct act = open();
        // While logged out, share opens the code login screen instead of sharing.
        act.findViewById(R.id.share_iv).performClick();
        Intent login = shadowOf(act).getNextStartedActivity();
        assertEquals(LoginByCodeAct.class.getName(), login.getComponent().getClassName());

        LoginByCodeAct loginAct = Robolectric.buildActivity(LoginByCodeAct.class, login).setup().get();
        ((EditText) loginAct.findViewById(R.id.phone_et)).setText("13800000001");
        ((EditText) loginAct.findViewById(R.id.code_et)).setText("1234");
        // The login screen finishing is the sign that the session now exists.
        loginAct.findViewById(R.id.login_btn).performClick();
        TestSupport.await(loginAct::isFinishing);
        // ShareAction.SENT records each share, so its size before the tap gives the index of the
        // new entry.
        int before = ShareAction.SENT.size();
        act.findViewById(R.id.share_iv).performClick();
        assertEquals(before + 1, ShareAction.SENT.size());
        // The shared applet carries the shop name as its title.
        assertEquals("优选生鲜配送店", ShareAction.SENT.get(before).getMedia().getTitle());
        assertEquals("gh_5c3e8a1f2d47", ShareAction.SENT.get(before).getMedia().getUserName());
    }

    @Test
    public void backClosesTheShop() {
        WYouxuanAct act = open();
        // The back arrow finishes the shop screen directly, with no dialog.
        act.findViewById(R.id.back_iv).performClick();
        assertTrue(act.isFinishing());
    }
}
