/*
 * Checks that a recycled coupon-chooser row from UseCouponAdapter1 is fully rebound. The row is
 * first bound to a coupon of type "5", where the check box is hidden. The same view is then
 * rebound through setData with type "3" and then type "1". Afterwards the row must show the check
 * box, hide the to-use button, show the user line, use the grey date colour, and pass the coupon
 * to the listener when checked.
 */
package com.norsalia.users.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norsalia.users.R;
import com.norsalia.users.TestSupport;
import com.norsalia.users.beans.UserCouponBo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The coupon chooser's rows. */
@RunWith(RobolectricTestRunner.class)
public class UseCouponAdapter1Test {

    /**
     * One available coupon whose fields are all fixed except couponType, so any change in the row
     * comes from the type alone.
     */
    private static List<UserCouponBo> coupon(String type) {
        return JSON.parseArray("[{\"userGetId\":\"9001\",\"amount\":\"5\",\"couponName\":\"满20减5\",\"couponType\":\"" + type
                + "\",\"thresholdAmount\":\"20\",\"limitPhone\":\"13800000001\",\"timeDesc\":\"2026.01.01-2027.12.31\","
                + "\"shopName\":\"麻城小馆\",\"available\":\"1\",\"unavailableReasons\":[]}]", UserCouponBo.class);
    }

    @Test
    public void aRowThatShowedAShopVoucherCanBeCheckedAfterNewData() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        UseCouponAdapter1 adapter = new UseCouponAdapter1(activity, coupon("5"), 0);
        final List<String> chosen = new ArrayList<>();
        adapter.setListener(c -> chosen.add(c.getUserGetId()));
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        TestSupport.await(() -> rv.getChildCount() == 1);
        View row = rv.getChildAt(0);
        assertEquals(View.GONE, row.findViewById(R.id.check_iv).getVisibility());

        // Rebinds the same row twice in order and waits for each layout, so the type "3" state is
        // bound before the type "1" one.
        for (String type : new String[]{"3", "1"}) {
            adapter.setData(coupon(type));
            TestSupport.await(() -> !rv.isLayoutRequested());
        }
        // The same view object proves the row was recycled, so the visibilities below must have
        // been reset by the latest bind.
        assertSame(row, rv.getChildAt(0));
        assertEquals(View.VISIBLE, row.findViewById(R.id.check_iv).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.touse_tv).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.use_user_tv).getVisibility());
        TextView date = row.findViewById(R.id.coupon_date_tv);
        assertEquals(activity.getResources().getColor(R.color.color_999999), date.getCurrentTextColor());
        row.findViewById(R.id.check_iv).performClick();
        // Clicking the check box passes the coupon to the listener, which records its userGetId
        // 9001.
        assertEquals("[9001]", chosen.toString());
    }
}
