/*
 * Opens the cost-rules screen with flag 1 against the test server and checks its nested lists: an
 * outer list of rule groups, each with its own inner list of distance and price rows. The screen
 * heading and each group heading share the id title_tv, so the screen heading is read from the
 * activity and group headings from each group's view.
 */
package com.norsalia.users.activitys;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norsalia.users.R;
import com.norsalia.users.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J-CostRules-1: the price rules of a service type, group by group; an empty group is hidden. */
@RunWith(RobolectricTestRunner.class)
public class CostRulesActTest {
    @Test
    public void showsRuleGroupsAndHidesEmptyOne() {
        TestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CostRulesAct.class).putExtra("flag", 1);
        CostRulesAct act = Robolectric.buildActivity(CostRulesAct.class, intent).setup().get();
        RecyclerView groups = act.findViewById(R.id.title_recycleView);
        // Three groups come back; the third is empty, so its heading is hidden rather than the
        // group being dropped.
        TestSupport.await(() -> groups.getChildCount() == 3);

        assertEquals("计费规则", ((TextView) act.findViewById(R.id.title_tv)).getText().toString());
        View first = groups.getChildAt(0);
        assertEquals("起步价", ((TextView) first.findViewById(R.id.title_tv)).getText().toString());
        RecyclerView rows = first.findViewById(R.id.child_Rv);
        // Inner lists are bound after the outer one, hence a second wait for the first group's two
        // rows.
        TestSupport.await(() -> rows.getChildCount() == 2);
        assertEquals("3-5公里", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_distance)).getText().toString());
        assertEquals("每公里加2元", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_price)).getText().toString());
        assertEquals(View.GONE, groups.getChildAt(2).findViewById(R.id.title_tv).getVisibility());
    }
}
