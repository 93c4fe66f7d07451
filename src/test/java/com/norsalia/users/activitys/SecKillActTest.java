/*
 * Robolectric tests of the flash-sale screen opened for activity "1". It lists three goods under
 * one tab per session and keeps a cart in two places: rows in the device database behind
 * MainTabAct.dbTools, and the in-memory ShequYouXuanAct.shopCarGoods. setUp clears the signed-in
 * key and the in-memory list so that each test starts signed out with an empty list. Tests seed
 * database rows with inCart before calling open, so the screen restores them when it starts. open
 * waits for the list and the delayed reselection of the running tab. row then scrolls position by
 * position to find a goods row by its name. Which session is running is read from the tabs at run
 * time, and the assertions branch or index on it.
 */
package com.norsalia.users.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.TestSupport;
import com.norsalia.users.activitys.youxuan.YouXuanCommitOrderAct;
import com.norsalia.users.activitys.youxuan.YouXuanGoodsDetailAct;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.YxGoodsListBean;
import com.norsalia.users.beans.YxGoodsSaveBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SecKillActTest {

    @Before
    public void setUp() {
        TestSupport.server();
        // MainTabAct is built before any test touches MainTabAct.dbTools, which the cart helpers
        // and the assertions use.
        Robolectric.buildActivity(MainTabAct.class).setup();
        // An empty key means signed out, so a tap on a row first leads to the login screen, as
        // rowsCommitHomeAndCartNavigate checks.
        ContactUtils.USERKEY = "";
        // shopCarGoods is static, so it is replaced here so that goods from an earlier test don't
        // carry over.
        ShequYouXuanAct.shopCarGoods = new ArrayList<>();
    }

    /**
     * Writes a type-0 cart row with its count, price and original price straight to the database.
     * When this runs before open, the screen reads the row back and counts it in the totals.
     */
    private static void inCart(String goodsId, int num, String price, String originalPrice) {
        YxGoodsSaveBean bean = new YxGoodsSaveBean();
        bean.setGoodsId(goodsId);
        bean.setNum(String.valueOf(num));
        bean.setGoodsPirce(price);
        bean.setGoodsOriginalPrice(originalPrice);
        bean.setGoodsType(0);
        MainTabAct.dbTools.insertYouxuanCartData(bean);
    }

    private static SecKillAct open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecKillAct.class);
        intent.putExtra("activityId", "1");
        SecKillAct act = Robolectric.buildActivity(SecKillAct.class, intent).setup().get();
        RecyclerView rv = act.findViewById(R.id.recyclerView);
        // The list is ready once the adapter holds the three goods and at least one row has been
        // laid out.
        TestSupport.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3 && rv.getChildCount() > 0);
        // the running session's tab is selected again 100 ms after the list is filled
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return act;
    }

    /** The goods' row, scrolled into view: the list shows two of its three rows, and opens at the running session's. */
    private static View row(SecKillAct act, String goodsName) {
        RecyclerView rv = act.findViewById(R.id.recyclerView);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // scrollToPosition only takes effect on the next layout pass, so the list is measured
            // and laid out again at its current size before findViewByPosition can see the row.
            rv.scrollToPosition(i);
            rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
            rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
            View row = rv.getLayoutManager().findViewByPosition(i);
            if (row != null && text(row, R.id.name_tv).equals(goodsName)) {
                return row;
            }
        }
        // No position held a row with that name.
        throw new AssertionError("no row " + goodsName);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String tabStatus(TabLayout.Tab tab) {
        // The tab's status text, such as the running or the upcoming status, sits in type_tv of
        // its custom view.
        return text(tab.getCustomView(), R.id.type_tv);
    }

    @Test
    public void sessionsAreTabsAndTheRunningOneIsSelected() {
        SecKillAct act = open();
        TabLayout tabs = act.findViewById(R.id.tablayout);
        // There is one tab per session. The first and the last are checked by their start times.
        assertEquals(3, tabs.getTabCount());
        assertEquals("00:00", text(tabs.getTabAt(0).getCustomView(), R.id.time_tv));
        assertEquals("20:00", text(tabs.getTabAt(2).getCustomView(), R.id.time_tv));
        // The running session's tab is selected after a delay, so the test waits for the selection
        // and for its status.
        TestSupport.await(() -> tabs.getSelectedTabPosition() >= 0 && "抢购中".equals(tabStatus(tabs.getTabAt(tabs.getSelectedTabPosition()))));
        TextView selected = tabs.getTabAt(tabs.getSelectedTabPosition()).getCustomView().findViewById(R.id.type_tv);
        // The selected tab's status is drawn in 0xffff314a. Once another tab is chosen, it turns
        // 0xffffffff and the new one takes the red.
        assertEquals(0xffff314a, selected.getCurrentTextColor());

        // the last session's row cannot reach the top of the list, so an earlier one is chosen
        int other = tabs.getSelectedTabPosition() == 0 ? 1 : 0;
        tabs.getTabAt(other).select();
        TestSupport.await(() -> tabs.getSelectedTabPosition() == other);
        assertEquals(0xffffffff, selected.getCurrentTextColor());
        assertEquals(0xffff314a, ((TextView) tabs.getTabAt(other).getCustomView().findViewById(R.id.type_tv)).getCurrentTextColor());
        // Choosing a tab scrolls the list so that the session's row at the same position is the
        // first one visible.
        assertEquals(other, ((LinearLayoutManager) ((RecyclerView) act.findViewById(R.id.recyclerView)).getLayoutManager()).findFirstVisibleItemPosition());
        // Each row shows its session time in head_tv.
        assertEquals("10:00", text(row(act, "红富士苹果"), R.id.head_tv));
    }

    @Test
    public void buyAndStepperKeepTheCartAndItsTotals() {
        SecKillAct act = open();
        TabLayout tabs = act.findViewById(R.id.tablayout);
        TestSupport.await(() -> tabs.getSelectedTabPosition() >= 0);
        String[] names = {"西红柿", "红富士苹果", "原味薯片"};
        String[] prices = {"1.99", "6.9", "3.9"};
        String[] originals = {"4.0", "12.0", "7.5"};
        int running = 0;
        // The running session's index also indexes names, prices and originals, which list the
        // goods in session order.
        for (int i = 0; i < 3; i++) {
            if ("抢购中".equals(tabStatus(tabs.getTabAt(i)))) {
                running = i;
            }
        }
        String name = names[running];
        // Buy puts the count at 1 and shows the stepper in place of the button. The price is saved
        // with the database row.
        row(act, name).findViewById(R.id.buy_btn).performClick();
        TestSupport.await(() -> text(row(act, name), R.id.goods_number_tv).equals("1"));
        assertEquals(View.VISIBLE, row(act, name).findViewById(R.id.goods_number_layout).getVisibility());
        assertEquals(prices[running], MainTabAct.dbTools.getYxGoodsList(0).get(0).getGoodsPirce());
        assertEquals(View.VISIBLE, act.findViewById(R.id.have_ll).getVisibility());
        // The total is printed as a double, so "6.9" stays 6.9 and "1.99" stays 1.99.
        assertEquals(String.valueOf(Double.parseDouble(prices[running])), text(act.getWindow().getDecorView(), R.id.hj_price_tv));
        assertEquals("已选1件", text(act.getWindow().getDecorView(), R.id.goods_num_tv));
        // The saving is the original price minus the price, and BigDecimal keeps it exact. For
        // example, 4.0 - 1.99 gives 2.01, where double subtraction would give 2.0100000000000002.
        assertEquals("已节省:￥" + new java.math.BigDecimal(originals[running]).subtract(new java.math.BigDecimal(prices[running])).doubleValue(),
                text(act.getWindow().getDecorView(), R.id.js_price_tv));

        // Minus at a count of 1 deletes the database row and brings the buy button back. The price
        // bar (have_ll) gives way to the empty view (none_ll).
        row(act, name).findViewById(R.id.minus_iv).performClick();
        TestSupport.await(() -> row(act, name).findViewById(R.id.buy_btn).getVisibility() == View.VISIBLE);
        assertEquals(0, MainTabAct.dbTools.getYxGoodsList(0).size());
        assertEquals(View.GONE, act.findViewById(R.id.have_ll).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.none_ll).getVisibility());
    }

    @Test
    public void cartRulesLimitStockAndSessionStatus() {
        // Goods 102 already holds 3, which is its daily limit, so add is refused with a toast.
        inCart("102", 3, "6.9", "12.0");
        // A count of 1000 is above what is in stock for goods 106, so add is refused with the
        // stock toast.
        inCart("106", 1000, "1.99", "4.0");
        SecKillAct act = open();
        row(act, "红富士苹果").findViewById(R.id.add_iv).performClick();
        assertEquals("抱歉，该商品每日最多可购3份，您今日购买数量已达上限", ShadowToast.getTextOfLatestToast());
        row(act, "西红柿").findViewById(R.id.add_iv).performClick();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        // The refused add left the saved count of 102 at 3.
        assertEquals("3", MainTabAct.dbTools.getYxGoodsByGoodsId("102", 0).getNum());

        View chips = row(act, "原味薯片");
        TabLayout tabs = act.findViewById(R.id.tablayout);
        // The status of the last session's tab decides the outcome. While it is upcoming, the buy
        // button only changes its text and nothing is saved. Otherwise the goods go into the cart
        // with a count of 1.
        String status = tabStatus(tabs.getTabAt(2));
        chips.findViewById(R.id.buy_btn).performClick();
        if ("即将开抢".equals(status)) {
            assertEquals("尚未开始", text(chips, R.id.buy_btn));
            assertNull(MainTabAct.dbTools.getYxGoodsByGoodsId("110", 0));
        } else {
            assertEquals("加入购物车", text(chips, R.id.buy_btn));
            assertEquals("1", MainTabAct.dbTools.getYxGoodsByGoodsId("110", 0).getNum());
        }
    }

    @Test
    public void cartIsRestoredFromTheDeviceOnResume() {
        inCart("101", 2, "3.9", "5.0");
        inCart("105", 1, "2.5", "3.0");
        SecKillAct act = open();
        View root = act.getWindow().getDecorView();
        // The restored cart comes from the two seeded rows. 2 + 1 gives 3 items. The total is 2 ×
        // 3.9 + 2.5 = 10.3, and the saving is 2 × (5.0 − 3.9) + (3.0 − 2.5) = 2.7.
        TestSupport.await(() -> text(root, R.id.goods_num_tv).equals("已选3件"));
        assertEquals("10.3", text(root, R.id.hj_price_tv));
        assertEquals("已节省:￥2.7", text(root, R.id.js_price_tv));
        // Two goods ids give two entries in the in-memory cart, whatever their counts.
        assertEquals(2, ShequYouXuanAct.shopCarGoods.size());
    }

    /** Goods the server gives no original price save nothing: the saving leaves them out. */
    @Test
    public void goodsWithoutOriginalPriceSaveNothing() {
        inCart("102", 1, "9.9", "12.0");
        inCart("101", 2, "3.9", "5.0");
        SecKillAct act = open();
        TestSupport.await(() -> ShequYouXuanAct.shopCarGoods.size() == 2);
        for (YxGoodsListBean goods : ShequYouXuanAct.shopCarGoods) {
            // The original price is cleared only after the cart has loaded, so it is the recount
            // set off by the next tap that reads the null.
            if ("101".equals(goods.getGoodsId())) goods.setOriginalPrice(null);
        }
        // Minus on goods 102 at a count of 1 removes it, leaving only goods 101. That row has no
        // original price, so the saving becomes 0.0.
        row(act, "红富士苹果").findViewById(R.id.minus_iv).performClick();
        assertEquals("已节省:￥0.0", text(act.getWindow().getDecorView(), R.id.js_price_tv));
    }

    @Test
    public void rowsCommitHomeAndCartNavigate() {
        inCart("101", 2, "3.9", "5.0");
        SecKillAct act = open();
        row(act, "红富士苹果").performClick();
        // While signed out, a tap on a row opens the login screen instead of the goods detail.
        assertEquals(LoginByCodeAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        ContactUtils.USERKEY = TestSupport.server().login("13600001111");
        row(act, "红富士苹果").performClick();
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals(YouXuanGoodsDetailAct.class.getName(), detail.getComponent().getClassName());
        // Once signed in, the same tap opens the detail, with the row's goods id as an extra.
        assertEquals("102", detail.getStringExtra("goodsId"));

        TestSupport.await(() -> ShequYouXuanAct.shopCarGoods.size() == 1);
        act.findViewById(R.id.commit_tv).performClick();
        Intent commit = shadowOf(act).getNextStartedActivity();
        assertEquals(YouXuanCommitOrderAct.class.getName(), commit.getComponent().getClassName());
        // The commit passes the cart rows as a serializable list of YxGoodsSaveBean, with the
        // goods id and count taken from the seeded row.
        ArrayList<?> goods = (ArrayList<?>) commit.getSerializableExtra("yxGoodsBeen");
        assertEquals("101", ((YxGoodsSaveBean) goods.get(0)).getGoodsId());
        assertEquals("2", ((YxGoodsSaveBean) goods.get(0)).getNum());

        act.findViewById(R.id.shopcar_tv).performClick();
        assertEquals(ShequYouXuanAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        // The cart button opens the community picks screen and finishes this one.
        assertTrue(act.isFinishing());
    }
}
