/*
 * Robolectric tests that put MarketRightRecyclerAdapter into a real RecyclerView inside a bare
 * Activity, then read the bound rows' texts, visibilities, colours and tags. The first test gives
 * the adapter two categories and selects the second, so only that category's goods become rows. It
 * checks price, offer and badge text, then clicks +, - and the row itself. Those clicks must reach
 * an OnGoodsClickListener in order, and one AddGoodsAnimEvent must be posted on the default
 * EventBus. The second test replaces the data behind an already bound row and checks that the
 * recycled view is rebound from the new goods, not left with the old state.
 */
package com.norsalia.users.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.TestSupport;
import com.norsalia.users.beans.GoodsBean;
import com.norsalia.users.beans.QueryGoodsListResult;
import com.norsalia.users.event.AddGoodsAnimEvent;
import com.norsalia.users.interfaces.OnGoodsClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The shop goods list of one category: rows with prices, offers and badges, and its +/- clicks. */
@RunWith(RobolectricTestRunner.class)
public class MarketRightRecyclerAdapterTest {

    public static class AnimEvents {
        final List<AddGoodsAnimEvent> got = new ArrayList<>();

        @Subscribe
        public void on(AddGoodsAnimEvent e) {
            got.add(e);
        }
    }

    /**
     * Builds one goods item with a fixed start-sale of "1", 30 monthly sales and a sale week
     * naming all seven days. A row built from it differs only in the arguments and the fields a
     * test sets afterwards. count is the number already chosen (shown in goods_number_tv) and qty
     * is the stock.
     */
    private static GoodsBean goods(String name, String price, String discountPrice, int limited, int count, int qty) {
        GoodsBean g = new GoodsBean();
        g.setName(name);
        g.setPicture("http://img.example/" + name + ".png");
        g.setPrice(price);
        g.setDiscountPrice(discountPrice);
        g.setLimitedNumber(limited);
        g.setStartSale("1");
        g.setCount(count);
        g.setQty(qty);
        g.setSaleNum("30");
        g.setSaleWeek("2,3,4,5,6,7,1");
        return g;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsOfTheChosenCategoryWithOffersBadgesAndClicks() {
        // Price 20 with discount price 16, limit 2, one already chosen, and stock 10. The discount
        // amount 8 and discount stock 5 are expected to read "前5份8折 限2份", and isFacia 1 gives the
        // "招牌" badge.
        GoodsBean noodles = goods("招牌牛肉面", "20", "16", 2, 1, 10);
        noodles.setDiscountAmount("8");
        noodles.setDiscountStock("5");
        noodles.setIsFacia(1);
        noodles.setRate("98%");
        noodles.setLikeCount("12");
        noodles.setUnit("碗");
        GoodsBean.LableBean spicy = new GoodsBean.LableBean();
        spicy.setLabelName("辣");
        noodles.setLabelList(Arrays.asList(spicy));
        // No discount price, limit 9999 and none chosen. It is pre-sale and sold only on week days
        // "7,1" from 08:00 to 10:00, which the test expects as the toast "每周六、日08:00-10:00可买".
        GoodsBean breakfast = goods("周末早餐", "8", null, 9999, 0, 5);
        breakfast.setDescription("现做");
        breakfast.setIsPreSale(1);
        breakfast.setSaleWeek("7,1");
        breakfast.setSaleHours("08:00-10:00");
        QueryGoodsListResult.TypeBean other = new QueryGoodsListResult.TypeBean();
        other.setGoodsList(new ArrayList<GoodsBean>());
        QueryGoodsListResult.TypeBean type = new QueryGoodsListResult.TypeBean();
        type.setGoodsList(Arrays.asList(noodles, breakfast));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        MarketRightRecyclerAdapter adapter = new MarketRightRecyclerAdapter(activity);
        // Index 1 selects type, so the empty other contributes nothing and the list holds exactly
        // noodles and breakfast.
        adapter.setTypesAndGoods(Arrays.asList(other, type), null, 1);
        final List<String> clicks = new ArrayList<>();
        adapter.setOnGoodsClickListener(new OnGoodsClickListener() {
            public void onGoodsClick(GoodsBean g, boolean show) { clicks.add("row " + g.getName()); }
            public void onChooseSpecClick(GoodsBean g, boolean show) { clicks.add("spec " + g.getName()); }
            public void onAddClick(GoodsBean g, boolean show) { clicks.add("add " + g.getName()); }
            public void onMinusClick(GoodsBean g, boolean show) { clicks.add("minus " + g.getName()); }
        });
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        TestSupport.await(() -> rv.getChildCount() == 2);

        View first = rv.getChildAt(0);
        assertEquals("招牌牛肉面", text(first, R.id.goods_name_tv));
        // The first child of lable_ll is the row inflated for the first label, here "辣".
        assertEquals("辣", text(((android.view.ViewGroup) first.findViewById(R.id.lable_ll)).getChildAt(0), R.id.lable_name_tv));
        assertEquals("月售30", text(first, R.id.goods_sales_tv));
        assertEquals("赞 12", text(first, R.id.goods_zan_tv));
        // With a discount price set, the main price shows 16 and the old price 20.
        assertEquals("￥16", text(first, R.id.goods_price_tv));
        assertEquals("￥20", text(first, R.id.goods_old_price_tv));
        assertEquals("前5份8折 限2份", text(first, R.id.goods_discount_info_tv));
        assertEquals("招牌", text(first, R.id.sellOutTv));
        assertEquals("1", text(first, R.id.goods_number_tv));
        assertEquals("/碗", text(first, R.id.goodsUnitTv));
        View second = rv.getChildAt(1);
        assertEquals("现做", text(second, R.id.goods_sku_tv));
        assertEquals("￥8", text(second, R.id.goods_price_tv));
        assertEquals("预售", text(second, R.id.sellOutTv));
        // With a count of 0 the minus button is expected INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, second.findViewById(R.id.minus_iv).getVisibility());

        AnimEvents events = new AnimEvents();
        // The subscriber is registered only around the clicks and unregistered in finally, so it
        // cannot stay on the shared default bus for later tests.
        EventBus.getDefault().register(events);
        try {
            first.findViewById(R.id.add_iv).performClick();
            first.findViewById(R.id.minus_iv).performClick();
            first.performClick();
            // Breakfast's add is expected to give no listener call and no animation event, only
            // the sale-time toast. The click list and the single event both come from noodles.
            second.findViewById(R.id.add_iv).performClick();
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertEquals(Arrays.asList("add 招牌牛肉面", "minus 招牌牛肉面", "row 招牌牛肉面"), clicks);
        assertEquals(1, events.got.size());
        assertEquals("每周六、日08:00-10:00可买", ShadowToast.getTextOfLatestToast());

        // After this call the first row's name is expected to turn color_ff314a once the list is
        // rebound.
        adapter.notify(true, 1, 0);
        TestSupport.await(() -> ((TextView) rv.getChildAt(0).findViewById(R.id.goods_name_tv)).getCurrentTextColor()
                == activity.getResources().getColor(R.color.color_ff314a));
        // Each row view carries its bound GoodsBean itself as its tag.
        assertSame(noodles, rv.getChildAt(0).getTag());
    }

    @Test
    public void minimumOrderShowsWhenARowIsBoundAgain() {
        // A limit of 3 with no discount amount and a start-sale of 1 shows no offer line.
        GoodsBean limited = goods("卤蛋", "2", null, 3, 0, 10);
        QueryGoodsListResult.TypeBean type = new QueryGoodsListResult.TypeBean();
        type.setGoodsList(Arrays.asList(limited));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        MarketRightRecyclerAdapter adapter = new MarketRightRecyclerAdapter(activity);
        adapter.setTypesAndGoods(Arrays.asList(type), null, 0);
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        TestSupport.await(() -> rv.getChildCount() == 1);
        View row = rv.getChildAt(0);
        assertEquals(View.GONE, row.findViewById(R.id.goods_discount_info_tv).getVisibility());

        // The list inside the same TypeBean is swapped and notifyDataSetChanged rebinds position
        // 0, so the old row view receives the new goods.
        GoodsBean unlimited = goods("米饭", "1", null, 9999, 0, 10);
        unlimited.setStartSale("2");
        type.setGoodsList(Arrays.asList(unlimited));
        adapter.notifyDataSetChanged();
        TestSupport.await(() -> "米饭".equals(text(rv.getChildAt(0), R.id.goods_name_tv)));
        // Reusing the same view is what makes the next checks meaningful: the offer line hidden by
        // the first bind must be shown again.
        assertSame(row, rv.getChildAt(0));
        assertEquals(View.VISIBLE, row.findViewById(R.id.goods_discount_info_tv).getVisibility());
        // A start-sale of "2" with limit 9999 is expected to read "2份起购".
        assertEquals("2份起购", text(row, R.id.goods_discount_info_tv));
    }
}
