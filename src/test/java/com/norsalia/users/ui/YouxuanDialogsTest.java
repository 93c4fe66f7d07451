/*
 * Builds the buy-now quantity dialog and the item-type dialog on a bare Activity and records their
 * listener calls as strings. numDialog makes a goods bean with price 9.9 and the given
 * limitedNumber, passes it to the dialog through both the constructor and a Bundle under
 * goodsInfoBean, then shows it; the first test varies only the limit and the Bundle. The second
 * test lays out the type list by hand and taps its rows to check that one type at a time stays
 * chosen.
 */
package com.norsalia.users.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.beans.HelpGoodResultBean;
import com.norsalia.users.beans.YGoodsDetailResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The quantity limits of the buy-now dialog and the single choice of the item-type dialog. */
@RunWith(RobolectricTestRunner.class)
public class YouxuanDialogsTest {
    private Activity activity;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The same bean reaches the dialog twice, through its constructor and through setDatas, and
     * the dialog is already shown when returned.
     */
    private YouXuanChooseNumDialog numDialog(String limit) {
        YGoodsDetailResult.ResultBean.GoodsInfoBean goods = new YGoodsDetailResult.ResultBean.GoodsInfoBean();
        goods.setPrice("9.9");
        goods.setLimitedNumber(limit);
        goods.setPictureList(Arrays.asList("http://img.example/yx/102.jpg"));
        YouXuanChooseNumDialog dialog = new YouXuanChooseNumDialog(activity, R.style.dialog_fragment_style, goods);
        dialog.setListener(new YouXuanChooseNumDialog.AddCartOrPayListener() {
            @Override
            public void toPay(String price, int goodsNumber) {
                calls.add("pay " + price + " x" + goodsNumber);
            }

            @Override
            public void addToast() {
                calls.add("limit");
            }
        });
        Bundle bundle = new Bundle();
        bundle.putSerializable("goodsInfoBean", goods);
        dialog.setDatas(bundle);
        dialog.show();
        return dialog;
    }

    private static String number(YouXuanChooseNumDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.number_tv)).getText().toString();
    }

    @Test
    public void quantityStaysBetweenOneAndTheDailyLimit() {
        YouXuanChooseNumDialog dialog = numDialog("2");
        assertEquals("¥9.9", ((TextView) dialog.findViewById(R.id.price_tv)).getText().toString());
        // The minus button cannot go below 1.
        dialog.findViewById(R.id.jian_tv).performClick();
        assertEquals("1", number(dialog));
        // With a limit of 2 the first plus gives 2; the second is refused with one addToast call
        // and the number stays 2.
        dialog.findViewById(R.id.jia_tv).performClick();
        dialog.findViewById(R.id.jia_tv).performClick();
        assertEquals("2", number(dialog));
        assertEquals(Arrays.asList("limit"), calls);
        // Sure reports the price and chosen count, then closes the dialog.
        dialog.findViewById(R.id.sure_tv).performClick();
        assertEquals("pay 9.9 x2", calls.get(1));
        assertFalse(dialog.isShowing());

        calls.clear();
        // A limit of -1 means no limit: five presses take 1 to 6 without addToast.
        YouXuanChooseNumDialog unlimited = numDialog("-1");
        for (int i = 0; i < 5; i++) {
            unlimited.findViewById(R.id.jia_tv).performClick();
        }
        assertEquals("6", number(unlimited));
        // An empty limit still blocks going past 1, with one addToast call.
        YouXuanChooseNumDialog noLimitGiven = numDialog("");
        noLimitGiven.findViewById(R.id.jia_tv).performClick();
        assertEquals("1", number(noLimitGiven));
        assertEquals(Arrays.asList("limit"), calls);

        calls.clear();
        // Replacing the data with a Bundle lacking goodsInfoBean still pays the constructor's
        // price, at the starting quantity 1.
        YouXuanChooseNumDialog noBundleEntry = numDialog("2");
        noBundleEntry.setDatas(new Bundle());
        noBundleEntry.findViewById(R.id.sure_tv).performClick();
        assertEquals(Arrays.asList("pay 9.9 x1"), calls);
    }

    @Test
    public void itemTypeIsChosenAloneWithItsSurcharge() {
        HelpGoodResultBean.ResultBean.RGoodsListBean fridge = new HelpGoodResultBean.ResultBean.RGoodsListBean();
        fridge.setName("冰箱");
        fridge.setPrice("20");
        HelpGoodResultBean.ResultBean.RGoodsListBean clothes = new HelpGoodResultBean.ResultBean.RGoodsListBean();
        clothes.setName("衣物");
        clothes.setPrice("0");
        final List<HelpGoodResultBean.ResultBean.RGoodsListBean> chosen = new ArrayList<>();
        ChooseHelpGoodDialog dialog = new ChooseHelpGoodDialog(activity, R.style.ActionSheetDialogStyle, Arrays.asList(fridge, clothes));
        dialog.setOnItemCheckListener(new ChooseHelpGoodDialog.OnItemCheckListener() {
            @Override
            public void onCheck(HelpGoodResultBean.ResultBean.RGoodsListBean bean) {
                chosen.add(bean);
            }
        });
        dialog.show();
        // The type list is laid out by hand so its rows can be reached with getChildAt.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView types = dialog.findViewById(R.id.type_recyclerView);
        types.measure(0, 0);
        types.layout(0, 0, 1000, 1000);

        // Sure with no type chosen only shows a toast.
        dialog.findViewById(R.id.sure_btn).performClick();
        assertEquals("请选择物品类型", ShadowToast.getTextOfLatestToast());
        // Choosing the fridge shows a tip naming its 20 surcharge.
        types.getChildAt(0).performClick();
        TextView tip = dialog.findViewById(R.id.special_tip);
        assertEquals("“冰箱”需支付特殊商品附加费20元", tip.getText().toString());
        // The first tap's rebinding is run and the list laid out again before the second row is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        types.layout(0, 0, 1000, 1000);
        // Choosing clothes, whose price is 0, hides the tip and clears the fridge's check.
        types.getChildAt(1).performClick();
        assertEquals(View.GONE, tip.getVisibility());
        assertFalse(fridge.isCheck());
        // Sure passes only the chosen clothes to the listener and closes the dialog.
        dialog.findViewById(R.id.sure_btn).performClick();
        assertEquals(Arrays.asList(clothes), chosen);
        assertFalse(dialog.isShowing());
    }
}
