/*
 * Exercises the cart tab of ShequYouXuanAct: cartOf seeds the saved cart with goods id and
 * quantity pairs for a signed-in user, opens the hub and switches to the cart. The tab's list,
 * invalid-goods section and bottom bar are then checked against what the server reports for those
 * goods. Edits made on screen are read back through MainTabAct.dbTools, and delete prompts are
 * confirmed through sure. The worked totals rest on the unit prices derived in the tests: banana
 * 3.9 against an old price of 5.0, and 上海青 2.5.
 */
package com.norsalia.users.fragments.youxuan;

import static com.norsalia.users.activitys.ShequYouXuanActTest.hub;
import static com.norsalia.users.activitys.ShequYouXuanActTest.row;
import static com.norsalia.users.activitys.ShequYouXuanActTest.saveCart;
import static com.norsalia.users.activitys.ShequYouXuanActTest.start;
import static com.norsalia.users.activitys.ShequYouXuanActTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.norsalia.users.R;
import com.norsalia.users.TestSupport;
import com.norsalia.users.activitys.MainTabAct;
import com.norsalia.users.activitys.ShequYouXuanAct;
import com.norsalia.users.activitys.youxuan.YouXuanCommitOrderAct;
import com.norsalia.users.beans.YxGoodsSaveBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The cart tab of 社区优选: the saved cart checked against the server, its totals, edits and order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class YouxuanCartFragmentTest {

    /**
     * Arguments pair a goods id with its quantity, so an odd count throws on idNums[i + 1]. The
     * cart is seeded before hub opens so the tab reads these rows on first load, and the method
     * returns once the order bar xd_ll is shown.
     */
    private static ShequYouXuanAct cartOf(String... idNums) {
        MainTabAct main = start("13800000002");
        for (int i = 0; i < idNums.length; i += 2) {
            saveCart(idNums[i], Integer.parseInt(idNums[i + 1]));
        }
        ShequYouXuanAct act = hub(main);
        act.findViewById(R.id.radio_shopcar).performClick();
        TestSupport.await(act.findViewById(R.id.xd_ll)::isShown);
        return act;
    }

    /**
     * Confirms whichever dialog was shown last, so it must follow the click that opens the delete
     * prompt.
     */
    private static void sure() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.notice_sure_tv).performClick();
    }

    @Test
    public void savedCartSplitsOffSaleAndSoldOutGoodsWhichCanBeCleared() {
        ShequYouXuanAct act = cartOf("101", "2", "104", "1", "103", "1");
        RecyclerView goods = act.findViewById(R.id.goods_rv);
        View banana = row(goods, R.id.name_tv, "海南香蕉");
        // Only the banana stays in the main list; 2 × 3.9 gives the 7.8 total, with ¥5.0 shown as
        // its old price.
        assertEquals(1, goods.getAdapter().getItemCount());
        assertEquals("2", text(banana, R.id.num_tv));
        assertEquals("¥5.0", text(banana, R.id.old_price_tv));
        assertEquals("7.8", text(act.findViewById(R.id.xd_ll), R.id.hj_price_tv));
        // The other two goods move to the invalid section, and the sold-out one's checkbox is
        // disabled so it cannot be selected.
        assertEquals("2件失效商品", text(act, R.id.shixiao_goods_num_tv));
        RecyclerView invalid = act.findViewById(R.id.shixiao_goods_rv);
        assertEquals("已下架", text(row(invalid, R.id.name_tv, "奶油草莓"), R.id.desc_tv));
        assertEquals("已售罄", text(row(invalid, R.id.name_tv, "赣南脐橙"), R.id.desc_tv));
        assertFalse(row(invalid, R.id.name_tv, "赣南脐橙").findViewById(R.id.cb).isEnabled());

        // Clearing invalid goods hides the section and also deletes those rows from the saved
        // cart, leaving only 101.
        act.findViewById(R.id.clear_shixiao_goods_tv).performClick();
        assertFalse(act.findViewById(R.id.shixiao_ll).isShown());
        List<YxGoodsSaveBean> saved = MainTabAct.dbTools.getYxGoodsList(0);
        assertEquals(1, saved.size());
        assertEquals("101", saved.get(0).getGoodsId());
    }

    @Test
    public void selectionDecidesTotalsOrderAndDeletion() {
        ShequYouXuanAct act = cartOf("101", "1", "105", "3");
        RecyclerView goods = act.findViewById(R.id.goods_rv);
        View bar = act.findViewById(R.id.xd_ll);
        TestSupport.await(() -> goods.getAdapter().getItemCount() == 2);
        // 1 banana × 3.9 + 3 上海青 × 2.5 = 11.4; the 2.5 follows from the total dropping to 3.9 once
        // 上海青 is unchecked below: (11.4 − 3.9) / 3.
        assertEquals("11.4", text(bar, R.id.hj_price_tv));

        // The all-check toggle clears every selection, and ordering with nothing selected is
        // refused.
        act.findViewById(R.id.all_check_iv).performClick();
        TestSupport.await(() -> "已选0件".equals(text(bar, R.id.goods_num_tv)));
        act.findViewById(R.id.xd_tv).performClick();
        assertEquals("请先选择要下单的商品", ShadowToast.getTextOfLatestToast());
        act.findViewById(R.id.all_check_iv).performClick();
        // Selecting all again counts pieces, not lines: 1 + 3 = 4.
        TestSupport.await(() -> "已选4件".equals(text(bar, R.id.goods_num_tv)));

        View greens = row(goods, R.id.name_tv, "上海青");
        // Adding in the cart writes straight to the saved quantity, 3 → 4.
        greens.findViewById(R.id.add_iv).performClick();
        assertEquals("4", MainTabAct.dbTools.getYxGoodsByGoodsId("105", 0).getNum());
        ((CheckBox) row(goods, R.id.name_tv, "上海青").findViewById(R.id.cb)).performClick();
        // With 上海青 unchecked only one banana counts: total 3.9, and saving 5.0 − 3.9 = 1.1.
        assertEquals("3.9", text(bar, R.id.hj_price_tv));
        assertEquals("已节省:￥1.1", text(bar, R.id.js_price_tv));
        // Only selected lines go to YouXuanCommitOrderAct, so its list holds one entry.
        act.findViewById(R.id.xd_tv).performClick();
        Intent order = shadowOf(act).getNextStartedActivity();
        assertEquals(YouXuanCommitOrderAct.class.getName(), order.getComponent().getClassName());
        assertEquals(1, ((List<?>) order.getSerializableExtra("yxGoodsBeen")).size());

        // Edit mode hides the order button; its delete removes only the selected banana and keeps
        // 上海青.
        act.findViewById(R.id.bj_tv).performClick();
        assertFalse(act.findViewById(R.id.xd_tv).isShown());
        act.findViewById(R.id.sc_tv).performClick();
        sure();
        assertNull(MainTabAct.dbTools.getYxGoodsByGoodsId("101", 0));
        assertNotNull(MainTabAct.dbTools.getYxGoodsByGoodsId("105", 0));
        TestSupport.await(() -> goods.getAdapter().getItemCount() == 1);

        // A long press deletes that row whatever its selection; with the last row gone the cart
        // shows its error panel, the saved list is empty and ordering is disabled.
        row(goods, R.id.name_tv, "上海青").performLongClick();
        sure();
        TestSupport.await(act.findViewById(R.id.root_ll).findViewById(R.id.error_layout)::isShown);
        assertEquals(0, MainTabAct.dbTools.getYxGoodsList(0).size());
        assertFalse(act.findViewById(R.id.xd_tv).isEnabled());

        act.findViewById(R.id.radio_main).performClick();
        RecyclerView home = act.findViewById(R.id.recommend_rv);
        TestSupport.await(home::isShown);
        // After the cart is emptied, the home tab's 上海青 row shows its buy button.
        TestSupport.await(() -> row(home, R.id.goodsname_tv, "上海青").findViewById(R.id.buy_btn).isShown());
    }

    @Test
    public void deletingARowKeepsTheOthersSelection() {
        ShequYouXuanAct act = cartOf("101", "1", "105", "2", "108", "3");
        RecyclerView goods = act.findViewById(R.id.goods_rv);
        TestSupport.await(() -> goods.getAdapter().getItemCount() == 3);
        row(goods, R.id.name_tv, "上海青").findViewById(R.id.cb).performClick();
        row(goods, R.id.name_tv, "海南香蕉").performLongClick();
        sure();
        // Waits for children as well as the adapter so the lookup below reads rebound rows.
        TestSupport.await(() -> goods.getAdapter().getItemCount() == 2 && goods.getChildCount() == 2);
        // Only oil stays selected, so the count is its quantity, 3.
        assertEquals("已选3件", text(act.findViewById(R.id.xd_ll), R.id.goods_num_tv));
        // 上海青 was unchecked before the delete and must stay unchecked when rows shift.
        assertFalse(((CheckBox) row(goods, R.id.name_tv, "上海青").findViewById(R.id.cb)).isChecked());
    }
}
