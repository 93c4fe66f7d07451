/*
 * Exercises the screen that edits the stored review of a tuan-gou order against the stub server.
 * Each test signs in first. open builds the activity with order id, shop name and review id, then
 * waits until the review text has filled the content field, which marks the end of loading. The
 * tests check the loaded score, price per person, text and pictures, change them and submit, and
 * read the stored review back through the shared review helper. Others cover the
 * leave-confirmation dialog and the executor threads left after picking pictures.
 */
package com.norsalia.users.activitys.tuangou;

import static com.norsalia.users.activitys.UpdateWAppriseActTest.pickPicture;
import static com.norsalia.users.activitys.UpdateWAppriseActTest.review;
import static com.norsalia.users.activitys.UpdateWAppriseActTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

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

import java.io.IOException;

/** Editing the review of a tuan-gou order. */
@RunWith(RobolectricTestRunner.class)
public class TUpdateAppriseActTest {

    /**
     * The review endpoints are used with a session, so the stub server's login key for this phone
     * number goes into the static user key before every test.
     */
    @Before
    public void signIn() {
        ContactUtils.USERKEY = TestSupport.server().login("13800000001");
    }

    /**
     * Returns only once the content field is non-empty, so callers see the loaded review rather
     * than the blank form.
     */
    private static TUpdateAppriseAct open(String orderId, String evaluateId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TUpdateAppriseAct.class)
                .putExtra("orderId", orderId).putExtra("shopName", "东坡酒楼").putExtra("evaluateId", evaluateId);
        TUpdateAppriseAct act = Robolectric.buildActivity(TUpdateAppriseAct.class, intent).setup().get();
        TestSupport.await(() -> text(act, R.id.apprise_content_et).length() > 0);
        return act;
    }

    @Test
    public void loadShowsScorePricePerPersonTextAndPictures() {
        TUpdateAppriseAct act = open("T20260001", "E201");
        assertEquals("东坡酒楼", text(act, R.id.title_tv));
        assertEquals(View.GONE, act.findViewById(R.id.right_iv).getVisibility());
        // The stored score of 3 shows as three stars and selects the status image sx.
        assertEquals(3f, ((RatingBar) act.findViewById(R.id.pf_rb)).getRating(), 0);
        assertEquals(R.drawable.sx, shadowOf(((ImageView) act.findViewById(R.id.status_img)).getDrawable()).getCreatedFromResId());
        assertEquals("45", text(act, R.id.rj_et));
        assertEquals("环境不错，上菜慢", text(act, R.id.apprise_content_et));
        // Three pictures come from the stored review; the next test picks one more.
        assertEquals(3, ((RecyclerView) act.findViewById(R.id.apprise_img_rv)).getAdapter().getItemCount());
    }

    @Test
    public void oneStarShowsItsStatusAndPicturesAreAdded() throws IOException {
        TUpdateAppriseAct act = open("T20260001", "E201");
        // Setting the rating to 0 goes below the minimum: a toast with min_score_str appears and
        // the status image switches to yx.
        ImageView status = act.findViewById(R.id.status_img);
        ((RatingBar) act.findViewById(R.id.pf_rb)).setRating(0);
        assertEquals(act.getString(R.string.min_score_str), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(R.drawable.yx, shadowOf(status.getDrawable()).getCreatedFromResId());
        // Each picked picture adds one row to the list, 3 + 1 = 4.
        pickPicture(act, R.id.apprise_img_rv, "t-new.jpg");
        assertEquals(4, ((RecyclerView) act.findViewById(R.id.apprise_img_rv)).getAdapter().getItemCount());
    }

    @Test
    public void submitStoresScorePriceTextAndKeptPictures() {
        TUpdateAppriseAct act = open("T20260002", "E202");
        ((RatingBar) act.findViewById(R.id.pf_rb)).setRating(4);
        ((EditText) act.findViewById(R.id.rj_et)).setText("80");
        ((EditText) act.findViewById(R.id.apprise_content_et)).setText("菜量足");
        // right_tv submits the edit; the activity finishes once the update is done, so the await
        // is the completion signal before the toast and stored data are checked.
        act.findViewById(R.id.right_tv).performClick();
        TestSupport.await(act::isFinishing);
        assertEquals("修改评价成功", ShadowToast.getTextOfLatestToast());
        JSONObject review = review("E202");
        // The rating is stored as a float string, so 4 stars becomes "4.0".
        assertEquals("4.0", review.getString("shopScore"));
        assertEquals("80", review.getString("avgPrice"));
        assertEquals("菜量足", review.getString("content"));
        // The first picture of the stored review E202 is an image already on the server, kept
        // through the edit.
        assertEquals("http://img.example/review/t3.jpg", review.getJSONArray("pictureList").getJSONObject(0).getString("picture"));
    }

    @Test
    public void backWithAnEditAsksAndQuitLeaves() {
        TUpdateAppriseAct act = open("T20260001", "E201");
        // The first back press brings up the notice dialog, where notice_sure_tv keeps the user on
        // the screen; on the second dialog notice_cancel_tv leaves.
        act.findViewById(R.id.back_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_sure_tv).performClick();
        assertFalse(act.isFinishing());
        act.findViewById(R.id.back_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_cancel_tv).performClick();
        assertTrue(act.isFinishing());
    }

    /**
     * Counts live threads whose names start with "pool-", the default name given by the
     * java.util.concurrent.Executors default thread factory.
     */
    private static long pools() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("pool-")).count();
    }

    @Test
    public void pickedPicturesLeaveNoThreadBehind() throws IOException {
        TUpdateAppriseAct act = open("T20260001", "E201");
        // The baseline is taken after loading, so only threads started by the two picks are
        // measured.
        long before = pools();
        pickPicture(act, R.id.apprise_img_rv, "t-a.jpg");
        pickPicture(act, R.id.apprise_img_rv, "t-b.jpg");
        // Holds only once the pool thread count is back at the baseline or lower; a pick whose
        // executor keeps running keeps the count above it.
        TestSupport.await(() -> pools() <= before);
    }
}
