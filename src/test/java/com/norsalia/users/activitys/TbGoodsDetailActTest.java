/*
 * Drives TbGoodsDetailAct through Robolectric against the server from TestSupport.server(),
 * covering the goods display, the scroll-driven title and tabs, collecting, buying, sharing, a
 * failed authorisation sign-in, and navigation from banners and related goods. Every test opens
 * the screen through open(), which waits for the price text, so later checks run on loaded data.
 * Login state is the static ContactUtils.USERKEY: setUp clears it before each test and login()
 * sets it, so clicks made before login() are expected to route to LoginByCodeAct. Authorisation
 * codes reach the screen as GetTbkCodeEvent posts on the default EventBus, tagged with the
 * activity's name.
 */
package com.norsalia.users.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.TestSupport;
import com.norsalia.users.base.ContactUtils;

import com.norsalia.users.event.GetTbkCodeEvent;
import com.norsalia.users.ui.NoticeDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TbGoodsDetailActTest {
    /**
     * Goods id used by most tests. The first related goods of this item carries 580012345602, the
     * id that authorisationSignInFailsWithItsMessage opens directly.
     */
    private static final String GOODS = "580012345601";

    @Before
    public void setUp() {
        // Touches the shared server before any activity is built, and clears the user key so each
        // test starts logged out whatever order the tests run in.
        TestSupport.server();
        ContactUtils.USERKEY = "";
    }

    private static TbGoodsDetailAct open(String numIid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TbGoodsDetailAct.class);
        intent.putExtra("num_iid", numIid);
        intent.putExtra("shop_dsr", "");
        intent.putExtra("shop_title", "果园直供旗舰店");
        TbGoodsDetailAct act = Robolectric.buildActivity(TbGoodsDetailAct.class, intent).setup().get();
        // The share price text stays empty until the goods answer arrives, so a non-empty value
        // marks the screen as loaded.
        TestSupport.await(() -> !text(act, R.id.share_money_tv).isEmpty());
        return act;
    }

    private static String text(TbGoodsDetailAct act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(TbGoodsDetailAct act) {
        return act.findViewById(R.id.recycler_view);
    }

    /** The row of the detail list at adapter position (0 = banner header), scrolled into view as a finger would. */
    private static View row(TbGoodsDetailAct act, int position) {
        RecyclerView rv = list(act);
        // Each poll returns true once the holder for the position is laid out; otherwise it
        // scrolls down 200 pixels and returns false, so rows below the visible area are reached
        // step by step. It only ever scrolls downwards.
        TestSupport.await(() -> {
            if (rv.findViewHolderForAdapterPosition(position) != null) {
                return true;
            }
            rv.scrollBy(0, 200);
            return false;
        });
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void login() {
        login("13700001111");
    }

    private static void login(String phone) {
        // Stores the key the server returns for this phone. Clicks made after this call act as a
        // logged-in user, and the tests below rely on that.
        ContactUtils.USERKEY = TestSupport.server().login(phone);
    }

    private static Intent next(TbGoodsDetailAct act) {
        // Pops the next started Intent from the shadow, so each call consumes one launch and
        // successive calls return successive launches.
        return shadowOf(act).getNextStartedActivity();
    }

    @Test
    public void showsGoodsWithDescriptionPicturesAndRelatedGoods() {
        TbGoodsDetailAct act = open(GOODS);
        assertEquals("￥16.3", text(act, R.id.share_money_tv));
        assertEquals("￥16.3", text(act, R.id.buy_money_tv));
        assertEquals("收藏", text(act, R.id.sc_tv));
        // The four adapter items are the banner header at 0, the goods row at 1, the description
        // pictures at 2 and the related goods at 3. These are the positions passed to row() below.
        assertEquals(4, list(act).getAdapter().getItemCount());
        View goods = row(act, 1);
        assertEquals("【淘宝】四川丑橘 新鲜当季水果 5斤装", ((TextView) goods.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("5元券", ((TextView) goods.findViewById(R.id.coupon_tv)).getText().toString());
        assertEquals(3, ((LinearLayout) row(act, 2).findViewById(R.id.imgs_ll)).getChildCount());
        RecyclerView related = row(act, 3).findViewById(R.id.goods_rv);
        // Related goods load separately from the detail, so the test waits for all five of them
        // instead of asserting at once.
        TestSupport.await(() -> related.getAdapter().getItemCount() == 5);
    }

    /** The description's host answers 404 (its path under a folder the server doesn't serve); the app's calls still work. */
    @Test
    public void goodsShowWhenTheirDescriptionCannotBeDownloaded() {
        System.setProperty("norsalia.server", TestSupport.server().url() + "/gone");
        assertEquals("￥16.3", text(open(GOODS), R.id.share_money_tv));
    }

    @Test
    public void titleFadesInOnScrollAndTabsJumpToSections() {
        TbGoodsDetailAct act = open(GOODS);
        View tabs = act.findViewById(R.id.button);
        // The tabs start hidden at the top of the page. Scrolling down to row 3 reveals them and
        // makes the title bar fully opaque white.
        assertEquals(View.GONE, tabs.getVisibility());
        row(act, 3);
        TestSupport.await(() -> tabs.getVisibility() == View.VISIBLE);
        assertEquals(0xffffffff, ((ColorDrawable) act.findViewById(R.id.title_bar).getBackground()).getColor());

        act.findViewById(R.id.goods_tv).performClick();
        TestSupport.await(() -> tabs.getVisibility() == View.GONE);
        // Tapping the goods tab scrolls back to the top section, so the tabs hide again and the
        // bar background's alpha returns to 0.
        assertEquals(0, ((ColorDrawable) act.findViewById(R.id.title_bar).getBackground()).getAlpha());

        act.findViewById(R.id.imgs_tv).performClick();
        // The selected tab is marked by its text colour, so polling on that colour waits for the
        // scroll to the description section to finish.
        TestSupport.await(() -> ((TextView) act.findViewById(R.id.imgs_tv)).getCurrentTextColor() == 0xffff314a);
        assertEquals(View.VISIBLE, tabs.getVisibility());
    }

    @Test
    public void collectNeedsLoginAndTogglesOnTheServer() {
        TbGoodsDetailAct act = open(GOODS);
        act.findViewById(R.id.sc_iv).performClick();
        // Without a user key, the collect tap routes to the code-login screen instead of toggling.
        assertEquals(LoginByCodeAct.class.getName(), next(act).getComponent().getClassName());

        login();
        act.findViewById(R.id.sc_tv).performClick();
        TestSupport.await(() -> text(act, R.id.sc_tv).equals("已收藏"));
        // A freshly opened screen reads the collect state back from the server, which confirms the
        // toggle was stored and not only shown.
        assertEquals("已收藏", text(open(GOODS), R.id.sc_tv));

        act.findViewById(R.id.sc_iv).performClick();
        TestSupport.await(() -> text(act, R.id.sc_tv).equals("收藏"));
        assertEquals("收藏", text(open(GOODS), R.id.sc_tv));
    }

    @Test
    public void buyAsksForTaobaoAuthorisationThenOpensTheCouponLink() {
        TbGoodsDetailAct act = open(GOODS);
        act.findViewById(R.id.buy_layout).performClick();
        assertEquals(LoginByCodeAct.class.getName(), next(act).getComponent().getClassName());

        login();
        act.findViewById(R.id.buy_layout).performClick();
        // After login, the first buy asks for authorisation through a NoticeDialog. Cancelling it
        // leaves the screen waiting for a GetTbkCodeEvent.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog && ShadowDialog.getLatestDialog().isShowing());
        NoticeDialog dialog = (NoticeDialog) ShadowDialog.getLatestDialog();
        assertEquals("请完成淘宝授权", ((TextView) dialog.findViewById(R.id.notice_title_tv)).getText().toString());
        dialog.findViewById(R.id.notice_cancel_tv).performClick();

        // The first field names the receiving screen. The code value decides the toast: "x" brings
        // the failure message and "a1b2c3" brings success.
        EventBus.getDefault().post(new GetTbkCodeEvent("TbGoodsDetailAct", "x"));
        TestSupport.await(() -> "授权失败，请重新授权！".equals(ShadowToast.getTextOfLatestToast()));
        EventBus.getDefault().post(new GetTbkCodeEvent("TbGoodsDetailAct", "a1b2c3"));
        TestSupport.await(() -> "授权成功".equals(ShadowToast.getTextOfLatestToast()));

        act.findViewById(R.id.buy_layout).performClick();
        // The coupon link is fetched before the web screen starts, so the test peeks until a
        // launch exists and only then consumes it with next().
        TestSupport.await(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent web = next(act);
        assertEquals(TaoBaoWebViewAct.class.getName(), web.getComponent().getClassName());
        assertEquals("粉丝福利购", web.getStringExtra("title"));
        // Only the prefix up to the item id is checked, so any query parameters after it may vary.
        assertTrue(web.getStringExtra("url").startsWith("https://uland.taobao.example/coupon/edetail?itemId=" + GOODS));
    }

    @Test
    public void shareOpensTheShareScreenWithTheGoods() {
        login("13700002222");
        TbGoodsDetailAct act = open(GOODS);
        // The user logs in before the screen opens and is then authorised through the event, so
        // the share tap launches ShareTbAct without any dialog.
        EventBus.getDefault().post(new GetTbkCodeEvent("TbGoodsDetailAct", "share1"));
        TestSupport.await(() -> "授权成功".equals(ShadowToast.getTextOfLatestToast()));
        act.findViewById(R.id.lin_share).performClick();
        TestSupport.await(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent share = next(act);
        assertEquals(ShareTbAct.class.getName(), share.getComponent().getClassName());
        assertEquals("果园直供旗舰店", share.getStringExtra("shop_title"));
        ShareTbAct screen = Robolectric.buildActivity(ShareTbAct.class, share).setup().get();
        // The share text begins with the goods title without its bracketed prefix, then the shop
        // title from the opening Intent, then the link, each on its own line.
        assertTrue(((TextView) screen.findViewById(R.id.content_tv)).getText().toString().startsWith("四川丑橘 新鲜当季水果 5斤装\n果园直供旗舰店\nhttps://uland"));
    }

    @Test
    public void authorisationSignInFailsWithItsMessage() {
        login("13700003333");
        // A different goods id and a fresh phone leave the user unauthorised, so sharing shows the
        // dialog. Confirming it starts a sign-in that fails with a toast, and no screen is
        // launched.
        TbGoodsDetailAct act = open("580012345602");
        act.findViewById(R.id.lin_share).performClick();
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_sure_tv).performClick();
        TestSupport.await(() -> "淘宝登录失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(act).peekNextStartedActivity());
    }

    @Test
    public void shopBannersAndRelatedGoodsOpenTheirPages() {
        TbGoodsDetailAct act = open(GOODS);
        View goods = row(act, 1);
        // The shop area opens the shop's own URL in TbShopWebViewAct.
        goods.findViewById(R.id.shop_ll).performClick();
        Intent shop = next(act);
        assertEquals(TbShopWebViewAct.class.getName(), shop.getComponent().getClassName());
        assertEquals("https://shop01.m.taobao.example", shop.getStringExtra("url"));

        LinearLayout banner2 = goods.findViewById(R.id.banner2_ll);
        banner2.getChildAt(0).performClick();
        assertEquals(ContactServiceAct.class.getName(), next(act).getComponent().getClassName());
        // The second small banner needs login, so while logged out it goes to LoginByCodeAct. The
        // first small banner opened ContactServiceAct.
        banner2.getChildAt(1).performClick();
        assertEquals(LoginByCodeAct.class.getName(), next(act).getComponent().getClassName());
        login();
        ((LinearLayout) goods.findViewById(R.id.banner1_ll)).getChildAt(0).performClick();
        Intent web = next(act);
        assertEquals(WebViewAct.class.getName(), web.getComponent().getClassName());
        // The activity URL carries the current user key, so it is compared after login() has
        // changed that key.
        assertEquals("https://m.shop.example/activity/newcomer?appType=1&userKey=" + ContactUtils.USERKEY, web.getStringExtra("url"));

        RecyclerView related = row(act, 3).findViewById(R.id.goods_rv);
        TestSupport.await(() -> related.getChildCount() > 0);
        related.getChildAt(0).performClick();
        Intent other = next(act);
        assertEquals(TbGoodsDetailAct.class.getName(), other.getComponent().getClassName());
        assertEquals("580012345602", other.getStringExtra("num_iid"));
        // Opening a related goods launches a new detail screen and finishes this one rather than
        // stacking the two.
        assertTrue(act.isFinishing());
    }
}
