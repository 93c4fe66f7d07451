/*
 * Follows a pickup order through its screens in Robolectric against the stub server. Confirmation
 * builds totals from the cart lines, takes a pickup point, a pickup person and a remark, and
 * submits. The stored order is then read straight from the server's state, with stock compared
 * before and after. The pay, success and detail pages are each built from the intent the previous
 * page started, which checks the hand-off extras along the way. One test refuses an order over the
 * daily limit, and the last one reviews completed order 8001 once, uploads a picture and checks
 * what the server keeps.
 */
package com.norsalia.users.activitys.youxuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norsalia.stub.StubServer;
import com.norsalia.stub.YouxuanCommands;
import com.norsalia.stub.YouxuanDetailCommands;
import com.norsalia.stub.YouxuanOrderCommands;
import com.norsalia.users.R;
import com.norsalia.users.TestSupport;
import com.norsalia.users.activitys.MainTabAct;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.RecommentPointResultBean;
import com.norsalia.users.beans.YxGoodsSaveBean;
import com.norsalia.users.fragments.youxuan.YouxuanOrderDetailAct;
import com.umeng.socialize.ShareAction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Order confirmation → payment hand-off → order detail, and the review of a completed order. */
@RunWith(RobolectricTestRunner.class)
public class YouxuanOrderJourneyTest {
    private StubServer server;

    @Before
    public void start() {
        server = TestSupport.server();
        TestSupport.location(30.2785, 120.1470);
        Robolectric.buildActivity(MainTabAct.class).setup();
        TestSupport.await(() -> ContactUtils.baseLocation != null);
        ContactUtils.USERKEY = server.login("13800000001");
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /**
     * Reads the arguments as id, count pairs, so an odd number of arguments would index past the
     * end. Only id and count are set, so the prices shown come from the server.
     */
    private static Intent order(String... idNum) {
        ArrayList<YxGoodsSaveBean> goods = new ArrayList<>();
        for (int i = 0; i < idNum.length; i += 2) {
            YxGoodsSaveBean bean = new YxGoodsSaveBean();
            bean.setGoodsId(idNum[i]);
            bean.setNum(idNum[i + 1]);
            goods.add(bean);
        }
        return new Intent(RuntimeEnvironment.getApplication(), YouXuanCommitOrderAct.class).putExtra("yxGoodsBeen", goods);
    }

    /**
     * Returns the object held in the stub's order list, so a reference kept by a test later reads
     * the server's changes, as the cancel check shows. An unknown id fails the test.
     */
    @SuppressWarnings("unchecked")
    private JSONObject storedOrder(String orderId) {
        for (JSONObject o : (List<JSONObject>) server.state().get(YouxuanOrderCommands.ORDERS)) {
            if (o.getString("orderId").equals(orderId)) return o;
        }
        throw new AssertionError("no order " + orderId);
    }

    /**
     * Reads the stub's current quantity for a goods id, so tests can show that ordering takes
     * stock and cancelling gives it back.
     */
    private static int stock(String goodsId) {
        return YouxuanCommands.current().goodsById(goodsId).getIntValue("qty");
    }

    @Test
    public void confirmedOrderIsStoredHandedToPaymentAndCancelledFromItsDetail() {
        // The stock of 101 is noted before two of it are ordered.
        int bananas = stock("101");
        YouXuanCommitOrderAct commit = Robolectric.buildActivity(YouXuanCommitOrderAct.class, order("101", "2", "107", "1")).setup().get();
        TestSupport.await(() -> text(commit, R.id.total_price_tv).length() > 0 && text(commit, R.id.pick_place_tv).length() > 0);
        // 49.9 for the goods minus the 12.2 discount gives 37.7, with nothing added on top.
        assertEquals("￥37.7", text(commit, R.id.total_price_tv));
        assertEquals("￥49.9", text(commit, R.id.good_total_price));
        assertEquals("-￥12.2", text(commit, R.id.discount_price));
        // The three pieces are two of 101 and one of 107.
        assertEquals("共3件", text(commit, R.id.good_num_tv));
        assertEquals("幸福里便利店", text(commit, R.id.pick_place_tv));

        // The place list is skipped: its start intent is answered with result code 9 and a pickup
        // point under "addressItemBean". That point's id 2 later appears as the order's addressId.
        commit.findViewById(R.id.change_tv).performClick();
        Intent toPlaces = shadowOf(commit).getNextStartedActivity();
        assertEquals(ChangePlaceAct.class.getName(), toPlaces.getComponent().getClassName());
        RecommentPointResultBean.ResultBean.ListBean place = new RecommentPointResultBean.ResultBean.ListBean();
        place.setPickupPointId("2");
        place.setName("翠苑社区服务站");
        place.setAddress("西湖区翠苑一区 12 幢");
        place.setDistance("1800");
        place.setCanPickTime("明日 15:00 后可取");
        shadowOf(commit).receiveResult(toPlaces, 9, new Intent().putExtra("addressItemBean", place));
        assertEquals("翠苑社区服务站", text(commit, R.id.pick_place_tv));
        assertEquals("明日 15:00 后可取", text(commit, R.id.pick_time_tv));

        // Submitting before a pickup person is set is stopped with a toast.
        commit.findViewById(R.id.pay_tv).performClick();
        assertEquals("请填写提货人信息!", ShadowToast.getTextOfLatestToast());
        commit.findViewById(R.id.edit_tv).performClick();
        Dialog pick = ShadowDialog.getLatestDialog();
        ((EditText) pick.findViewById(R.id.name_et)).setText("小林");
        ((EditText) pick.findViewById(R.id.phone_et)).setText("13800000001");
        pick.findViewById(R.id.finish_btn).performClick();
        // The name and phone come back joined by a comma.
        assertEquals("小林,13800000001", text(commit, R.id.pick_name_tv));
        commit.findViewById(R.id.remarks_tv).performClick();
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.remark_et)).setText("请放冷藏");
        remark.findViewById(R.id.sure_tv).performClick();
        assertEquals("请放冷藏", text(commit, R.id.remarks_tv));

        // With every field set, submit first asks for confirmation, showing the chosen point's
        // distance of 1800.
        commit.findViewById(R.id.pay_tv).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("1800", ((TextView) confirm.findViewById(R.id.distance_tv)).getText().toString());
        confirm.findViewById(R.id.sure_tv).performClick();
        // The page finishes once the order exists and passes its orderId to YouxuanPayAct.
        TestSupport.await(commit::isFinishing);
        Intent toPay = shadowOf(commit).getNextStartedActivity();
        assertEquals(YouxuanPayAct.class.getName(), toPay.getComponent().getClassName());
        String orderId = toPay.getStringExtra("orderId");
        JSONObject stored = storedOrder(orderId);
        // The new order is stored with status "1", the remark, and the pickup point id as
        // addressId. Two bananas have left the stock.
        assertEquals("1", stored.getString("orderStatus"));
        assertEquals("请放冷藏", stored.getString("buyerRemark"));
        assertEquals("2", stored.getString("addressId"));
        assertEquals(bananas - 2, stock("101"));

        YouxuanPayAct pay = Robolectric.buildActivity(YouxuanPayAct.class, toPay).setup().get();
        // The pay page shows the order code the server stored for this order.
        assertEquals(stored.getString("orderCode"), text(pay, R.id.order_code_tv));

        // The success page is built directly with the orderId, and its check-order button leads to
        // the detail page.
        YouOrderPaySuccessAct done = Robolectric.buildActivity(YouOrderPaySuccessAct.class,
                new Intent().putExtra("orderId", orderId)).setup().get();
        done.findViewById(R.id.checkorder_tv).performClick();
        Intent toDetail = shadowOf(done).getNextStartedActivity();
        assertEquals(YouxuanOrderDetailAct.class.getName(), toDetail.getComponent().getClassName());

        YouxuanOrderDetailAct detail = Robolectric.buildActivity(YouxuanOrderDetailAct.class, toDetail).setup().get();
        TestSupport.await(() -> text(detail, R.id.orderstatus_tv).length() > 0);
        // The detail page shows the unpaid state, the 37.7 amount and the remark. 共2件 counts goods
        // lines rather than the three pieces, and the pay bar is visible.
        assertEquals("待支付", text(detail, R.id.orderstatus_tv));
        assertEquals("￥37.7", text(detail, R.id.sfje_tv));
        assertEquals("请放冷藏", text(detail, R.id.ddbz_tv));
        assertEquals("共2件商品", text(detail, R.id.goodsnum_tv));
        assertEquals("翠苑社区服务站", text(detail, R.id.ztd_tv));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pay_ll).getVisibility());
        detail.findViewById(R.id.ljzf_tv).performClick();
        assertEquals(orderId, shadowOf(detail).getNextStartedActivity().getStringExtra("orderId"));

        // Cancelling goes through a confirm dialog. Afterwards the kept stored object reads status
        // "5" and both bananas are back in stock.
        detail.findViewById(R.id.qxdd_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_sure_tv).performClick();
        TestSupport.await(() -> "已取消".equals(text(detail, R.id.orderstatus_tv)));
        assertEquals("5", stored.getString("orderStatus"));
        assertEquals(bananas, stock("101"));
    }

    @Test
    public void orderOverTheDailyLimitIsRefused() {
        // Two of 107 cost 59.8. Past the daily limit of one, the order is refused with a toast and
        // the page stays open.
        YouXuanCommitOrderAct commit = Robolectric.buildActivity(YouXuanCommitOrderAct.class, order("107", "2")).setup().get();
        TestSupport.await(() -> "￥59.8".equals(text(commit, R.id.total_price_tv)) && text(commit, R.id.pick_place_tv).length() > 0);
        commit.findViewById(R.id.edit_tv).performClick();
        Dialog pick = ShadowDialog.getLatestDialog();
        ((EditText) pick.findViewById(R.id.name_et)).setText("小林");
        ((EditText) pick.findViewById(R.id.phone_et)).setText("13800000001");
        pick.findViewById(R.id.finish_btn).performClick();
        commit.findViewById(R.id.pay_tv).performClick();
        // The refusal toast arrives asynchronously after the confirm click, so it is awaited.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_tv).performClick();
        TestSupport.await(() -> "东北大米每日限购1份".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!commit.isFinishing());
    }

    @Test
    public void completedOrderIsReviewedOnceWithItsPicture() throws IOException {
        // Order 8001 loads as completed. Its pickup code is shown as text and also drawn as an
        // image 500 pixels wide.
        YouxuanOrderDetailAct detail = Robolectric.buildActivity(YouxuanOrderDetailAct.class,
                new Intent().putExtra("orderId", "8001")).setup().get();
        TestSupport.await(() -> "已完成".equals(text(detail, R.id.orderstatus_tv)));
        assertEquals("80011234", text(detail, R.id.ztm_tv));
        assertEquals(500, ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.code_iv)).getDrawable()).getBitmap().getWidth());
        // Calling dials the stored number through a tel: uri. Sharing records a path that carries
        // the order id.
        detail.findViewById(R.id.call_ll).performClick();
        assertEquals("tel:13800000001", shadowOf(detail).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.fxdd_tv).performClick();
        assertEquals("optimized/pages/share/share?orderId=8001",
                ShareAction.SENT.get(ShareAction.SENT.size() - 1).getMedia().getPath());
        // The review button starts YouWriteAppriseAct, which is built twice below from this same
        // intent.
        detail.findViewById(R.id.pj_tv).performClick();
        Intent toReview = shadowOf(detail).getNextStartedActivity();
        assertEquals(YouWriteAppriseAct.class.getName(), toReview.getComponent().getClassName());

        YouWriteAppriseAct review = Robolectric.buildActivity(YouWriteAppriseAct.class, toReview).setup().get();
        RecyclerView goods = review.findViewById(R.id.goods_recycleView);
        // Both goods rows and the pickup point name must be loaded before any row is touched. Row
        // 1 is the rice, goods 107.
        TestSupport.await(() -> goods.getChildCount() == 2 && "幸福里便利店".equals(text(review, R.id.dispatchname_tv)));
        // The rice's second rating child is clicked, which the server later stores as score 2.
        View rice = goods.getChildAt(1);
        ((ViewGroup) rice.findViewById(R.id.good_pf_rb)).getChildAt(1).performClick();
        ((EditText) rice.findViewById(R.id.apprise_content_et)).setText("米有点碎");

        // The first image slot starts a picker. Its result is faked with a file Uri pointing at a
        // small file written to the cache directory.
        RecyclerView pictures = rice.findViewById(R.id.apprise_img_rv);
        pictures.getChildAt(0).findViewById(R.id.fiv).performClick();
        Intent gallery = shadowOf(review).getNextStartedActivity();
        File photo = new File(review.getCacheDir(), "rice.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8, 7, (byte) 0xff, (byte) 0xd9});
        }
        shadowOf(review).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Once the photo is added, the picture adapter of row 1 grows to two items.
        TestSupport.await(() -> ((RecyclerView) goods.getChildAt(1).findViewById(R.id.apprise_img_rv)).getAdapter().getItemCount() == 2);

        // Submitting without pickup point text is refused. The point then gets both text and its
        // fifth rating child, index 4.
        review.findViewById(R.id.right_tv).performClick();
        assertEquals("请输入自提点评价内容", ShadowToast.getTextOfLatestToast());
        ((EditText) review.findViewById(R.id.dispatch_content_et)).setText("团长很热情");
        ((ViewGroup) review.findViewById(R.id.shop_pf_rb)).getChildAt(4).performClick();
        review.findViewById(R.id.right_tv).performClick();
        // Success finishes the page, and the stub keeps the point review on order 8001.
        TestSupport.await(review::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertEquals("团长很热情", storedOrder("8001").getJSONObject("review").getString("content"));

        // The newest stored goods review belongs to 107, with score 2, its text and a picture url
        // under the server's /files/ path, so the photo went through an upload.
        JSONArray reviews = YouxuanDetailCommands.current().comments;
        JSONObject newest = reviews.getJSONObject(reviews.size() - 1);
        assertEquals("107", newest.getString("goodsId"));
        assertEquals(2, newest.getIntValue("score"));
        assertEquals("米有点碎", newest.getString("content"));
        String url = newest.getJSONArray("pictureList").getString(0);
        assertTrue(url.startsWith(server.url() + "/files/"));

        // A second review page from the same intent loads, but its submit is refused as a repeat.
        YouWriteAppriseAct again = Robolectric.buildActivity(YouWriteAppriseAct.class, toReview).setup().get();
        TestSupport.await(() -> "幸福里便利店".equals(text(again, R.id.dispatchname_tv)));
        ((EditText) again.findViewById(R.id.dispatch_content_et)).setText("再评一次");
        ((ViewGroup) again.findViewById(R.id.shop_pf_rb)).getChildAt(4).performClick();
        again.findViewById(R.id.right_tv).performClick();
        TestSupport.await(() -> "您已经评价过了，无需重复评价".equals(ShadowToast.getTextOfLatestToast()));
        // Leaving asks for confirmation, and confirming finishes the page.
        again.findViewById(R.id.back_iv).performClick();
        Dialog leave = ShadowDialog.getLatestDialog();
        assertEquals("确定放弃此次评价？", ((TextView) leave.findViewById(R.id.notice_content_tv)).getText().toString());
        leave.findViewById(R.id.notice_sure_tv).performClick();
        assertTrue(again.isFinishing());
    }
}
