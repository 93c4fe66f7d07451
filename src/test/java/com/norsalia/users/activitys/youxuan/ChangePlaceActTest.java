/*
 * Tests the screen for switching the pickup point and its search screen against the stub server,
 * with the device fixed at latitude 30.28, longitude 120.15. Before each test MainTabAct is built
 * so the location ends up in ContactUtils.baseLocation, and later tests read points and distances
 * around it. A chosen point goes back with result code 9 and a ListBean under addressItemBean.
 * Another location comes back from the map screen with the same code and reloads the points around
 * it. The short 360 by 400 dp screen lets the point list outgrow the scroll view.
 */
package com.norsalia.users.activitys.youxuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.TestSupport;
import com.norsalia.users.activitys.ConfirmAddressAct;
import com.norsalia.users.activitys.MainTabAct;
import com.norsalia.users.activitys.SearchAddressAct;
import com.norsalia.users.activitys.SearchShopAct;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.RecommentPointResultBean.ResultBean.ListBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

/** Switching the pickup point: the current one, nearby ones paged, search, another location. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h400dp")
public class ChangePlaceActTest {

    /**
     * Clearing baseLocation first makes the await prove that this launch located the device rather
     * than reusing a value left by an earlier test.
     */
    @Before
    public void launch() {
        TestSupport.server();
        TestSupport.location(30.2800, 120.1500);
        ContactUtils.baseLocation = null;
        Robolectric.buildActivity(MainTabAct.class).setup();
        TestSupport.await(() -> ContactUtils.baseLocation != null);
    }

    /**
     * Waits until the adapter has rows and the RecyclerView has laid out children, since the tests
     * read rows through getChildAt.
     */
    private ChangePlaceAct open() {
        ChangePlaceAct act = Robolectric.buildActivity(ChangePlaceAct.class).setup().get();
        RecyclerView list = act.findViewById(R.id.place_list_rv);
        TestSupport.await(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return act;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void currentPointIsTheNearestAndChoosingItReturnsIt() {
        ChangePlaceAct act = open();
        View current = act.findViewById(R.id.self_pick_ll);
        assertEquals("切换自提点", text(act.findViewById(R.id.lin_title), R.id.title_tv));
        assertEquals("幸福里便利店", text(current, R.id.shop_name_tv));
        assertEquals("西湖区文三路 90 号", text(current, R.id.address_detail_tv));
        // Distances under a kilometre show in whole metres and larger ones in kilometres with one
        // decimal, as 333m, 1.6km and 9.9km in these tests show.
        assertEquals("距您：333m", text(current, R.id.distance_tv));

        current.performClick();
        assertTrue(act.isFinishing());
        // Choosing the current point returns result code 9 with the point as the serializable
        // addressItemBean extra, the same shape a list row's choose button returns below.
        assertEquals(9, shadowOf(act).getResultCode());
        ListBean chosen = (ListBean) shadowOf(act).getResultIntent().getSerializableExtra("addressItemBean");
        assertEquals("1", chosen.getPickupPointId());
        assertEquals("明日 16:00 后可取", chosen.getCanPickTime());
    }

    @Test
    public void nearbyPointsNearestFirstNextPageAtTheBottomAndARowIsChosen() {
        ChangePlaceAct act = open();
        RecyclerView list = act.findViewById(R.id.place_list_rv);
        // The first page holds two nearby points, nearest first; the current point shown above is
        // not among them.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("拱墅水果铺", text(list.getChildAt(0), R.id.shop_name_tv));
        assertEquals("距您：1.6km", text(list.getChildAt(0), R.id.distance_tv));
        assertEquals("翠苑社区服务站", text(list.getChildAt(1), R.id.shop_name_tv));

        NestedScrollView scroll = act.findViewById(R.id.scrollView);
        // Content height minus viewport height is the largest scroll offset, so this scrolls to
        // the very bottom, which is what brings in the next page; the short screen makes that
        // offset positive.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        // The third row has to be both in the adapter and laid out before getChildAt(2) can be
        // read.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 3);
        TestSupport.await(() -> list.getChildCount() == 3);
        assertEquals("滨江优选驿站", text(list.getChildAt(2), R.id.shop_name_tv));
        assertEquals("距您：9.9km", text(list.getChildAt(2), R.id.distance_tv));

        // A list row is chosen through its choose_this_tv button; the row at index 1 holds point
        // id 2.
        list.getChildAt(1).findViewById(R.id.choose_this_tv).performClick();
        assertEquals(9, shadowOf(act).getResultCode());
        ListBean chosen = (ListBean) shadowOf(act).getResultIntent().getSerializableExtra("addressItemBean");
        assertEquals("2", chosen.getPickupPointId());
    }

    @Test
    public void searchOpensSearchShopWhosePickReachesTheCallerAndClosesBoth() {
        ChangePlaceAct act = open();
        act.findViewById(R.id.search_ll).performClick();
        // Robolectric records the started intent without launching it, so the search screen is
        // built from that intent by hand.
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(SearchShopAct.class.getName(), next.getComponent().getClassName());

        SearchShopAct search = Robolectric.buildActivity(SearchShopAct.class, next).setup().get();
        RecyclerView rv = search.findViewById(R.id.rv);
        ((EditText) search.findViewById(R.id.search_et)).setText("滨江");
        // The query matches one point, the one with id 3.
        TestSupport.await(() -> rv.getChildCount() == 1);
        rv.getChildAt(0).performClick();

        // The pick is exposed through the static choosePointAddressBean, and both the search
        // screen and the calling screen finish.
        assertEquals("3", SearchShopAct.choosePointAddressBean.getPickupPointId());
        assertEquals("滨江优选驿站", SearchShopAct.choosePointAddressBean.getName());
        assertTrue(search.isFinishing());
        assertTrue(act.isFinishing());
    }

    @Test
    public void searchShowsMatchesWithDistanceAndTheEmptyTextWithoutAnswer() {
        // Built without an intent, the search screen still shows the same title.
        SearchShopAct search = Robolectric.buildActivity(SearchShopAct.class).setup().get();
        assertEquals("切换自提点", text(search.findViewById(R.id.lin_title), R.id.title_tv));
        RecyclerView rv = search.findViewById(R.id.rv);
        ((EditText) search.findViewById(R.id.search_et)).setText("区");
        // The query matches four points: row 0 is the nearest at 333m, row 2 is 2.4km away, and
        // the empty text stays hidden while there are matches.
        TestSupport.await(() -> rv.getChildCount() == 4);
        assertEquals("幸福里便利店", text(rv.getChildAt(0), R.id.shop_name_tv));
        assertEquals("距您：333m", text(rv.getChildAt(0), R.id.distance_tv));
        assertEquals("距您：2.4km", text(rv.getChildAt(2), R.id.distance_tv));
        assertEquals(View.GONE, search.findViewById(R.id.empty_tv).getVisibility());
    }

    @Test
    public void kilometresShowUnderACommaLocale() {
        Locale before = Locale.getDefault();
        // The German locale uses a comma as decimal separator, so a distance formatted with the
        // default locale would read 2,4km; the expected dot is checked on both screens.
        Locale.setDefault(Locale.GERMANY);
        try {
            SearchShopAct search = Robolectric.buildActivity(SearchShopAct.class).setup().get();
            RecyclerView rv = search.findViewById(R.id.rv);
            ((EditText) search.findViewById(R.id.search_et)).setText("区");
            // Same query as the previous test, now under the German locale.
            TestSupport.await(() -> rv.getChildCount() == 4);
            assertEquals("距您：2.4km", text(rv.getChildAt(2), R.id.distance_tv));
            RecyclerView list = open().findViewById(R.id.place_list_rv);
            assertEquals("距您：1.6km", text(list.getChildAt(0), R.id.distance_tv));
        } finally {
            // Restored in finally so a failed assertion does not leave later tests running under
            // the German locale.
            Locale.setDefault(before);
        }
    }

    @Test
    public void anotherLocationFromTheMapReloadsPointsAroundIt() {
        ChangePlaceAct act = open();
        // The map screen is opened with flag 0.
        act.findViewById(R.id.change_place).performClick();
        Intent toMap = shadowOf(act).getNextStartedActivity();
        assertEquals(ConfirmAddressAct.class.getName(), toMap.getComponent().getClassName());
        assertEquals(0, toMap.getIntExtra("flag", -1));

        ConfirmAddressAct confirm = Robolectric.buildActivity(ConfirmAddressAct.class, toMap).setup().get();
        // the device's place, named after the nearest place the location service knows
        assertEquals("信义坊", text(confirm.getWindow().getDecorView(), R.id.location_address_tv));
        // choose_address_layout opens an address search; its result is handed back to the map
        // screen with receiveResult, since Robolectric does not pass results between activities
        // built separately.
        confirm.findViewById(R.id.choose_address_layout).performClick();
        Intent toSearch = shadowOf(confirm).getNextStartedActivity();
        SearchAddressAct search = Robolectric.buildActivity(SearchAddressAct.class, toSearch).setup().get();
        ((EditText) search.findViewById(R.id.search_et)).setText("江南大道");
        // The search text matches one place, and the label then shows that place's name rather
        // than the search text.
        RecyclerView found = search.findViewById(R.id.result_rv);
        TestSupport.await(() -> found.getChildCount() == 1);
        found.getChildAt(0).performClick();
        shadowOf(confirm).receiveResult(toSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("星光大道", text(confirm.getWindow().getDecorView(), R.id.location_address_tv));
        confirm.findViewById(R.id.sure_btn).performClick();
        // Confirming on the map screen sets result code 9, the same code as a chosen point.
        assertEquals(9, shadowOf(confirm).getResultCode());

        RecyclerView list = act.findViewById(R.id.place_list_rv);
        // The map screen's result intent is fed to the pickup screen by hand, as the real flow
        // would deliver it.
        shadowOf(act).receiveResult(toMap, 9, shadowOf(confirm).getResultIntent());
        assertEquals("星光大道", text(act.getWindow().getDecorView(), R.id.choose_address_detail));
        // The list is reloaded around the new place, so the await waits for its new nearest point
        // to reach the top, now 208m away.
        TestSupport.await(() -> list.getChildCount() > 0 && "滨江优选驿站".equals(text(list.getChildAt(0), R.id.shop_name_tv)));
        assertEquals("距您：208m", text(list.getChildAt(0), R.id.distance_tv));
    }

    @Test
    public void anotherLocationWithoutALocatedPositionOpensTheMap() {
        // Clears the location that launch obtained; with no located position, the map screen is
        // still what opens.
        ContactUtils.baseLocation = null;
        ChangePlaceAct act = open();
        act.findViewById(R.id.change_place).performClick();
        assertEquals(ConfirmAddressAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }
}
