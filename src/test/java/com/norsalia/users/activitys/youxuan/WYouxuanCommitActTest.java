/*
 * Drives the delivery checkout page in Robolectric against the stub server. Each test builds the
 * page from a Bundle of cart lines, a starting freight and a freight rule, then reads labels and
 * totals back from the views. Names and prices on screen come from the server by goods id, because
 * the beans carry prices of "0". Address choices come back as activity results with code 7. The
 * asserts read the rule "3,2;5,4" as distance tiers in kilometres against distances in metres: up
 * to 3000 costs 2, up to 5000 costs 4, and anything farther is refused.
 */
package com.norsalia.users.activitys.youxuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norsalia.stub.StubServer;
import com.norsalia.stub.YxDispatchCommands;
import com.norsalia.users.R;
import com.norsalia.users.TestSupport;
import com.norsalia.users.activitys.AddressListAct;
import com.norsalia.users.activitys.MainTabAct;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.AddressItemBean;
import com.norsalia.users.beans.YxGoodsSaveBean;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Confirming a delivery order: goods and totals, address with its freight tier, remark, submit. */
@RunWith(RobolectricTestRunner.class)
public class WYouxuanCommitActTest {

    private StubServer server;

    @Before
    public void launch() {
        server = TestSupport.server();
        TestSupport.location(30.2800, 120.1500);
        // Building MainTabAct first prepares its static state, such as the dbTools the submit test
        // uses, before any checkout page opens.
        Robolectric.buildActivity(MainTabAct.class).setup();
        ContactUtils.USERKEY = server.login("13800000001");
        // The chosen address is a static field that outlives a single activity, so it is cleared
        // here; otherwise an address chosen earlier would become the starting address.
        MainTabAct.mWaimaiChoosedAddress = null;
    }

    /**
     * Sets only id, count and type 1, with both prices "0". Any price the page shows must come
     * from elsewhere: the first test sees 3.9 for goods 101.
     */
    private static YxGoodsSaveBean save(String id, String num) {
        YxGoodsSaveBean b = new YxGoodsSaveBean();
        b.setGoodsId(id);
        b.setNum(num);
        b.setGoodsPirce("0");
        b.setGoodsOriginalPrice("0");
        b.setGoodsType(1);
        return b;
    }

    /** Opened as the shop's checkout opens it: banana x2, greens x3, freight 2 by "3,2;5,4". */
    private WYouxuanCommitAct open() {
        // The extras match what the checkout passes: the serialized list under "yxGoodsBeen", the
        // starting freight "2" and the rule it was priced by.
        ArrayList<YxGoodsSaveBean> goods = new ArrayList<>();
        goods.add(save("101", "2"));
        goods.add(save("105", "3"));
        Bundle bundle = new Bundle();
        bundle.putSerializable("yxGoodsBeen", goods);
        bundle.putString("freight", "2");
        bundle.putString("freightRule", "3,2;5,4");
        bundle.putString("distance", "333");
        WYouxuanCommitAct act = Robolectric.buildActivity(WYouxuanCommitAct.class, new Intent().putExtras(bundle)).setup().get();
        RecyclerView list = act.findViewById(R.id.goods_list_rv);
        // Goods rows load asynchronously, so the test waits for both rows before anything reads
        // row 0.
        TestSupport.await(() -> list.getChildCount() == 2);
        return act;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static AddressItemBean address(String id, String distance) {
        AddressItemBean a = new AddressItemBean();
        a.setAddressId(id);
        a.setLbsName("测试地址");
        a.setName("林先生");
        a.setSex("1");
        a.setPhone("13800000001");
        a.setDistance(distance);
        return a;
    }

    /**
     * Opens the address list from whichever entry is visible: choose_address_bt while no address
     * is set, address_main_layout otherwise. It then answers that start with result code 7 and the
     * address under "addressModel", so the list screen itself never runs.
     */
    private static void pick(WYouxuanCommitAct act, AddressItemBean a) {
        act.findViewById(act.findViewById(R.id.choose_address_bt).getVisibility() == View.VISIBLE
                ? R.id.choose_address_bt : R.id.address_main_layout).performClick();
        Intent toList = shadowOf(act).getNextStartedActivity();
        shadowOf(act).receiveResult(toList, 7, new Intent().putExtra("addressModel", a));
    }

    @Test
    public void showsGoodsDeliveryTimeAndTotalsWithoutAddress() {
        WYouxuanCommitAct act = open();
        View root = act.getWindow().getDecorView();
        assertEquals("确认订单", text(root, R.id.title_tv));
        // With no address chosen, the address line is empty.
        assertEquals("", text(root, R.id.address_tv));
        assertTrue(text(root, R.id.pick_time_tv).endsWith("18:00 前送达"));
        View row = ((RecyclerView) act.findViewById(R.id.goods_list_rv)).getChildAt(0);
        assertEquals("海南香蕉", text(row, R.id.name_tv));
        assertEquals("3.9", text(row, R.id.price_tv));
        assertEquals("¥5.0", text(row, R.id.old_price_tv));
        assertEquals("共2件", text(row, R.id.num_tv));
        // The totals trace as 19 for the goods, minus the 3.7 discount, plus 2 freight, which
        // gives 17.3.
        assertEquals("￥19", text(root, R.id.good_total_price));
        assertEquals("共5件", text(root, R.id.good_num_tv));
        assertEquals("-￥3.7", text(root, R.id.discount_price));
        assertEquals("￥2", text(root, R.id.freight_tv));
        assertEquals("￥17.3", text(root, R.id.total_price_tv));
    }

    @Test
    public void chosenAddressFromTheListSetsItsFreightTier() {
        WYouxuanCommitAct act = open();
        // The list is started with type 6 and must answer with code 7, the same code pick() fakes.
        act.findViewById(R.id.choose_address_bt).performClick();
        Intent toList = shadowOf(act).getNextStartedActivity();
        assertEquals(AddressListAct.class.getName(), toList.getComponent().getClassName());
        assertEquals(6, toList.getIntExtra("type", 0));

        // A real AddressListAct is built from the recorded intent, so its own click handler
        // produces the result intent that is fed back to the checkout.
        AddressListAct list = Robolectric.buildActivity(AddressListAct.class, toList).setup().get();
        RecyclerView rv = list.findViewById(R.id.address_rv);
        TestSupport.await(() -> rv.getChildCount() == 3);
        assertEquals("翠苑三区5幢2单元", text(rv.getChildAt(1), R.id.address_tv));
        rv.getChildAt(1).performClick();
        assertEquals(7, shadowOf(list).getResultCode());

        shadowOf(act).receiveResult(toList, 7, shadowOf(list).getResultIntent());
        View root = act.getWindow().getDecorView();
        assertEquals("翠苑三区5幢2单元", text(root, R.id.address_tv));
        assertEquals("林小姐（女士）", text(root, R.id.name_tv));
        // The second row falls in the 4 tier, so the total becomes 19 - 3.7 + 4 = 19.3.
        assertEquals("￥4", text(root, R.id.freight_tv));
        assertEquals("￥19.3", text(root, R.id.total_price_tv));

        // A second list reuses the same start intent. Its third row is out of range, so the toast
        // appears and the earlier address stays on screen.
        AddressListAct again = Robolectric.buildActivity(AddressListAct.class, toList).setup().get();
        RecyclerView rv2 = again.findViewById(R.id.address_rv);
        TestSupport.await(() -> rv2.getChildCount() == 3);
        rv2.getChildAt(2).performClick();
        shadowOf(act).receiveResult(toList, 7, shadowOf(again).getResultIntent());
        assertEquals("该地址不在配送范围内", ShadowToast.getTextOfLatestToast());
        assertEquals("翠苑三区5幢2单元", text(root, R.id.address_tv));
    }

    @Test
    public void freightTiersByDistanceUpToTheLastBound() {
        WYouxuanCommitAct act = open();
        View root = act.getWindow().getDecorView();
        // 3000 m is exactly the first bound and stays at 2. 3001 m crosses into 4, and 5000 m is
        // the last bound and still costs 4.
        pick(act, address("a1", "3000"));
        assertEquals("￥2", text(root, R.id.freight_tv));
        assertEquals("￥17.3", text(root, R.id.total_price_tv));
        pick(act, address("a2", "3001"));
        assertEquals("￥4", text(root, R.id.freight_tv));
        pick(act, address("a3", "5000"));
        assertEquals("￥4", text(root, R.id.freight_tv));
        assertEquals("￥19.3", text(root, R.id.total_price_tv));
        // 5001 m is past every bound and is refused with a toast.
        pick(act, address("a4", "5001"));
        assertEquals("该地址不在配送范围内", ShadowToast.getTextOfLatestToast());
        // An address with an empty id is not applied: the freight stays at the 4 that a3 set.
        pick(act, address("", "100"));
        assertEquals("￥4", text(root, R.id.freight_tv));
    }

    @Test
    public void anAddressWithoutDistanceTakesTheFirstTier() {
        WYouxuanCommitAct act = open();
        // The 4000 m address sets the 4 tier first, so the drop back to 2 shows that an empty
        // distance picks the first tier rather than keeping the old one.
        pick(act, address("a1", "4000"));
        pick(act, address("a2", ""));
        View root = act.getWindow().getDecorView();
        assertEquals("￥2", text(root, R.id.freight_tv));
        assertEquals("￥17.3", text(root, R.id.total_price_tv));
    }

    @Test
    public void remarkFromTheDialogIsShown() {
        WYouxuanCommitAct act = open();
        // The typed remark only reaches the page after sure_tv is clicked in the dialog.
        act.findViewById(R.id.remarks_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.remark_et)).setText("不要辣");
        dialog.findViewById(R.id.sure_tv).performClick();
        assertEquals("不要辣", text(act.getWindow().getDecorView(), R.id.remarks_tv));
    }

    @Test
    public void submitNeedsAnAddressAsksOnAFreightChangeAndPlacesTheOrder() {
        // Cart rows are stored first so the last assert can show that placing the order empties
        // the type-1 cart list.
        MainTabAct.dbTools.insertYouxuanCartData(save("101", "2"));
        MainTabAct.dbTools.insertYouxuanCartData(save("105", "3"));
        WYouxuanCommitAct act = open();
        act.findViewById(R.id.pay_tv).performClick();
        assertEquals("请选择配送地址!", ShadowToast.getTextOfLatestToast());

        // 986 m lies in the first tier, and the edited rule "3,3;5,5" prices that tier at 3
        // instead of the 2 shown. Submitting should therefore raise the price-change notice.
        AddressItemBean home = address("901", "986");
        pick(act, home);
        YxDispatchCommands shop = YxDispatchCommands.current();
        String rule = shop.shop.getString("freightRule");
        // The stub's shop data is shared, so the original rule is put back in finally even if an
        // assert fails.
        shop.shop.put("freightRule", "3,3;5,5");
        try {
            act.findViewById(R.id.pay_tv).performClick();
            // Waits until the latest dialog actually holds notice_content_tv, because a different
            // dialog could be the latest one at first.
            TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.notice_content_tv) != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("优选配送费价格发生变化", text(dialog.getWindow().getDecorView(), R.id.notice_content_tv));
            dialog.dismiss();
        } finally {
            shop.shop.put("freightRule", rule);
        }

        // With the rule back at "3,2;5,4", the shown freight matches again and the order goes
        // through. The page finishes and passes an order code starting with YX to YouxuanPayAct.
        act.findViewById(R.id.pay_tv).performClick();
        TestSupport.await(act::isFinishing);
        Intent pay = shadowOf(act).getNextStartedActivity();
        assertEquals(YouxuanPayAct.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getStringExtra("orderCode").startsWith("YX"));
        assertEquals(0, MainTabAct.dbTools.getYxGoodsList(1).size());
    }
}
