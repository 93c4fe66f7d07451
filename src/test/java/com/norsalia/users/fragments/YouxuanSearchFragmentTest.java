/*
 * Drives the search screen HomeSearchAct1, opened from the search entry of ShequYouXuanAct's home,
 * whose helpers start the hub, seed the cart and read rows. The first test searches all goods,
 * loads a second page by pulling up, sorts by price, searches with no match, buys from a result
 * and follows the cart bar's buttons. The others check that a failed load-more can be retried,
 * that scrolling during a new sort does not break, and that answers arriving after the screen is
 * destroyed do nothing visible. The h1000dp qualifier gives every test the same tall screen.
 */
package com.norsalia.users.fragments;

import static com.norsalia.users.activitys.ShequYouXuanActTest.hub;
import static com.norsalia.users.activitys.ShequYouXuanActTest.row;
import static com.norsalia.users.activitys.ShequYouXuanActTest.saveCart;
import static com.norsalia.users.activitys.ShequYouXuanActTest.start;
import static com.norsalia.users.activitys.ShequYouXuanActTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.TestSupport;
import com.norsalia.users.activitys.HomeSearchAct1;
import com.norsalia.users.activitys.MainTabAct;
import com.norsalia.users.activitys.ShequYouXuanAct;
import com.norsalia.users.activitys.youxuan.YouXuanCommitOrderAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The group-buy goods search (HomeSearchAct1, type 8) opened from 社区优选's home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class YouxuanSearchFragmentTest {

    /**
     * Enters the words and presses search; an empty string searches everything.
     */
    private static void search(HomeSearchAct1 act, String words) {
        ((TextView) act.findViewById(R.id.search_et)).setText(words);
        act.findViewById(R.id.search_tv).performClick();
    }

    /**
     * A synthetic upward drag from y 400 to 100 over 150 ms. When the list is already at its end,
     * the refresh layout treats it as a pull to load more.
     */
    private static void pullUp(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 100, 0));
    }

    @Test
    public void searchFindsSortsPagesAndItsRowsFillTheCartBar() {
        ShequYouXuanAct hub = hub(start("13800000002"));
        hub.findViewById(R.id.search_ll).performClick();
        HomeSearchAct1 act = Robolectric.buildActivity(HomeSearchAct1.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        // Before any search the empty-state view is shown.
        assertTrue(act.findViewById(R.id.none_ll).isShown());
        RecyclerView rows = act.findViewById(R.id.shop_rv);

        // Searching with no words returns the first page, 10 goods.
        search(act, "");
        TestSupport.await(() -> rows.getAdapter().getItemCount() == 10);
        assertEquals("东北大米", text(rows.getChildAt(0), R.id.goodsname_tv));
        // The list must be unable to scroll further down before the pull, or the drag would only
        // scroll. The total of 12 means the second page held 2 goods.
        rows.scrollToPosition(9);
        TestSupport.await(() -> !rows.canScrollVertically(1));
        pullUp(act.findViewById(R.id.refresh_srv));
        TestSupport.await(() -> rows.getAdapter().getItemCount() == 12);

        // After sorting by price the list is scrolled back to the top, where the cheapest goods,
        // 西红柿 at ￥1.99, must come first.
        act.findViewById(R.id.radio_price).performClick();
        rows.scrollToPosition(0);
        TestSupport.await(() -> rows.getChildCount() > 0 && "西红柿".equals(text(rows.getChildAt(0), R.id.goodsname_tv)));
        assertEquals("￥1.99", text(rows.getChildAt(0), R.id.price_tv));

        // A search with no match shows the no-result note and a recommendation header, and the
        // adapter then holds the 4 recommended goods.
        search(act, "没有的东西");
        TestSupport.await(act.findViewById(R.id.no_search_tv)::isShown);
        assertTrue(act.findViewById(R.id.recommend_tv).isShown());
        assertEquals(4, rows.getAdapter().getItemCount());

        search(act, "大米");
        TestSupport.await(() -> rows.getAdapter().getItemCount() == 1);
        // Buying the single match stores quantity 1 for goods 107 as type 0. The cart bar then
        // appears with a total of 29.9 and "已选1件".
        row(rows, R.id.goodsname_tv, "东北大米").findViewById(R.id.buy_btn).performClick();
        assertEquals("1", MainTabAct.dbTools.getYxGoodsByGoodsId("107", 0).getNum());
        assertTrue(act.findViewById(R.id.have_ll).isShown());
        assertEquals("29.9", text(act, R.id.hj_price_tv));
        assertEquals("已选1件", text(act, R.id.goods_num_tv));
        act.findViewById(R.id.commit_tv).performClick();
        assertEquals(YouXuanCommitOrderAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        // The cart button finishes the search screen and opens the hub.
        act.findViewById(R.id.shopcar_tv).performClick();
        assertTrue(act.isFinishing());
        assertEquals(ShequYouXuanAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Created and started only, so each caller chooses whether to resume the screen or tear it
     * down.
     */
    private static ActivityController<HomeSearchAct1> open() {
        ShequYouXuanAct hub = hub(start("13800000002"));
        hub.findViewById(R.id.search_ll).performClick();
        return Robolectric.buildActivity(HomeSearchAct1.class, shadowOf(hub).getNextStartedActivity()).create().start();
    }

    /** The search screen showing the first page of all goods. */
    private static HomeSearchAct1 searchAll() {
        HomeSearchAct1 act = open().resume().visible().get();
        search(act, "");
        TestSupport.await(() -> ((RecyclerView) act.findViewById(R.id.shop_rv)).getAdapter().getItemCount() == 10);
        return act;
    }

    /** A load-more that can't reach the server ends and says so; the next pull up loads the page. */
    @Test
    public void failedLoadMoreEndsAndTheNextPullLoads() {
        HomeSearchAct1 act = searchAll();
        RecyclerView rows = act.findViewById(R.id.shop_rv);
        rows.scrollToPosition(9);
        TestSupport.await(() -> !rows.canScrollVertically(1));
        // Points the server setting at a port on the local machine that cannot be reached. The
        // finally block calls TestSupport.server(), so the next pull reaches the test server
        // again.
        System.setProperty("norsalia.server", "http://127.0.0.1:1");
        try {
            pullUp(act.findViewById(R.id.refresh_srv));
            // The failed load-more ends with a toast that names the unreachable address.
            TestSupport.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("127.0.0.1"));
        } finally {
            TestSupport.server();
        }
        // The retry must load the second page, so the failed attempt cannot have left loading
        // stuck.
        pullUp(act.findViewById(R.id.refresh_srv));
        TestSupport.await(() -> rows.getAdapter().getItemCount() == 12);
    }

    /** A new sort empties the rows; a scroll before its answer binds none of the old ones. */
    @Test
    public void scrollWhileASortIsUnderway() {
        HomeSearchAct1 act = searchAll();
        RecyclerView rows = act.findViewById(R.id.shop_rv);
        // The scroll comes right after the sort click, before its answer, while the rows are
        // emptied. The test passes once the sorted page of 10 is shown with at least one row laid
        // out.
        act.findViewById(R.id.radio_price).performClick();
        rows.scrollBy(0, 3000);
        TestSupport.await(() -> rows.getAdapter().getItemCount() == 10 && rows.getChildCount() > 0);
    }

    /** Leaving while the cart check and a search are answered: the late answers find no views and are dropped. */
    @Test
    public void leavingWhileTheAnswersArrive() throws InterruptedException {
        start("13800000002");
        // Goods 107 is put in the cart, so opening the screen also starts a cart check alongside
        // the search.
        saveCart("107", 1);
        ActivityController<HomeSearchAct1> c = open();
        search(c.get(), "大米");
        // Gives the cart check and search answers time to be in flight before the screen is
        // stopped and destroyed.
        Thread.sleep(1000);
        c.stop().destroy();
        // The late answers must be handled on the main looper without failing once it runs idle.
        TestSupport.await(() -> shadowOf(Looper.getMainLooper()).isIdle());
    }
}
