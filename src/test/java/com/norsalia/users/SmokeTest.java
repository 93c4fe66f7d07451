package com.norsalia.users;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("Norsalia", a.getString(R.string.app_name));
        a.setTheme(R.style.AppTheme);
        new android.support.v7.widget.RecyclerView(a);
    }
}
