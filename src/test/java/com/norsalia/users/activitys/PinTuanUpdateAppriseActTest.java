/*
 * Robolectric tests of the screen that edits the review of a group-buy order, run against the test
 * server. Each test signs in first. It then opens the screen for an order id and a review id, and
 * waits until the saved review text has filled the form. The tests check how the scores, text and
 * pictures load and change the form, what a submit stores on the server, and how the back button
 * and the input limits behave. The helpers imported from UpdateWAppriseActTest read a view's text,
 * add a picture to the picture list and fetch the stored review by its id.
 */
package com.norsalia.users.activitys;

import static com.norsalia.users.activitys.UpdateWAppriseActTest.pickPicture;
import static com.norsalia.users.activitys.UpdateWAppriseActTest.review;
import static com.norsalia.users.activitys.UpdateWAppriseActTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** Editing the review of a group-buy order. */
@RunWith(RobolectricTestRunner.class)
public class PinTuanUpdateAppriseActTest {

    @Before
    public void signIn() {
        // The login key goes into the static ContactUtils.USERKEY before any screen is built, so
        // every test opens the screen already signed in.
        ContactUtils.USERKEY = TestSupport.server().login("13800000001");
    }

    private static PinTuanUpdateAppriseAct open(String orderId, String evaluateId) {
        // With dispatchMode "1" the loaded form shows the dispatch rating row (lin_dispatch), as
        // the first test checks. The picture extra is left empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PinTuanUpdateAppriseAct.class)
                .putExtra("orderId", orderId).putExtra("dispatchMode", "1").putExtra("picture", "")
                .putExtra("evaluateId", evaluateId);
        PinTuanUpdateAppriseAct act = Robolectric.buildActivity(PinTuanUpdateAppriseAct.class, intent).setup().get();
        // The review arrives asynchronously, so the form is only read once et_count holds text;
        // without this wait the assertions would see an empty form.
        TestSupport.await(() -> text(act, R.id.et_count).length() > 0);
        return act;
    }

    private static int pictures(PinTuanUpdateAppriseAct act) {
        // The adapter holds one item more than there are pictures. With the one loaded picture its
        // count is 2, and after two picks in the last test, position 3 is that extra item.
        return ((RecyclerView) act.findViewById(R.id.apprise_img_rv)).getAdapter().getItemCount() - 1;
    }

    @Test
    public void loadShowsScoresTextAndPictures() {
        PinTuanUpdateAppriseAct act = open("P20260001", "E301");
        assertEquals("发表评价", text(act, R.id.title_tv));
        // The loaded shop score is 4 stars, which shows the label checked next on tv_evaluate.
        assertEquals(4f, ((RatingBar) act.findViewById(R.id.pf_rb)).getRating(), 0);
        assertEquals("好评", text(act, R.id.tv_evaluate));
        assertEquals(View.VISIBLE, act.findViewById(R.id.lin_dispatch).getVisibility());
        assertEquals(5f, ((RatingBar) act.findViewById(R.id.pf_rb1)).getRating(), 0);
        assertEquals("拼团很划算，水果新鲜", text(act, R.id.et_count));
        // The counter is the text length over a limit of 140: the loaded text is 10 characters, so
        // it reads 10/140.
        assertEquals("10/140", text(act, R.id.tv_number));
        assertEquals(1, pictures(act));
    }

    @Test
    public void ratingTextAndPicturesChangeTheForm() throws IOException {
        PinTuanUpdateAppriseAct act = open("P20260001", "E301");
        ((RatingBar) act.findViewById(R.id.pf_rb)).setRating(2);
        assertEquals("中评", text(act, R.id.tv_evaluate));
        ((RatingBar) act.findViewById(R.id.pf_rb1)).setRating(0);
        // Setting the dispatch bar to 0 reads back as 1, so this bar never goes below one star,
        // and its label switches to the lowest grade.
        assertEquals(1f, ((RatingBar) act.findViewById(R.id.pf_rb1)).getRating(), 0);
        assertEquals("差评", text(act, R.id.tv_evaluate1));
        ((EditText) act.findViewById(R.id.et_count)).setText("很好");
        // Two characters typed gives 2/140, so the counter follows every text change.
        assertEquals("2/140", text(act, R.id.tv_number));
        pickPicture(act, R.id.apprise_img_rv, "p-new.jpg");
        // The loaded picture plus the picked one gives 2.
        assertEquals(2, pictures(act));
    }

    @Test
    public void submitStoresScoresTextAndKeptPictures() {
        PinTuanUpdateAppriseAct act = open("P20260002", "E302");
        ((RatingBar) act.findViewById(R.id.pf_rb)).setRating(3);
        ((EditText) act.findViewById(R.id.et_count)).setText("鸡蛋个头大，送得也快");
        // right_tv submits. The test waits for isFinishing because the screen closes only after
        // the server answers, and it shows the success toast.
        act.findViewById(R.id.right_tv).performClick();
        TestSupport.await(act::isFinishing);
        assertEquals("修改评价成功！", ShadowToast.getTextOfLatestToast());
        JSONObject review = review("E302");
        assertEquals("3", review.getString("shopScore"));
        // The dispatch bar was not touched, so the stored dispatch score is 4, the one the form
        // opened with for E302.
        assertEquals("4", review.getString("dispatchScore"));
        assertEquals("鸡蛋个头大，送得也快", review.getString("content"));
        // The review's existing picture is kept as the first entry of pictureList, by its URL.
        assertEquals("http://img.example/review/p2.jpg", review.getJSONArray("pictureList").getJSONObject(0).getString("picture"));
    }

    @Test
    public void backLeavesAtOnce() {
        PinTuanUpdateAppriseAct act = open("P20260001", "E301");
        act.findViewById(R.id.back_iv).performClick();
        // Back finishes the screen at once, with no wait and no server call.
        assertTrue(act.isFinishing());
    }

    @Test
    public void shortTextIsRefusedAndAtMostThreePicturesAreTaken() throws IOException {
        PinTuanUpdateAppriseAct act = open("P20260001", "E301");
        ((EditText) act.findViewById(R.id.et_count)).setText("好");
        // One character is below the minimum of 3, so the submit is refused with a toast.
        act.findViewById(R.id.right_tv).performClick();
        assertEquals("输入文字不少于3个字", ShadowToast.getTextOfLatestToast());
        pickPicture(act, R.id.apprise_img_rv, "p-a.jpg");
        pickPicture(act, R.id.apprise_img_rv, "p-b.jpg");
        RecyclerView rv = act.findViewById(R.id.apprise_img_rv);
        // After two picks there are 3 pictures. Position 3 is the extra item, and its holder
        // exists only once the list has laid out again.
        TestSupport.await(() -> rv.findViewHolderForAdapterPosition(3) != null);
        rv.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.fiv).performClick();
        // Tapping the extra item with 3 pictures already in place is refused with the at-most-3
        // toast.
        assertEquals("最多上传3张图片", ShadowToast.getTextOfLatestToast());
        // The refused submit left the text stored on the server unchanged.
        assertEquals("拼团很划算，水果新鲜", review("E301").getString("content"));
    }
}
