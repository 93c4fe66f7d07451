/*
 * Exercises the group-buy goods page and its all-reviews page in Robolectric against the stub
 * server. Each test opens a page by goods id and waits for the asynchronous load to fill the views
 * before clicking. Goods 101 is an ordinary item and 107 has a daily limit of one. Goods 999 is
 * unknown, so its detail load fails. Starts of other screens are checked through the intents
 * Robolectric records, and shares through the ShareAction.SENT list.
 */
package com.norsalia.users.activitys.youxuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsalia.stub.StubServer;
import com.norsalia.users.R;
import com.norsalia.users.TestSupport;
import com.norsalia.users.activitys.HotListAct;
import com.norsalia.users.activitys.LoginByCodeAct;
import com.norsalia.users.activitys.MainTabAct;
import com.norsalia.users.activitys.PhotoSlideAct;
import com.norsalia.users.activitys.ShequYouXuanAct;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.YxGoodsSaveBean;
import com.umeng.socialize.ShareAction;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The group-buy goods page and all its reviews. */
@RunWith(RobolectricTestRunner.class)
public class YouXuanGoodsDetailActTest {
    private StubServer server;

    @Before
    public void start() {
        server = TestSupport.server();
        TestSupport.location(30.2785, 120.1470);
        Robolectric.buildActivity(MainTabAct.class).setup();
        // After MainTabAct is built with the location set above, the test waits for
        // ContactUtils.baseLocation, so no page loads before a location exists.
        TestSupport.await(() -> ContactUtils.baseLocation != null);
        ContactUtils.USERKEY = server.login("13800000001");
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private static YouXuanGoodsDetailAct open(String goodsId) {
        YouXuanGoodsDetailAct act = Robolectric.buildActivity(YouXuanGoodsDetailAct.class,
                new Intent().putExtra("goodsId", goodsId)).setup().get();
        // Price and pickup shop fill in separately, so the page counts as loaded only when both
        // are non-empty.
        TestSupport.await(() -> text(act, R.id.price_tv).length() > 0 && text(act, R.id.pick_shop_tv).length() > 0);
        return act;
    }

    @Test
    public void goodsPageShowsTheGoodsItsPickupPointServicesAndSharesIt() {
        YouXuanGoodsDetailAct act = open("101");
        assertEquals("3.9", text(act, R.id.price_tv));
        assertEquals("￥5.0", text(act, R.id.old_price));
        assertEquals("海南香蕉500g", text(act, R.id.goodsname_tv));
        assertEquals("已售120份", text(act, R.id.sale_num_tv));
        assertEquals(View.GONE, act.findViewById(R.id.limit_num_tv).getVisibility());
        assertEquals("幸福里便利店", text(act, R.id.pick_shop_tv));
        assertEquals("明日 16:00 后可取", text(act, R.id.pick_good_time_tv));
        assertEquals("次日自提 · 品质保障 · 不满意包退", text(act, R.id.service_content_tv));
        assertEquals("(12)", text(act, R.id.comment_num_tv));
        assertEquals(2, ((LinearLayout) act.findViewById(R.id.desc_ll)).getChildCount());
        // A timer updates the countdown label, so the label is awaited instead of read at once.
        TestSupport.await(() -> text(act, R.id.day_tv).equals("0天"));

        // The services dialog has one child per service: three, matching the three parts of
        // service_content_tv.
        act.findViewById(R.id.coupon_ll).performClick();
        Dialog services = ShadowDialog.getLatestDialog();
        assertEquals(3, ((ViewGroup) services.findViewById(R.id.service_ll)).getChildCount());
        services.dismiss();

        // The banner holds a ViewPager as its first child. Clicking that pager's first page opens
        // the slide viewer at 1 of 3.
        ViewPager pages = (ViewPager) ((ViewGroup) act.findViewById(R.id.goods_iv_banner)).getChildAt(0);
        pages.getChildAt(0).performClick();
        Intent photos = shadowOf(act).getNextStartedActivity();
        assertEquals(PhotoSlideAct.class.getName(), photos.getComponent().getClassName());
        PhotoSlideAct slide = Robolectric.buildActivity(PhotoSlideAct.class, photos).setup().get();
        assertEquals("1/3", text(slide, R.id.index_tv));

        act.findViewById(R.id.right_iv).performClick();
        // The last entry of ShareAction.SENT is the share just made, and its path carries the
        // goods id.
        ShareAction share = ShareAction.SENT.get(ShareAction.SENT.size() - 1);
        assertEquals("optimized/pages/goods-detail/goods-detail?goodsId=101", share.getMedia().getPath());
        assertEquals("便宜好货推荐！海南香蕉", share.getMedia().getTitle());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        act.findViewById(R.id.see_all_comment_tv).performClick();
        assertEquals("101", shadowOf(act).getNextStartedActivity().getStringExtra("goodsId"));
        act.findViewById(R.id.hot_ll).performClick();
        assertEquals(HotListAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        // The cart entry opens the shop page and also finishes this one.
        act.findViewById(R.id.cart_ll).performClick();
        assertEquals(ShequYouXuanAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertTrue(act.isFinishing());
    }

    @Test
    public void cartAndBuyNowKeepTheDailyLimit() {
        // With an empty USERKEY, adding to the cart shows a login toast and starts LoginByCodeAct
        // instead.
        ContactUtils.USERKEY = "";
        YouXuanGoodsDetailAct act = open("107");
        act.findViewById(R.id.add_cart_ll).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginByCodeAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        ContactUtils.USERKEY = server.login("13800000001");
        // Removes any cart row for 107 left from earlier, so the count starts from zero and the
        // first add gives 1.
        MainTabAct.dbTools.delYouCartGoods("107", 0);
        act.findViewById(R.id.add_cart_ll).performClick();
        assertEquals("1", MainTabAct.dbTools.getYxGoodsByGoodsId("107", 0).getNum());
        // A second add hits the limit of one per day: it shows the toast and the stored count
        // stays 1.
        act.findViewById(R.id.add_cart_ll).performClick();
        assertEquals("该商品每日最多可购1份，您\n今日购买数量已经达到上限", ShadowToast.getTextOfLatestToast());
        assertEquals("1", MainTabAct.dbTools.getYxGoodsByGoodsId("107", 0).getNum());

        // Buy now goes through the number dialog, where plus is refused the same way. Confirming
        // therefore sends exactly one of 107 to the order page under "yxGoodsBeen".
        act.findViewById(R.id.youxuan_buy_tv).performClick();
        Dialog number = ShadowDialog.getLatestDialog();
        number.findViewById(R.id.jia_tv).performClick();
        assertEquals("该商品每日最多可购1份，您\n今日购买数量已经达到上限", ShadowToast.getTextOfLatestToast());
        number.findViewById(R.id.sure_tv).performClick();
        Intent commit = shadowOf(act).getNextStartedActivity();
        assertEquals(YouXuanCommitOrderAct.class.getName(), commit.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<YxGoodsSaveBean> goods = (ArrayList<YxGoodsSaveBean>) commit.getSerializableExtra("yxGoodsBeen");
        assertEquals("107", goods.get(0).getGoodsId());
        assertEquals("1", goods.get(0).getNum());
    }

    /**
     * Waits for five filter tabs and the first page of ten reviews. It then measures and lays out
     * the tab list, because a RecyclerView that has not been laid out has no child views for
     * getChildAt to return.
     */
    private static YouXuanAllCommentsAct reviews() {
        YouXuanAllCommentsAct act = Robolectric.buildActivity(YouXuanAllCommentsAct.class,
                new Intent().putExtra("goodsId", "101")).setup().get();
        RecyclerView tabs = act.findViewById(R.id.title_rv);
        RecyclerView list = act.findViewById(R.id.comment_rv);
        TestSupport.await(() -> tabs.getAdapter().getItemCount() == 5 && list.getAdapter().getItemCount() == 10);
        tabs.measure(0, 0);
        tabs.layout(0, 0, 1000, 500);
        return act;
    }

    @Test
    public void allReviewsFilterByTabPageAndOpenTheirPictures() {
        YouXuanAllCommentsAct act = reviews();
        RecyclerView tabs = act.findViewById(R.id.title_rv);
        RecyclerView list = act.findViewById(R.id.comment_rv);
        assertEquals("全部(12)", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("有图(3)", ((TextView) tabs.getChildAt(4)).getText().toString());

        // Scrolling to item 9, the last of the first page, loads the next page and brings the
        // count to all 12.
        list.scrollToPosition(9);
        TestSupport.await(() -> list.getAdapter().getItemCount() == 12);

        // Tab 4 is the "with pictures" filter, so the list reloads with only its 3 reviews.
        tabs.getChildAt(4).performClick();
        TestSupport.await(() -> list.getAdapter().getItemCount() == 3);
        // The list is laid out tall enough for the third row to exist as a child view.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        ViewGroup pictures = list.getChildAt(2).findViewById(R.id.img_ll);
        assertEquals(2, pictures.getChildCount());
        // Clicking the second picture opens the viewer at position 1 with both urls of that
        // review.
        pictures.getChildAt(1).performClick();
        Intent photos = shadowOf(act).getNextStartedActivity();
        assertEquals(1, photos.getIntExtra("position", -1));
        assertEquals(2, ((ArrayList<?>) photos.getSerializableExtra("urls")).size());

        // Returning to tab 0 starts paging again from 10, and a second scroll again reaches 12, so
        // switching tabs resets the paging.
        tabs.getChildAt(0).performClick();
        TestSupport.await(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        TestSupport.await(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void goodsWhoseDetailFailsIsNeitherAddedSharedNorBought() {
        // The share count is taken first so the end of the test can show that no share was added.
        int shares = ShareAction.SENT.size();
        YouXuanGoodsDetailAct act = Robolectric.buildActivity(YouXuanGoodsDetailAct.class,
                new Intent().putExtra("goodsId", "999")).setup().get();
        // The failed detail load shows exactly one toast, and waiting on that count keeps the
        // clicks after the failure.
        TestSupport.await(() -> ShadowToast.shownToastCount() == 1);
        act.findViewById(R.id.add_cart_ll).performClick();
        act.findViewById(R.id.right_iv).performClick();
        act.findViewById(R.id.youxuan_buy_tv).performClick();
        YouXuanAllCommentsAct all = Robolectric.buildActivity(YouXuanAllCommentsAct.class,
                new Intent().putExtra("goodsId", "999")).setup().get();
        // The reviews page for 999 raises a second toast, and its add button leaves "商品不存在" as the
        // latest one. Nothing reaches the cart or the share list.
        TestSupport.await(() -> ShadowToast.shownToastCount() == 2);
        all.findViewById(R.id.add_cart_ll).performClick();
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
        assertNull(MainTabAct.dbTools.getYxGoodsByGoodsId("999", 0));
        assertEquals(shares, ShareAction.SENT.size());
    }

    /**
     * Walks the main looper's pending messages by reflection, through the mMessages and next
     * fields. It counts those whose target handler class name starts with CountDownTimer's, since
     * a running CountDownTimer keeps its next tick queued there.
     */
    private static int timers() {
        int n = 0;
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null;
                m = ReflectionHelpers.getField(m, "next")) {
            if (m.getTarget() != null && m.getTarget().getClass().getName().startsWith(CountDownTimer.class.getName())) n++;
        }
        return n;
    }

    @Test
    public void countdownRunsOnceAfterAReloadAndStopsWithThePage() {
        ActivityController<YouXuanGoodsDetailAct> page = Robolectric.buildActivity(YouXuanGoodsDetailAct.class,
                new Intent().putExtra("goodsId", "101")).setup();
        // One timer is pending once the page is up.
        TestSupport.await(() -> timers() == 1);
        ((TextView) page.get().findViewById(R.id.price_tv)).setText("");
        // The price was cleared just above, so the wait below shows that the restart reloaded the
        // goods. Afterwards there is still one timer: the reload replaces the countdown instead of
        // adding a second.
        page.pause().stop().restart().resume();
        TestSupport.await(() -> text(page.get(), R.id.price_tv).length() > 0);
        assertEquals(1, timers());
        // Destroying the page leaves no timer messages queued.
        page.pause().stop().destroy();
        assertEquals(0, timers());
    }

    @Test
    public void reviewsTabThatFailsToLoadLeavesAnEmptyListThatScrolls() throws IOException {
        YouXuanAllCommentsAct act = reviews();
        RecyclerView tabs = act.findViewById(R.id.title_rv);
        RecyclerView list = act.findViewById(R.id.comment_rv);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Binding port 0 picks a free port, and the socket closes when the try block ends. The
        // address then has no listener, so requests to it fail.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("norsalia.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        try {
            // Tab 1 loads from the unreachable address and ends in the bad_network toast.
            tabs.getChildAt(1).performClick();
            TestSupport.await(() -> act.getString(R.string.bad_network).equals(ShadowToast.getTextOfLatestToast()));
            // Scrolling the empty list must not fail, and the list still shows no rows.
            list.scrollBy(0, 3000);
            assertEquals(0, list.getChildCount());
        } finally {
            // In finally, the server setup from start() runs again even if an assert above fails.
            TestSupport.server();
        }
    }
}
