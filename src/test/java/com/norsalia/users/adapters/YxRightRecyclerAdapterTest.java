/*
 * Checks that a recycled goods row in YxRightRecyclerAdapter drops a limit tag it showed before.
 * The row is bound with stock 30 and limit 3, which shows limit_tv. It is then rebound in place
 * with stock 0, which must show the sold-out mark and hide the limit tag.
 */
package com.norsalia.users.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norsalia.users.R;
import com.norsalia.users.TestSupport;
import com.norsalia.users.activitys.MainTabAct;
import com.norsalia.users.beans.YxGoodsListBean;
import com.norsalia.users.db.DBTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The goods rows of the 优选 lists. */
@RunWith(RobolectricTestRunner.class)
public class YxRightRecyclerAdapterTest {

    /**
     * One goods item where only the stock (qty) and the purchase limit vary.
     */
    private static List<YxGoodsListBean> goods(String qty, String limit) {
        return JSON.parseArray("[{\"goodsId\":\"102\",\"goodsName\":\"红富士苹果\",\"goodsSpec\":\"1kg\",\"price\":\"9.9\",\"originalPrice\":\"12\","
                + "\"qty\":\"" + qty + "\",\"limitedNumber\":\"" + limit + "\"}]", YxGoodsListBean.class);
    }

    @Test
    public void aSoldOutItemInARowThatShowedALimitShowsNoLimit() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The static MainTabAct.dbTools is given a DBTools on this activity before any row is
        // bound.
        MainTabAct.dbTools = new DBTools(activity);
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        YxRightRecyclerAdapter adapter = new YxRightRecyclerAdapter(activity, 0);
        adapter.setDatas(goods("30", "3"));
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        TestSupport.await(() -> rv.getChildCount() == 1);
        View row = rv.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.limit_tv).getVisibility());

        // Stock "0" with the same limit: the reused row must switch to sold out and hide limit_tv.
        adapter.setDatas(goods("0", "3"));
        TestSupport.await(() -> !rv.isLayoutRequested());
        assertSame(row, rv.getChildAt(0));
        assertEquals(View.VISIBLE, row.findViewById(R.id.sellout_iv).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.limit_tv).getVisibility());
    }
}
