/*
 * Tests the membership invite screen. It covers the summary filled from the server for a logged-in
 * user, the tab strip tied to a ViewPager, the share action, and the two record lists on
 * InviteShareListFragment pages with paging, pull-down refresh, and failing or silent requests.
 * open() logs in through the test server and passes a nickname and head picture in the starting
 * intent, and page() takes the fragment for each pager position from the adapter. Two tests point
 * the norsalia.server system property at a local address that fails or never answers. Both call
 * TestSupport.server() in a finally block, which the later steps rely on to reach the test server
 * again.
 */
package com.norsalia.users.activitys;

import static com.norsalia.users.activitys.ShequYouXuanActTest.pullDown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.TestSupport;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.fragments.InviteShareListFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Invites for the membership (user 10001 has invited 23 friends: 8 month, 8 quarter and 7 year cards). */
@RunWith(RobolectricTestRunner.class)
public class InviteShareActTest {

    private static InviteShareAct open() {
        ContactUtils.USERKEY = TestSupport.server().login("13800000001");
        Intent intent = new Intent().putExtra("nickName", "小林").putExtra("headPic", "https://img.example/head.png");
        return Robolectric.buildActivity(InviteShareAct.class, intent).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View page(InviteShareAct act, int i) {
        // Both pages are expected to be InviteShareListFragment, position 0 for invites and
        // position 1 for commission records.
        Fragment f = ((FragmentPagerAdapter) ((ViewPager) act.findViewById(R.id.vp)).getAdapter()).getItem(i);
        assertTrue(f instanceof InviteShareListFragment);
        return f.getView();
    }

    @Test
    public void summaryAndTabsFollowTheServerAndEachOther() {
        InviteShareAct act = open();
        View root = act.getWindow().getDecorView();
        // The summary arrives from the server, so the invite count is awaited before any field is
        // read.
        TestSupport.await(() -> text(root, R.id.invite_num_tv).length() > 0);

        assertEquals("邀请好友开会员得佣金", text(root, R.id.title_tv));
        assertEquals("小林", text(root, R.id.nickname_tv));
        assertEquals("23人", text(root, R.id.invite_num_tv));
        // The commission agrees with 3 per card month: 8 month cards × 3 + 8 quarter cards × 9 + 7
        // year cards × 36 = 24 + 72 + 252 = 348.
        assertEquals("348元", text(root, R.id.yongjin_tv));
        assertEquals("每成功邀请好友开通一个月会员，获得3元佣金，好友开通时间越长，获得佣金越多", text(root, R.id.desc_tv));
        ViewGroup tab = act.findViewById(R.id.tab);
        ViewPager vp = act.findViewById(R.id.vp);
        // Clicking tab 1 moves the pager, and moving the pager back selects tab 0, so the two stay
        // in step both ways.
        tab.getChildAt(1).performClick();
        assertEquals(1, vp.getCurrentItem());
        vp.setCurrentItem(0);
        assertTrue(tab.getChildAt(0).isSelected());
    }

    @Test
    public void shareSendsTheInviteMiniProgramToWeChat() {
        InviteShareAct act = open();
        TestSupport.await(() -> text(act.getWindow().getDecorView(), R.id.invite_num_tv).length() > 0);
        // ShareAction.SENT collects each share sent, so its size before the click tells which
        // entry the click adds.
        int sent = ShareAction.SENT.size();
        act.findViewById(R.id.share_ll).performClick();

        assertEquals(sent + 1, ShareAction.SENT.size());
        ShareAction share = ShareAction.SENT.get(sent);
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        assertTrue(share.getMedia().getTitle(), share.getMedia().getTitle().endsWith("超级会员，领取5元无门槛优惠券！开通即领4张无门槛券"));
        String path = share.getMedia().getPath();
        assertTrue(path, path.startsWith("/pages/share-vip/share-vip?userInfo={"));
        // The mini-program path carries the user info as JSON, which holds the current user key
        // and the logged-in phone.
        assertTrue(path, path.contains("\"userId\":\"" + ContactUtils.USERKEY + "\"") && path.contains("\"phone\":\"13800000001\""));
    }

    /** Both record pages: 20 a page, newest first; scrolling to the end loads the rest, a pull down starts again. */
    @Test
    public void recordListsPageWithLoadMoreAndRefresh() {
        InviteShareAct act = open();
        RecyclerView invites = page(act, 0).findViewById(R.id.rv);
        RecyclerView rebates = page(act, 1).findViewById(R.id.rv);
        // Each list loads its first page of 20 records, so 20 rows are awaited on both before any
        // is read.
        TestSupport.await(() -> invites.getAdapter().getItemCount() == 20 && rebates.getAdapter().getItemCount() == 20);
        View first = invites.getChildAt(0);
        assertEquals("好友23", text(first, R.id.nickname_tv));
        // Invite rows show the friend's name, and their date_tv holds the time followed by the
        // card type. Commission rows use the same views, with the amount in nickname_tv and the
        // head picture hidden.
        assertEquals("2026-11-23 10:22季卡", text(first, R.id.date_tv));
        assertEquals(View.VISIBLE, first.findViewById(R.id.head_iv).getVisibility());
        vpToPage(act, 1);
        View rebate = rebates.getChildAt(0);
        assertEquals("9元", text(rebate, R.id.nickname_tv));
        assertEquals("2026-11-23 10:22获得", text(rebate, R.id.date_tv));
        assertEquals(View.GONE, rebate.findViewById(R.id.head_iv).getVisibility());

        // Reaching position 19, the last of the first 20, triggers the load-more that brings in
        // the last 3 of 23. Position 22 then holds the oldest invite.
        invites.scrollToPosition(19);
        TestSupport.await(() -> invites.getAdapter().getItemCount() == 23);
        invites.scrollToPosition(22);
        TestSupport.await(() -> invites.findViewHolderForAdapterPosition(22) != null);
        assertEquals("好友01", text(invites.findViewHolderForAdapterPosition(22).itemView, R.id.nickname_tv));

        invites.scrollToPosition(0);
        // The pull down only refreshes once the list is back at its top, so that is awaited first.
        // The touch then drags from y 10 to y 600 within 100 ms.
        TestSupport.await(() -> !invites.canScrollVertically(-1));
        SmartRefreshLayout refresh = page(act, 0).findViewById(R.id.refresh_view);
        long t = SystemClock.uptimeMillis();
        refresh.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        refresh.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
        // A refresh starts again from the first page, so the count drops from 23 back to 20.
        TestSupport.await(() -> invites.getAdapter().getItemCount() == 20);
    }

    private static void vpToPage(InviteShareAct act, int i) {
        ((ViewPager) act.findViewById(R.id.vp)).setCurrentItem(i);
    }

    /** A pull down, then a scroll before the answer comes: no row is bound from the emptied list. */
    @Test
    public void scrollWhileARefreshIsUnderway() {
        InviteShareAct act = open();
        RecyclerView invites = page(act, 0).findViewById(R.id.rv);
        TestSupport.await(() -> invites.getAdapter().getItemCount() == 20);
        // The refresh empties the list until its answer comes. The scroll right after it must not
        // bind a row from that empty list, and the test then waits for 20 rows to be bound again.
        pullDown(page(act, 0).findViewById(R.id.refresh_view));
        invites.scrollBy(0, 3000);
        TestSupport.await(() -> invites.getAdapter().getItemCount() == 20 && invites.getChildCount() > 0);
    }

    /** Records that can't be fetched: the user is told, and a later pull down loads them. */
    @Test
    public void unreachableServerIsToldAndALaterPullLoads() {
        InviteShareAct act = open();
        RecyclerView invites = page(act, 0).findViewById(R.id.rv);
        TestSupport.await(() -> invites.getAdapter().getItemCount() == 20);
        View refresh = page(act, 0).findViewById(R.id.refresh_view);
        // The request to port 1 on the local host is expected to fail, so the refresh should end
        // with the bad_network toast.
        System.setProperty("norsalia.server", "http://127.0.0.1:1");
        try {
            pullDown(refresh);
            TestSupport.await(() -> act.getString(R.string.bad_network).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            TestSupport.server();
        }
        // With the test server back, a fresh pull down loads the first 20 again.
        pullDown(refresh);
        TestSupport.await(() -> invites.getAdapter().getItemCount() == 20);
    }

    /** Leaving while the records still load: their late answer finds the views gone and is dropped. */
    @Test
    public void leavingWhileTheRecordsLoad() throws IOException {
        ContactUtils.USERKEY = TestSupport.server().login("13800000001");
        // A bound socket that never answers leaves the screen's first requests waiting. The
        // activity is torn down during that wait, and closing the socket at the end of the try
        // ends those requests with a failure.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("norsalia.server", "http://127.0.0.1:" + silent.getLocalPort());
            Robolectric.buildActivity(InviteShareAct.class, new Intent()).setup().pause().stop().destroy();
        } finally {
            TestSupport.server();
        }
        // The network failure toast showing after the activity was destroyed is the sign that the
        // late answer was still handled.
        TestSupport.await(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
    }
}
