/*
 * Exercises UpdateWAppriseAct, the screen for changing an existing takeaway-order review, against
 * the server from TestSupport.server(). Each test signs in, opens the screen through open() with
 * an order id and a review id, and then acts on stars, checkboxes, text and the picture grid. It
 * then reads back what was saved through review(), which searches the server's orderReviews state.
 * pickPicture() plays the whole gallery round trip: it taps the add tile, writes a file to the
 * cache directory and answers the activity's pending result request with that file's URI.
 */
package com.norsalia.users.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norsalia.users.R;
import com.norsalia.users.TestSupport;
import com.norsalia.users.base.ContactUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Editing the review of a takeaway order. */
@RunWith(RobolectricTestRunner.class)
public class UpdateWAppriseActTest {

    @Before
    public void signIn() {
        // Runs before every test, so each test opens the screen with a valid key for the same
        // phone.
        ContactUtils.USERKEY = TestSupport.server().login("13800000001");
    }

    /** Opens the screen as the order list does and waits for the order's delivery to be shown. */
    static UpdateWAppriseAct open(String orderId, String evaluateId) {
        // The extras carry the shop, the order and the review being edited. The order id and
        // evaluateId choose which stored review the screen loads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateWAppriseAct.class)
                .putExtra("shopId", "302").putExtra("orderId", orderId).putExtra("shopName", "黄州面馆")
                .putExtra("shopLogo", "").putExtra("evaluateId", evaluateId);
        UpdateWAppriseAct act = Robolectric.buildActivity(UpdateWAppriseAct.class, intent).setup().get();
        // the order's delivery and the review's counter are filled by the two answers
        TestSupport.await(() -> text(act, R.id.dispatchtime_tv).length() > 0 && text(act, R.id.current_length_tv).length() > 0);
        return act;
    }

    public static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    public static JSONObject review(String evaluateId) {
        // orderReviews is a JSON array in the server state. A linear search returns the first
        // review whose evaluateId matches.
        JSONArray reviews = (JSONArray) TestSupport.server().state().get("orderReviews");
        for (int i = 0; i < reviews.size(); i++) {
            if (evaluateId.equals(reviews.getJSONObject(i).getString("evaluateId"))) return reviews.getJSONObject(i);
        }
        // An unknown id fails the test with the id as its message instead of returning null.
        throw new AssertionError(evaluateId);
    }

    /**
     * The stars are the bar's children in order, so star n is child n - 1; for example, star 4
     * taps child 3.
     */
    static void tapStar(Activity act, int barId, int star) {
        ((ViewGroup) act.findViewById(barId)).getChildAt(star - 1).performClick();
    }

    /** Picks one file in the device gallery the add tile opens and waits for its upload. */
    public static void pickPicture(Activity act, int gridId, String name) throws IOException {
        RecyclerView rv = act.findViewById(gridId);
        // The add tile sits at the last position, so its index is the count before picking minus
        // one.
        int before = rv.getAdapter().getItemCount();
        // The tile's holder is null until it is laid out, so the test waits for it before tapping.
        TestSupport.await(() -> rv.findViewHolderForAdapterPosition(before - 1) != null);
        rv.findViewHolderForAdapterPosition(before - 1).itemView.findViewById(R.id.fiv).performClick();
        File file = new File(act.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a small non-empty file so the upload has content to read.
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        }
        // Answers the gallery request that the tap started, returning the file's URI as if the
        // user had chosen it.
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        // A successful upload adds one item to the grid, so the count growing by one marks that
        // the upload has finished.
        TestSupport.await(() -> rv.getAdapter().getItemCount() == before + 1);
    }

    @Test
    public void loadShowsTheReviewWithItsDeliveryScoresGoodsAndPictures() {
        UpdateWAppriseAct act = open("W20260001", "E101");
        assertEquals("黄州面馆", text(act, R.id.shopname_tv));
        assertEquals("示例配送", text(act, R.id.dispatchname_tv));
        assertEquals("12:30左右送达", text(act, R.id.dispatchtime_tv));
        assertEquals(View.VISIBLE, act.findViewById(R.id.rl_dispatch).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.ll_shop).getVisibility());
        assertEquals("面很筋道，汤有点咸", text(act, R.id.apprise_content_et));
        // The counter shows the content's length: the stored text has 9 characters.
        assertEquals("9", text(act, R.id.current_length_tv));
        assertEquals("送得很快", text(act, R.id.dispatch_content_et));
        assertTrue(((CheckBox) act.findViewById(R.id.checkBox)).isChecked());
        assertEquals(View.VISIBLE, act.findViewById(R.id.ll_package).getVisibility());
        ViewGroup goods = act.findViewById(R.id.goods_ll);
        assertEquals(2, goods.getChildCount());
        assertEquals("牛肉面", ((TextView) goods.getChildAt(0).findViewById(R.id.good_name)).getText().toString());
        assertTrue(((CheckBox) goods.getChildAt(0).findViewById(R.id.zan_cb)).isChecked());
        assertFalse(((CheckBox) goods.getChildAt(1).findViewById(R.id.cai_cb)).isChecked());
        // one kept picture and the add tile
        assertEquals(2, ((RecyclerView) act.findViewById(R.id.apprise_img_rv)).getAdapter().getItemCount());
    }

    @Test
    public void firstShopRatingPresetsPackageAndTasteAndTheScoresAreStored() {
        UpdateWAppriseAct act = open("W20260002", "E102");
        // Review E102 fills the shop block instead of the delivery block. Its package and taste
        // ratings stay hidden until a shop score is given.
        assertEquals("到店自取", text(act, R.id.shopbname_tv));
        assertEquals("18:00自取", text(act, R.id.shoptime_tv));
        assertEquals(View.GONE, act.findViewById(R.id.ll_package).getVisibility());
        // Four stars on the first shop bar preset package and taste to the same score, so the
        // stored review shows 4.0 for all three. The dispatch score is stored empty for this
        // order.
        tapStar(act, R.id.shop_pf_rb1, 4);
        assertEquals(View.VISIBLE, act.findViewById(R.id.ll_package).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.ll_taste).getVisibility());
        act.findViewById(R.id.right_tv).performClick();
        TestSupport.await(act::isFinishing);
        JSONObject review = review("E102");
        assertEquals("4.0", review.getString("shopScore"));
        assertEquals("4.0", review.getString("packingScore"));
        assertEquals("4.0", review.getString("tasteScore"));
        assertEquals("", review.getString("dispatchScore"));
    }

    @Test
    public void goodsChipAddsARedTagAndLongTextTurnsTheCounterRed() {
        UpdateWAppriseAct act = open("W20260001", "E101");
        ViewGroup chips = act.findViewById(R.id.good_flow_ll);
        chips.getChildAt(0).performClick();
        EditText content = act.findViewById(R.id.apprise_content_et);
        // A goods chip appends the goods name wrapped in # marks. Here that adds five characters
        // (two marks and a three-character name), so the counter goes from 9 to 14.
        assertEquals("面很筋道，汤有点咸#牛肉面#", content.getText().toString());
        assertEquals("14", text(act, R.id.current_length_tv));
        act.findViewById(R.id.more_tv).performClick();
        // The more button opens a popup with its own chip row. Tapping the popup's second chip
        // appends the next goods tag.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) popup.getContentView().findViewById(R.id.good_flow_ll)).getChildAt(1).performClick();
        assertEquals("面很筋道，汤有点咸#牛肉面##卤蛋#", content.getText().toString());
        popup.getContentView().findViewById(R.id.soft_tv).performClick();
        assertFalse(popup.isShowing());
        // A 141-character text switches the limit label to the red colour.
        content.setText(new String(new char[141]).replace('\0', '好'));
        assertEquals(ContextCompat.getColor(act, R.color.color_ff2422), ((TextView) act.findViewById(R.id.limit_txt_length)).getCurrentTextColor());
    }

    @Test
    public void likeAndDislikeExcludeEachOtherAndAreSent() {
        UpdateWAppriseAct act = open("W20260003", "E103");
        ViewGroup goods = act.findViewById(R.id.goods_ll);
        CheckBox zan0 = goods.getChildAt(0).findViewById(R.id.zan_cb);
        CheckBox cai0 = goods.getChildAt(0).findViewById(R.id.cai_cb);
        // Checking dislike on the first goods clears its like, so each goods row holds at most one
        // of the two choices.
        cai0.performClick();
        assertTrue(cai0.isChecked());
        assertFalse(zan0.isChecked());
        goods.getChildAt(1).findViewById(R.id.zan_cb).performClick();
        act.findViewById(R.id.commit_tv).performClick();
        TestSupport.await(act::isFinishing);
        JSONArray list = review("E103").getJSONArray("list");
        // isLike is stored as 0 for a dislike and 1 for a like, in the same order as the goods
        // rows.
        assertEquals("0", list.getJSONObject(0).getString("isLike"));
        assertEquals("1", list.getJSONObject(1).getString("isLike"));
    }

    @Test
    public void pickedPictureIsUploadedAndSentBesideTheKeptOne() throws IOException {
        UpdateWAppriseAct act = open("W20260003", "E103");
        pickPicture(act, R.id.apprise_img_rv, "w-new.jpg");
        act.findViewById(R.id.right_tv).performClick();
        TestSupport.await(act::isFinishing);
        JSONArray pictures = review("E103").getJSONArray("pictureList");
        // The kept picture stays first and the newly uploaded one comes last, with a URL under the
        // server's files path.
        assertEquals("http://img.example/review/w3.jpg", pictures.getJSONObject(0).getString("picture"));
        assertTrue(pictures.getJSONObject(pictures.size() - 1).getString("picture").startsWith(TestSupport.server().url() + "/files/"));
    }

    /** A picture the gallery names but that can no longer be read fails to upload; the next submit still goes through. */
    @Test
    public void aFailedUploadLeavesTheNextSubmitWorking() {
        UpdateWAppriseAct act = open("W20260003", "E103");
        RecyclerView rv = act.findViewById(R.id.apprise_img_rv);
        // Position of the add tile, found the same way pickPicture() finds it.
        int add = rv.getAdapter().getItemCount() - 1;
        TestSupport.await(() -> rv.findViewHolderForAdapterPosition(add) != null);
        rv.findViewHolderForAdapterPosition(add).itemView.findViewById(R.id.fiv).performClick();
        // The URI names a file that was never written, so reading it for upload fails.
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(act.getCacheDir(), "gone.jpg"))));
        TestSupport.await(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) act.findViewById(R.id.apprise_content_et)).setText("第二次提交的评价");
        act.findViewById(R.id.commit_tv).performClick();
        TestSupport.await(act::isFinishing);
        assertEquals("修改评价成功！", ShadowToast.getTextOfLatestToast());
        // The new text is stored even though the earlier upload failed.
        assertEquals("第二次提交的评价", review("E103").getString("content"));
    }

    @Test
    public void submitStoresTheEditedTextAndALaterLoadShowsIt() {
        UpdateWAppriseAct act = open("W20260003", "E103");
        ((EditText) act.findViewById(R.id.apprise_content_et)).setText("饺子还是那么好吃");
        // Clicking toggles the checkbox. After submitting, the reloaded screen shows it checked.
        act.findViewById(R.id.checkBox).performClick();
        act.findViewById(R.id.commit_tv).performClick();
        TestSupport.await(act::isFinishing);
        assertEquals("修改评价成功！", ShadowToast.getTextOfLatestToast());
        UpdateWAppriseAct again = open("W20260003", "E103");
        assertEquals("饺子还是那么好吃", text(again, R.id.apprise_content_et));
        assertTrue(((CheckBox) again.findViewById(R.id.checkBox)).isChecked());
    }

    @Test
    public void leavingWithTextAsksFirst() {
        UpdateWAppriseAct act = open("W20260001", "E101");
        // With text present, onKeyDown consumes back (returns true) and shows the confirm dialog
        // instead of leaving.
        assertTrue(act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定放弃此次评价？", ((TextView) dialog.findViewById(R.id.notice_content_tv)).getText().toString());
        // Cancel keeps the screen open. The back icon then shows the same dialog, and its confirm
        // button finishes the activity.
        dialog.findViewById(R.id.notice_cancel_tv).performClick();
        assertFalse(act.isFinishing());
        act.findViewById(R.id.back_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_sure_tv).performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void submitNeedsTextOfThreeCharactersAndTheScoresTheOrderHas() {
        UpdateWAppriseAct act = open("W20260004", "E104");
        EditText content = act.findViewById(R.id.apprise_content_et);
        // Validation runs in order: empty text, then text under three characters, then a missing
        // shop score, then the next missing score. Each tap stops at the first failing check and
        // shows its toast.
        act.findViewById(R.id.right_tv).performClick();
        assertEquals(act.getString(R.string.apprise_error_str1), ShadowToast.getTextOfLatestToast());
        content.setText("好吃");
        act.findViewById(R.id.right_tv).performClick();
        assertEquals(act.getString(R.string.apprise_error_str3), ShadowToast.getTextOfLatestToast());
        content.setText("好吃的");
        act.findViewById(R.id.right_tv).performClick();
        assertEquals(act.getString(R.string.apprise_error_str5), ShadowToast.getTextOfLatestToast());
        tapStar(act, R.id.shop_pf_rb1, 3);
        act.findViewById(R.id.right_tv).performClick();
        assertEquals(act.getString(R.string.apprise_error_str4), ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
        // Nothing passed validation, so the stored content is still empty.
        assertEquals("", review("E104").getString("content"));
    }
}
