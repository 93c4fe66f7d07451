/*
 * Drives BillAct under Robolectric with three intents. No extras opens the add-title form; isEdit
 * false with type 1 shows an existing company title; type 2 opens the person form. The first test
 * checks the toasts for empty fields in the order save asks for them, then the result sent back on
 * a valid save.
 */
package com.norsalia.users.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norsalia.users.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J-Bill-1 and J-Bill-2: adding an invoice title (its empty-field toasts) and viewing one. */
@RunWith(RobolectricTestRunner.class)
public class BillActTest {
    @Test
    public void addTitleAsksForMissingFieldsAndReturnsIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillAct.class);
        BillAct act = Robolectric.buildActivity(BillAct.class, intent).setup().get();
        assertEquals("添加抬头", ((TextView) act.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(View.VISIBLE, act.findViewById(R.id.company_layout).getVisibility());

        // With the company fields empty, the company name is asked for before the tax number.
        act.findViewById(R.id.save_tv).performClick();
        assertEquals("请填写公司抬头", ShadowToast.getTextOfLatestToast());
        ((EditText) act.findViewById(R.id.company_name_et)).setText("麻城小馆餐饮有限公司");
        act.findViewById(R.id.save_tv).performClick();
        assertEquals("请填写公司税号", ShadowToast.getTextOfLatestToast());

        // Switching to the person type shows its layout, and save now asks for the title name.
        act.findViewById(R.id.person_img).performClick();
        assertEquals(View.VISIBLE, act.findViewById(R.id.person_layout).getVisibility());
        act.findViewById(R.id.save_tv).performClick();
        assertEquals("请填写抬头名称", ShadowToast.getTextOfLatestToast());
        ((EditText) act.findViewById(R.id.person_et)).setText("张三");
        act.findViewById(R.id.save_tv).performClick();

        // A valid save finishes with RESULT_OK and an intent aimed at CommitOrderDdAct, carrying
        // type 2 for a person title and the entered name.
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        Intent result = shadowOf(act).getResultIntent();
        assertEquals(CommitOrderDdAct.class.getName(), result.getComponent().getClassName());
        assertEquals(2, result.getIntExtra("type", 0));
        assertEquals("张三", result.getStringExtra("name"));
    }

    @Test
    public void viewShowsCompanyTitleReadOnly() {
        // isEdit false makes the screen read-only: save is hidden, the fields are filled from the
        // extras and the name field is disabled.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillAct.class)
                .putExtra("isEdit", false).putExtra("type", 1).putExtra("name", "麻城小馆餐饮有限公司").putExtra("number", "91421181MA0000000X");
        BillAct act = Robolectric.buildActivity(BillAct.class, intent).setup().get();
        assertEquals("发票信息", ((TextView) act.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(View.GONE, act.findViewById(R.id.save_tv).getVisibility());
        // Type 1 is shown as 单位, with the company fields filled.
        assertEquals("单位", ((TextView) act.findViewById(R.id.type_show_tv)).getText().toString());
        assertEquals("91421181MA0000000X", ((EditText) act.findViewById(R.id.company_num_et)).getText().toString());
        assertEquals(false, act.findViewById(R.id.company_name_et).isEnabled());
    }

    @Test
    public void newPersonTitleOpensWithoutAName() {
        // Only type is passed, so there is no name extra and the person field must start empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillAct.class).putExtra("type", 2);
        BillAct act = Robolectric.buildActivity(BillAct.class, intent).setup().get();
        assertEquals(View.VISIBLE, act.findViewById(R.id.person_layout).getVisibility());
        assertEquals("", ((EditText) act.findViewById(R.id.person_et)).getText().toString());
    }
}
