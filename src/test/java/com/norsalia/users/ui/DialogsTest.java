/*
 * Opens each dialog of the ui package on a bare Activity built by Robolectric and checks what it
 * shows and which listener call a tap produces, recording those calls as strings in picked. The
 * list dialogs go through shownList, which shows the dialog, runs the main looper and lays out
 * day_list by hand so its rows can be reached with getChildAt. Each test gets a fresh activity and
 * an empty picked list, and the main looper is idled after every test.
 */
package com.norsalia.users.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.norsalia.users.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private Activity activity;
    /**
     * A new instance is created for each test, so picked starts empty every time.
     */
    private final List<String> picked = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs pending main-looper work so the first click of the next test is not swallowed.
     */
    @After
    public void letButterKnifeClickAgain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Rows exist as children only after layout, so the list is measured and laid out at a fixed
     * 1000 × 2000 before it is returned.
     */
    private static RecyclerView shownList(android.app.Dialog dialog) {
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = dialog.findViewById(R.id.day_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void chooseTimeReportsTheRawDay() {
        ChooseTimeDialog dialog = new ChooseTimeDialog(activity);
        dialog.setListener(picked::add);
        RecyclerView list = shownList(dialog);
        // Row 0 is the "as soon as possible" entry, so day index 1 appears in row 1.
        List<String> days = ChooseTimeDialog.get7date();
        assertEquals(7, days.size());
        assertEquals("尽快上门", ((TextView) list.getChildAt(0).findViewById(R.id.tv)).getText().toString());
        String second = days.get(1);
        String shown = ((TextView) list.getChildAt(1).findViewById(R.id.tv)).getText().toString();
        // The row shows characters 5–7 of the raw day as the month and 8–10 as the day, followed
        // by whatever comes after position 10.
        assertEquals(second.substring(5, 7) + "月" + second.substring(8, 10) + "日" + second.substring(10), shown);
        // The listener receives the raw day string, not the shown text, and the pick closes the
        // dialog.
        list.getChildAt(1).performClick();
        assertEquals(Arrays.asList(second), picked);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void chooseWeightReportsTheEntry() {
        ChooseWeightDialog dialog = new ChooseWeightDialog(activity, Arrays.asList("5-10kg", "暂不回收"));
        dialog.setListener(picked::add);
        RecyclerView list = shownList(dialog);
        assertEquals("重量预估", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // The "暂不回收" entry is shown with its text disabled, while the first entry can be picked.
        assertFalse(list.getChildAt(1).findViewById(R.id.tv).isEnabled());
        list.getChildAt(0).performClick();
        assertEquals(Arrays.asList("5-10kg"), picked);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void editPickNeedsBothFields() {
        // The name starts empty while the phone is filled in.
        EditPickDialog dialog = new EditPickDialog(activity, "", "13800000000");
        dialog.setListener(new EditPickDialog.OnReturnMessageListener() {
            @Override
            public void onReturn(String name, String phone) {
                picked.add(name + "/" + phone);
            }

            @Override
            public void giveTip() {
                picked.add("tip");
            }
        });
        dialog.show();
        // With a field empty, finish only calls giveTip and the dialog stays open.
        dialog.findViewById(R.id.finish_btn).performClick();
        assertEquals(Arrays.asList("tip"), picked);
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.name_et)).setText("张三");
        // Once both fields are filled the listener gets name and phone and the dialog closes.
        dialog.findViewById(R.id.finish_btn).performClick();
        assertEquals(Arrays.asList("tip", "张三/13800000000"), picked);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void couponDialogShowsTheExchangeAndAnswers() {
        // The first amount is the shop coupon and the second the member coupon: 5 is exchanged for
        // 10.
        CouponDialog dialog = new CouponDialog(activity, "10", "5", R.style.CommonDialogStyle);
        dialog.setDialogBtnClick(new CouponDialog.DialogBtnClickListener() {
            @Override
            public void sureBtn() {
                picked.add("sure");
            }

            @Override
            public void cancelBtn() {
                picked.add("cancel");
            }
        });
        dialog.show();
        assertEquals("兑换店铺红包", ((TextView) dialog.findViewById(R.id.dialog_title_tv)).getText().toString());
        assertEquals("5元", ((TextView) dialog.findViewById(R.id.before_price)).getText().toString());
        assertEquals("将一张5元会员红包券兑换为10元店铺红包券", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        // Sure reports sure and closes; the dialog is then shown again to reach the close icon.
        dialog.findViewById(R.id.sure_tv).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife lets one click through per frame
        dialog.findViewById(R.id.close_iv).performClick();
        assertEquals(Arrays.asList("sure", "cancel"), picked);
    }

    @Test
    public void customNoticeShowsItsPartsAndAnswers() {
        CustomNoticeDialog dialog = new CustomNoticeDialog(activity, R.style.CommonDialogStyle);
        // An empty title and an empty cancel text hide those views, leaving only the sure button
        // with its text.
        dialog.setTitle("");
        dialog.setContent("确定删除吗？");
        dialog.setBtnText("", "删除");
        dialog.setDialogBtnClick(new NoticeDialog.DialogBtnClickListener() {
            @Override
            public void sureBtn() {
                picked.add("sure");
            }

            @Override
            public void cancelBtn() {
                picked.add("cancel");
            }
        });
        dialog.show();
        assertEquals(android.view.View.GONE, dialog.findViewById(R.id.dialog_title_tv).getVisibility());
        assertEquals(android.view.View.GONE, dialog.findViewById(R.id.cancel_tv).getVisibility());
        assertEquals("删除", ((TextView) dialog.findViewById(R.id.sure_tv)).getText().toString());
        // Sure reports to the listener and closes the dialog.
        dialog.findViewById(R.id.sure_tv).performClick();
        assertEquals(Arrays.asList("sure"), picked);
        assertFalse(dialog.isShowing());
    }
}
