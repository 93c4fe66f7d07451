/*
 * Tests logging in with a phone number and SMS code against the server from TestSupport.server().
 * A good code finishes the screen with RESULT_OK and leaves the user key both in
 * ContactUtils.USERKEY and in saved preferences. An empty field is refused on the device, and a
 * wrong code is refused by the server.
 */
package com.norsalia.users.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.norsalia.stub.StubServer;
import com.norsalia.users.R;
import com.norsalia.users.TestSupport;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.db.SPreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login by phone and SMS code against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginByCodeActTest {

    @Test
    public void loginSetsAndKeepsUserKey() {
        StubServer server = TestSupport.server();
        // USERKEY is static, so it is cleared to make sure the test sees only the key this login
        // sets.
        ContactUtils.USERKEY = "";
        LoginByCodeAct act = Robolectric.buildActivity(LoginByCodeAct.class).setup().get();
        ((EditText) act.findViewById(R.id.phone_et)).setText("13800001111");
        ((EditText) act.findViewById(R.id.code_et)).setText("2468");
        act.findViewById(R.id.login_btn).performClick();
        // The login answer comes back asynchronously, so finishing is awaited before the result is
        // read.
        TestSupport.await(act::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        // The key must equal the one the server gives for the same phone, belong to a known user,
        // and be saved under userKey so a later launch can restore it.
        assertEquals(server.login("13800001111"), ContactUtils.USERKEY);
        assertNotNull(server.userOf(ContactUtils.USERKEY));
        assertEquals(ContactUtils.USERKEY, SPreUtils.getParam(RuntimeEnvironment.getApplication(), "userKey", ""));
    }

    @Test
    public void emptyPhoneOrCodeIsRefusedAndAWrongCodeToldByTheServer() {
        TestSupport.server();
        ContactUtils.USERKEY = "";
        LoginByCodeAct act = Robolectric.buildActivity(LoginByCodeAct.class).setup().get();
        ((EditText) act.findViewById(R.id.code_et)).setText("2468");
        act.findViewById(R.id.login_btn).performClick();
        // Empty fields are checked before any request is made, so this toast is read at once
        // without waiting.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        ((EditText) act.findViewById(R.id.phone_et)).setText("13800001111");
        ((EditText) act.findViewById(R.id.code_et)).setText("");
        act.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        ((EditText) act.findViewById(R.id.code_et)).setText("12");
        act.findViewById(R.id.login_btn).performClick();
        // A two-digit code passes the local checks and is refused by the server. Its toast is
        // awaited, after which the screen stays open and no user key is set.
        TestSupport.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(act.isFinishing());
        assertTrue(ContactUtils.USERKEY.isEmpty());
    }
}
