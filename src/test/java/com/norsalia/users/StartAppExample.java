/*
 * Boots the main tab activity under Robolectric with the in-process server and a fixed device
 * location, and waits for the app to record a base location. It then prints every visible,
 * non-empty text in the window's view tree, depth first.
 */
package com.norsalia.users;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsalia.users.activitys.MainTabAct;
import com.norsalia.users.base.ContactUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: the stand-in server in-process, a device location, then the launcher screen
 * under Robolectric, whose texts it prints. Run: mvn -q test -Dtest=StartAppExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppExample {

    @Test
    public void main() {
        // Starting the server first sets norsalia.server and installs URL routing before the
        // activity makes any request.
        System.out.println("server: " + TestSupport.server().url());
        TestSupport.location(31.1725, 115.0100);
        Activity act = Robolectric.buildActivity(MainTabAct.class).setup().get();
        // Runs the main looper until ContactUtils.baseLocation is non-null, failing after about 10
        // seconds.
        TestSupport.await(() -> ContactUtils.baseLocation != null);
        System.out.println("== " + act.getClass().getSimpleName());
        print(act.getWindow().getDecorView());
    }

    private static void print(View view) {
        // An invisible view cuts off its whole subtree, children included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
