/*
 * Drives the hot-goods ranking screen under Robolectric against the server started by
 * TestSupport.server(), checking its category tabs, the ranked rows, their price labels and the
 * cart kept on the device. Each test opens the screen through open(), which waits until the first
 * page's list has rows and the first tab has a title. rows() then finds a page's RecyclerView
 * through the fragment tag the pager adapter uses, and row() picks one laid-out row by goods name.
 * Cart checks read both the database on MainTabAct.dbTools and the static
 * ShequYouXuanAct.shopCarGoods list, so setUp resets that list before every test.
 */
package com.norsalia.users.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.norsalia.users.R;
import com.norsalia.users.TestSupport;
import com.norsalia.users.activitys.youxuan.YouXuanCommitOrderAct;
import com.norsalia.users.activitys.youxuan.YouXuanGoodsDetailAct;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.YxGoodsSaveBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The tall screen qualifier gives room for a page's rows to be laid out as children, which the
 * getChildAt index lookups and row() rely on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class HotListActTest {

    @Before
    public void setUp() {
        TestSupport.server();
        // Building MainTabAct first sets up MainTabAct.dbTools, which the cart test reads. The
        // user key and the cart list are static, so they are emptied to keep state from earlier
        // tests out of this one.
        Robolectric.buildActivity(MainTabAct.class).setup();
        ContactUtils.USERKEY = "";
        ShequYouXuanAct.shopCarGoods = new ArrayList<>();
    }

    private static HotListAct open() {
        HotListAct act = Robolectric.buildActivity(HotListAct.class).setup().get();
        // Both the list rows and the tab titles come from the server, so the screen is only usable
        // once the first page has children and tab 0 has a title view.
        TestSupport.await(() -> rows(act, 0) != null && rows(act, 0).getChildCount() > 0
                && ((SlidingTabLayout) act.findViewById(R.id.tab_layout)).getTitleView(0) != null);
        return act;
    }

    /** The goods list of the tab at position, once its page exists. */
    private static RecyclerView rows(HotListAct act, int position) {
        ViewPager pager = act.findViewById(R.id.vpager);
        // FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<position>.
        // The fragment, or its view, is absent until the pager has created it, which is why null
        // is returned then.
        Fragment page = act.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
        return page == null || page.getView() == null ? null : (RecyclerView) page.getView().findViewById(R.id.rv);
    }

    private static View row(HotListAct act, int position, String goodsName) {
        RecyclerView rv = rows(act, position);
        // Only laid-out children are searched, so a row scrolled off screen ends in the
        // AssertionError instead of being found.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (text(rv.getChildAt(i), R.id.goodsname_tv).equals(goodsName)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + goodsName);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void rankingPerCategoryWithTabs() {
        HotListAct act = open();
        SlidingTabLayout tabs = act.findViewById(R.id.tab_layout);
        assertEquals("全部", tabs.getTitleView(0).getText().toString());
        assertEquals("粮油副食", tabs.getTitleView(2).getText().toString());
        // Tab 0 is selected on opening and has the 0xffff314a text color. After switching to page
        // 2 that color moves to tab 2, and tab 0 falls back to 0xff606060.
        assertEquals(0xffff314a, tabs.getTitleView(0).getCurrentTextColor());
        View first = rows(act, 0).getChildAt(0);
        assertEquals("海南香蕉", text(first, R.id.goodsname_tv));
        assertEquals("1", text(first, R.id.quan_iv));

        ((ViewPager) act.findViewById(R.id.vpager)).setCurrentItem(2);
        TestSupport.await(() -> tabs.getTitleView(2).getCurrentTextColor() == 0xffff314a);
        assertEquals(0xff606060, tabs.getTitleView(0).getCurrentTextColor());
        RecyclerView grain = rows(act, 2);
        // Page 2 loads its own list after the switch, so its adapter count of 3 is awaited before
        // its rows are read. Each row's sale_num names the category and the rank, 1 to 3.
        TestSupport.await(() -> grain.getAdapter().getItemCount() == 3);
        assertEquals("东北大米", text(grain.getChildAt(0), R.id.goodsname_tv));
        assertEquals("原味薯片", text(grain.getChildAt(1), R.id.goodsname_tv));
        for (int i = 0; i < 3; i++) {
            assertEquals("粮油副食本月热卖榜第" + (i + 1) + "名", text(grain.getChildAt(i), R.id.sale_num));
        }
    }

    @Test
    public void hotGoodsRowsShowPriceLabelsAndOpenTheGoods() {
        HotListAct act = open();
        View banana = row(act, 0, "海南香蕉");
        assertEquals("水果蔬菜本月热卖榜第1名", text(banana, R.id.sale_num));
        assertEquals("附近已有120人下单", text(banana, R.id.pick_order_num));
        // The saving is the old price minus the new one: 5.0 - 3.9 = 1.1.
        assertEquals("已省1.1元", text(banana, R.id.discount_tv));
        assertEquals("新鲜产地直发", text(banana, R.id.lable_tv));
        assertEquals("￥3.9", text(banana, R.id.new_price));
        assertEquals("￥5.0", text(banana, R.id.old_price));
        View apple = row(act, 0, "红富士苹果");
        // The apple row may be in a seckill. In that case discount_tv shows the seckill label and
        // the new price is 6.9; otherwise it is 9.9, so the test accepts either.
        boolean seckill = text(apple, R.id.discount_tv).equals("秒杀价");
        assertEquals(seckill ? "￥6.9" : "￥9.9", text(apple, R.id.new_price));
        assertEquals("限购3份", text(apple, R.id.limit_tv));

        banana.performClick();
        // getNextStartedActivity removes the intent it returns, so this sees only the activity
        // started by the click.
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals(YouXuanGoodsDetailAct.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("goodsId"));
    }

    @Test
    public void addAndRemoveKeepTheDeviceCart() {
        HotListAct act = open();
        // The row is looked up again for every step instead of holding the first view, as the list
        // may rebind after each count change.
        row(act, 0, "海南香蕉").findViewById(R.id.add_to_shopcar_tv).performClick();
        TestSupport.await(() -> text(row(act, 0, "海南香蕉"), R.id.goods_number_tv).equals("1"));
        row(act, 0, "海南香蕉").findViewById(R.id.add_iv).performClick();
        TestSupport.await(() -> text(row(act, 0, "海南香蕉"), R.id.goods_number_tv).equals("2"));
        assertEquals("2", MainTabAct.dbTools.getYxGoodsByGoodsId("101", 0).getNum());
        // Two units of one goods make one cart entry with a count of 2, not two entries.
        assertEquals(1, ShequYouXuanAct.shopCarGoods.size());

        row(act, 0, "海南香蕉").findViewById(R.id.minus_iv).performClick();
        row(act, 0, "海南香蕉").findViewById(R.id.minus_iv).performClick();
        // Removing the last unit brings back the add button and deletes the goods from both the
        // database and the static cart list.
        TestSupport.await(() -> row(act, 0, "海南香蕉").findViewById(R.id.add_to_shopcar_tv).getVisibility() == View.VISIBLE);
        assertNull(MainTabAct.dbTools.getYxGoodsByGoodsId("101", 0));
        assertEquals(0, ShequYouXuanAct.shopCarGoods.size());
    }

    @Test
    public void cartBarShowsTotalsAndOrders() {
        HotListAct act = open();
        // The order bar stays hidden while the cart is empty and shows after the first add.
        assertEquals(View.GONE, act.findViewById(R.id.add_order_ll).getVisibility());
        row(act, 0, "海南香蕉").findViewById(R.id.add_to_shopcar_tv).performClick();
        TestSupport.await(() -> act.findViewById(R.id.add_order_ll).getVisibility() == View.VISIBLE);
        row(act, 0, "海南香蕉").findViewById(R.id.add_iv).performClick();
        // Two bananas at 3.9 give 7.8, and two savings of 1.1 give 2.2.
        TestSupport.await(() -> text(act.getWindow().getDecorView(), R.id.total_amount_tv).equals("￥7.8"));
        assertEquals("已节省：￥2.2", text(act.getWindow().getDecorView(), R.id.discount_amount_tv));
        assertEquals(View.GONE, act.findViewById(R.id.choose_goods_btn).getVisibility());

        act.findViewById(R.id.pick_order_btn).performClick();
        Intent order = shadowOf(act).getNextStartedActivity();
        assertEquals(YouXuanCommitOrderAct.class.getName(), order.getComponent().getClassName());
        // The order screen gets the cart as a serializable list under yxGoodsBeen, with one entry
        // per goods.
        assertEquals(1, ((ArrayList<?>) order.getSerializableExtra("yxGoodsBeen")).size());
        assertEquals("101", ((YxGoodsSaveBean) ((ArrayList<?>) order.getSerializableExtra("yxGoodsBeen")).get(0)).getGoodsId());

        // the pages hold views with the same id, so the bar's own cart icon is taken from the bar
        ((View) act.findViewById(R.id.add_order_ll).getParent()).findViewById(R.id.shopcar_icon_layout).performClick();
        assertEquals(ShequYouXuanAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        // Leaving for the cart screen also finishes this one.
        assertTrue(act.isFinishing());
    }

    /** A pull down while the rows are shown, then a scroll before the answer: no row is bound from the emptied list. */
    @Test
    @Config(qualifiers = "h640dp")
    public void scrollWhileARefreshIsUnderway() {
        // The shorter screen leaves rows below the fold, so scrollBy really scrolls while the
        // pull-down refresh has the list emptied. The test passes once the same count is back and
        // rows are bound.
        HotListAct act = open();
        RecyclerView rv = rows(act, 0);
        int count = rv.getAdapter().getItemCount();
        ShequYouXuanActTest.pullDown((View) rv.getParent());
        rv.scrollBy(0, 3000);
        TestSupport.await(() -> rv.getAdapter().getItemCount() == count && rv.getChildCount() > 0);
    }
}
