/*
 * Drives the category tab of ShequYouXuanAct under Robolectric: classify opens the hub from a
 * started MainTabAct and switches to that tab, and each test then taps type rows in the left list
 * and checks the goods list on the right, the inline search panel, pull-to-refresh after a server
 * failure and leaving while loads are pending. Saved cart quantities are read back through
 * MainTabAct.dbTools, messages through ShadowToast and launched screens through the activity's
 * shadow. Helpers imported from ShequYouXuanActTest start the app, seed the saved cart, find rows
 * by text and wait for pending work; the h1000dp qualifier gives a tall screen for the lists to
 * lay out in.
 */
package com.norsalia.users.fragments.youxuan;

import static com.norsalia.users.activitys.ShequYouXuanActTest.answering;
import static com.norsalia.users.activitys.ShequYouXuanActTest.hub;
import static com.norsalia.users.activitys.ShequYouXuanActTest.leave;
import static com.norsalia.users.activitys.ShequYouXuanActTest.row;
import static com.norsalia.users.activitys.ShequYouXuanActTest.saveCart;
import static com.norsalia.users.activitys.ShequYouXuanActTest.settle;
import static com.norsalia.users.activitys.ShequYouXuanActTest.start;
import static com.norsalia.users.activitys.ShequYouXuanActTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.TestSupport;
import com.norsalia.users.activitys.HomeSearchAct1;
import com.norsalia.users.activitys.LoginByCodeAct;
import com.norsalia.users.activitys.MainTabAct;
import com.norsalia.users.activitys.ShequYouXuanAct;
import com.norsalia.stub.Fail;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The category tab of 社区优选: types on the left, their goods on the right, the inline search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ClassifyFragmentTest {

    /**
     * The click alone only switches the tab, so this waits until left_rv is shown; callers can
     * look up type rows as soon as it returns.
     */
    private static ShequYouXuanAct classify(MainTabAct main) {
        ShequYouXuanAct act = hub(main);
        act.findViewById(R.id.radio_classify).performClick();
        TestSupport.await(act.findViewById(R.id.left_rv)::isShown);
        return act;
    }

    /**
     * Goods 108 is saved at quantity 25 before the hub opens, so the oil row starts at 25, and the
     * later refused add shows that 25 is already its stock ceiling.
     */
    @Test
    public void typesShowTheirGoodsWhichAddWithinStockAndLimit() {
        MainTabAct main = start(null);
        saveCart("108", 25);
        ShequYouXuanAct act = classify(main);
        RecyclerView types = act.findViewById(R.id.left_rv);
        RecyclerView goods = act.findViewById(R.id.right_rv);
        View fruit = row(types, R.id.type_tv, "新鲜水果");
        // No type is tapped yet: the first type is selected when the tab opens, which shows as a
        // bold label.
        assertEquals(Typeface.BOLD, ((TextView) fruit.findViewById(R.id.type_tv)).getTypeface().getStyle());
        // Its goods load without a tap, so the test waits for them; one of the three is the
        // sold-out orange.
        TestSupport.await(() -> goods.getAdapter().getItemCount() == 3);
        View orange = row(goods, R.id.goodsname_tv, "赣南脐橙");
        assertEquals("已售罄", text(orange, R.id.buy_btn));
        assertTrue(orange.findViewById(R.id.sellout_iv).isShown());

        row(types, R.id.type_tv, "厨房用品").performClick();
        // 厨房用品 has no goods, so both the adapter count and the laid-out children must drop to
        // zero, proving nothing from the previous type lingers on screen.
        TestSupport.await(() -> goods.getAdapter().getItemCount() == 0);
        assertEquals(0, goods.getChildCount());

        row(types, R.id.type_tv, "米面粮油").performClick();
        TestSupport.await(() -> goods.getAdapter().getItemCount() == 3);
        // Once another type is selected this label's typeface may be null, so only a non-null bold
        // typeface fails the check.
        Typeface normal = ((TextView) row(types, R.id.type_tv, "新鲜水果").findViewById(R.id.type_tv)).getTypeface();
        assertFalse(normal != null && normal.isBold());
        // The buy button adds one rice (goods 107) to the saved cart at once, and the bar total
        // then covers the 25 saved oils plus this rice.
        row(goods, R.id.goodsname_tv, "东北大米").findViewById(R.id.buy_btn).performClick();
        assertEquals("1", MainTabAct.dbTools.getYxGoodsByGoodsId("107", 0).getNum());
        assertEquals("949.9", text(act.findViewById(R.id.shopcar_ll), R.id.hj_price_tv));
        // Rice allows one per day, so a second add is refused with the daily-limit message.
        row(goods, R.id.goodsname_tv, "东北大米").findViewById(R.id.add_iv).performClick();
        assertEquals("抱歉，该商品每日最多可购1份，您今日购买数量已达上限", ShadowToast.getTextOfLatestToast());
        View oil = row(goods, R.id.goodsname_tv, "花生油");
        assertEquals("25", text(oil, R.id.goods_number_tv));
        // One more oil is refused for stock, and the saved quantity must stay at 25 rather than
        // rising to 26.
        oil.findViewById(R.id.add_iv).performClick();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals("25", MainTabAct.dbTools.getYxGoodsByGoodsId("108", 0).getNum());

        // With start(null), tapping a goods row starts LoginByCodeAct for a result.
        oil.performClick();
        Intent login = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(LoginByCodeAct.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void inlineSearchShowsItsOwnResultsAndBackLeavesIt() {
        ShequYouXuanAct act = classify(start(null));
        // The search field, its results list and the error panel sit under shop_layout's parent,
        // so lookups go through that page view.
        View page = (View) act.findViewById(R.id.shop_layout).getParent();
        TextView words = page.findViewById(R.id.search_et);
        RecyclerView results = page.findViewById(R.id.search_goods_rv);
        words.setText("苹果");
        page.findViewById(R.id.search_tv).performClick();
        // A search hides the goods panel and shows its own results list; 苹果 matches the one apple.
        TestSupport.await(() -> results.getAdapter().getItemCount() == 1);
        assertTrue(results.isShown());
        assertFalse(page.findViewById(R.id.shop_layout).isShown());
        assertEquals("红富士苹果 1kg", text(row(results, R.id.goodsname_tv, "红富士"), R.id.goodsname_tv));

        words.setText("米");
        page.findViewById(R.id.search_tv).performClick();
        // The count is still 1 after searching 米, so the first row's name is also checked to prove
        // the list now holds the rice rather than the apple.
        TestSupport.await(() -> results.getAdapter().getItemCount() == 1 && find(results, "东北大米"));
        words.setText("没有的东西");
        page.findViewById(R.id.search_tv).performClick();
        // A word with no matches shows error_layout instead of an empty list.
        TestSupport.await(page.findViewById(R.id.error_layout)::isShown);

        // The first back press leaves search and brings the goods panel back instead of closing
        // the screen.
        page.findViewById(R.id.search_back_iv).performClick();
        assertTrue(page.findViewById(R.id.shop_layout).isShown());
        // Outside search mode, tapping the field opens HomeSearchAct1 with a "type" extra of 8
        // instead of searching inline.
        words.performClick();
        Intent search = shadowOf(act).getNextStartedActivity();
        assertEquals(HomeSearchAct1.class.getName(), search.getComponent().getClassName());
        assertEquals(8, search.getIntExtra("type", 0));
        // With no search open, back finishes the activity.
        page.findViewById(R.id.search_back_iv).performClick();
        assertTrue(act.isFinishing());
    }

    /**
     * Both types list three goods, so the count alone cannot tell their answers apart; looking up
     * 赣南脐橙 shows the later tap's goods won.
     */
    @Test
    public void aSecondTypeTappedBeforeTheFirstAnswersShowsOnlyItsGoods() {
        ShequYouXuanAct act = classify(start(null));
        RecyclerView types = act.findViewById(R.id.left_rv);
        RecyclerView goods = act.findViewById(R.id.right_rv);
        TestSupport.await(() -> goods.getAdapter().getItemCount() == 3);
        View rice = row(types, R.id.type_tv, "米面粮油");
        View fruit = row(types, R.id.type_tv, "新鲜水果");
        rice.performClick();
        fruit.performClick();
        // settle lets both pending answers arrive, whatever their order.
        settle();
        assertEquals(3, goods.getAdapter().getItemCount());
        row(goods, R.id.goodsname_tv, "赣南脐橙");
    }

    @Test
    public void aFailedRefreshEndsSoTheNextPullReloads() {
        ShequYouXuanAct act = classify(start(null));
        RecyclerView goods = act.findViewById(R.id.right_rv);
        TestSupport.await(() -> goods.getAdapter().getItemCount() == 3);
        // Inside the answering block the goods query throws Fail 0500, so the pull made there ends
        // with the server's message toasted.
        answering("goods", "queryYXGoodsForType", real -> r -> {
            throw new Fail("0500", "网络繁忙");
        }, () -> {
            pull(goods);
            TestSupport.await(() -> "网络繁忙".equals(ShadowToast.getTextOfLatestToast()));
        });
        // This pull, made after answering returns, must load the three goods again, which only
        // happens if the failed refresh was finished.
        pull(goods);
        TestSupport.await(() -> goods.getAdapter().getItemCount() == 3);
    }

    @Test
    public void leavingWhileGoodsAndSearchResultsLoad() {
        ShequYouXuanAct act = classify(start(null));
        View page = (View) act.findViewById(R.id.shop_layout).getParent();
        // A type load and a search are both left pending when leave runs.
        row(act.findViewById(R.id.left_rv), R.id.type_tv, "米面粮油").performClick();
        ((TextView) page.findViewById(R.id.search_et)).setText("米");
        page.findViewById(R.id.search_tv).performClick();
        leave();
    }

    /**
     * Sends a down event at y 10 and an up event at y 600, 100 ms later, to the
     * SmartRefreshLayout; content's parent must be that layout or the cast throws.
     */
    private static void pull(View content) {
        SmartRefreshLayout refresh = (SmartRefreshLayout) content.getParent();
        long t = SystemClock.uptimeMillis();
        refresh.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        refresh.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    /**
     * Only the first child is checked, and only by name prefix, so a list with nothing laid out
     * yet returns false.
     */
    private static boolean find(RecyclerView rv, String name) {
        return rv.getChildCount() > 0 && text(rv.getChildAt(0), R.id.goodsname_tv).startsWith(name);
    }
}
