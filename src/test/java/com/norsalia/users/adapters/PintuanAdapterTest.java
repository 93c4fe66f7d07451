/*
 * Tests the group-buy cards of PintuanAdapter. Goods are parsed from JSON with fastjson into
 * PintuanGoodsBean and bound in a RecyclerView inside a Robolectric activity. The first test
 * checks share, group, sales, distance, price, badge and countdown text, then expects a click to
 * start PintuanGoodsDetailAct with the goods id. The countdown advances only when the main looper
 * is idled, so idleFor stands in for elapsed time. The other tests check that a running countdown
 * survives a rebind of its card and stops once the card leaves, and that distances do not follow
 * the default locale's decimal separator.
 */
package com.norsalia.users.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norsalia.users.R;
import com.norsalia.users.TestSupport;
import com.norsalia.users.beans.PintuanGoodsBean;
import com.norsalia.users.fragments.pintuan.PintuanGoodsDetailAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The group-buy goods cards. */
@RunWith(RobolectricTestRunner.class)
public class PintuanAdapterTest {

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void cardsShowPriceGroupDistanceBadgesAndCountdownAndOpenTheDetail() {
        // The two cards differ on purpose. The first has a share amount, a 3-person group, 2340 m,
        // pickup 1 and remainTime 90061. The second has share 0, a group of 1, 850 m, pickup 2 and
        // remainTime 700000, which the test expects to hide the share tag, the group count and the
        // countdown.
        List<PintuanGoodsBean> goods = JSON.parseArray("["
                + "{\"goodId\":\"G1\",\"goodName\":\"赣南脐橙5斤\",\"goodPicture\":\"http://img.example/g1.jpg?w=350&h=150\",\"shareAmount\":\"2.5\","
                + "\"quantity\":\"12\",\"groupNumber\":\"3\",\"distance\":\"2340\",\"groupPrice\":\"19.9\",\"singlePrice\":\"39.9\","
                + "\"isIntegral\":\"1\",\"isSelect\":\"0\",\"isCoupon\":\"1\",\"isPickup\":\"1\",\"remainTime\":\"90061\"},"
                + "{\"goodId\":\"G2\",\"goodName\":\"土鸡蛋30枚\",\"goodPicture\":\"http://img.example/g2.jpg\",\"shareAmount\":\"0\","
                + "\"quantity\":\"5\",\"groupNumber\":\"1\",\"distance\":\"850\",\"groupPrice\":\"25\",\"singlePrice\":\"30\","
                + "\"isIntegral\":\"0\",\"isSelect\":\"1\",\"isCoupon\":\"0\",\"isPickup\":\"2\",\"remainTime\":\"700000\"}]",
                PintuanGoodsBean.class);
        Activity host = Robolectric.setupActivity(Activity.class);
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        PintuanAdapter adapter = new PintuanAdapter(host, goods);
        rv.setAdapter(adapter);
        host.setContentView(rv);
        TestSupport.await(() -> rv.getChildCount() == 2);
        View first = rv.getChildAt(0);
        View second = rv.getChildAt(1);

        assertEquals("分享赚2.5元", text(first, R.id.fy_tv));
        assertEquals("赣南脐橙5斤", text(first, R.id.goodsname_tv));
        assertEquals("3人拼", text(first, R.id.pintuan_num_tv));
        // With a group the sales text is appended after a dot; the second card, without one, reads
        // "已售5件".
        assertEquals(" · 已拼12件", text(first, R.id.sale_num_tv));
        // 2340 m is shown in kilometres with one decimal, while 850 m is expected as "850.0m".
        assertEquals("2.3km", text(first, R.id.distance_tv));
        assertEquals("19.9", text(first, R.id.price_tv));
        assertEquals("￥39.9", text(first, R.id.old_Price_tv));
        assertTrue((((TextView) first.findViewById(R.id.old_Price_tv)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.jf_flag_tv).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.jingxuan_tv).getVisibility());
        assertEquals("到店自取", text(first, R.id.zq_tv));
        assertEquals(View.VISIBLE, first.findViewById(R.id.countdown_ll).getVisibility());
        // remainTime is in seconds: 90061 = 86400 + 3600 + 60 + 1, which reads 1 day, 01 hour, 01
        // minute and 01 second.
        assertEquals("1天", text(first, R.id.day_tv));
        assertEquals("01", text(first, R.id.hour_tv));
        assertEquals("01", text(first, R.id.minute_tv));
        shadowOf(host.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds later 90058 leaves 58 seconds. 57 allows for a tick landing on the
        // boundary.
        assertTrue(text(first, R.id.second_tv).matches("5[78]"));

        assertEquals(View.GONE, second.findViewById(R.id.fy_tv).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.pintuan_num_tv).getVisibility());
        assertEquals("已售5件", text(second, R.id.sale_num_tv));
        assertEquals("850.0m", text(second, R.id.distance_tv));
        assertEquals("到店消费", text(second, R.id.zq_tv));
        assertEquals(View.GONE, second.findViewById(R.id.countdown_ll).getVisibility());

        first.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(PintuanGoodsDetailAct.class.getName(), next.getComponent().getClassName());
        assertEquals("G1", next.getStringExtra("goodsId"));
        // Stops the countdowns so their callbacks do not keep running on the looper after this
        // test.
        adapter.cancelAllTimers();
    }

    /**
     * Builds a list with one card counting down from 90061 at the given distance. The item
     * animator is removed so notifyItemChanged rebinds the same view instead of animating a change
     * through a second holder.
     */
    private static RecyclerView list(String distance) {
        List<PintuanGoodsBean> goods = JSON.parseArray("[{\"goodId\":\"G1\",\"goodName\":\"赣南脐橙5斤\",\"goodPicture\":\"http://img.example/g1.jpg\","
                + "\"quantity\":\"12\",\"groupNumber\":\"3\",\"distance\":\"" + distance + "\",\"groupPrice\":\"19.9\",\"singlePrice\":\"39.9\","
                + "\"isIntegral\":\"1\",\"isSelect\":\"0\",\"isCoupon\":\"1\",\"isPickup\":\"1\",\"remainTime\":\"90061\"}]", PintuanGoodsBean.class);
        Activity host = Robolectric.setupActivity(Activity.class);
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        rv.setItemAnimator(null);
        rv.setAdapter(new PintuanAdapter(host, goods));
        host.setContentView(rv);
        TestSupport.await(() -> rv.getChildCount() == 1);
        return rv;
    }

    @Test
    public void countdownGoesOnAfterItsRowIsBoundAgainAndStopsWhenTheRowLeaves() {
        RecyclerView rv = list("850");
        PintuanAdapter adapter = (PintuanAdapter) rv.getAdapter();
        View card = rv.getChildAt(0);
        // Rebinds the card while its countdown is already running.
        adapter.notifyItemChanged(0);
        TestSupport.await(() -> !rv.isLayoutRequested());
        assertSame(card, rv.getChildAt(0));
        // Ten seconds from 90061 gives 90051, so the rebound card should read 51, with 50 allowed
        // for tick slack.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(text(card, R.id.second_tv).matches("5[01]"));

        // Emptying the data removes the card. The detached view's seconds must then stay the same
        // while three more seconds pass.
        adapter.setDatas(new ArrayList<PintuanGoodsBean>());
        TestSupport.await(() -> rv.getChildCount() == 0);
        String left = text(card, R.id.second_tv);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(left, text(card, R.id.second_tv));
    }

    @Test
    public void kilometresUnderACommaLocale() {
        Locale before = Locale.getDefault();
        // Germany writes decimals with a comma, so a locale-dependent format would give "2,3km".
        // The expected output is "2.3km" for 2340 m and "2km" for 2000 m, without a trailing
        // decimal.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("2.3km", text(list("2340").getChildAt(0), R.id.distance_tv));
            assertEquals("2km", text(list("2000").getChildAt(0), R.id.distance_tv));
        } finally {
            // Restores the default locale even on failure, so later tests do not run under German
            // formatting.
            Locale.setDefault(before);
        }
    }
}
