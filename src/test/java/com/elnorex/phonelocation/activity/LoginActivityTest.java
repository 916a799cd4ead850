/*
 * Tests the login flow against the local server: field checks that refuse input without a request,
 * a failed and then a successful login that caches credentials and login data, and a login started
 * for a result from SelectActivity.
 */
package com.elnorex.phonelocation.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cyrinia.weizhizhuizongqi.R;
import com.elnorex.phonelocation.MainActivity;
import com.elnorex.phonelocation.ServerTestBase;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.util.SharePreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ServerTestBase {

    /**
     * Fills both fields and presses the login button; validation messages appear at once, while
     * server answers come later.
     */
    private static void login(Activity activity, String phone, String password) {
        ((EditText) activity.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.tvLogin).performClick();
    }

    @Test
    public void badInputIsRefusedBeforeAnyRequest() throws Exception {
        // With the server down, each message below can only come from the local checks, and each
        // is read straight after the click.
        server.stop();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(activity, "", "abc123");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        login(activity, "1380000000", "abc123");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        login(activity, "13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Started again for the @After stop.
        server.start();
    }

    @Test
    public void loginSavesTheUserAndOpensMain() {
        register("13800000001", "abc123");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Registered as abc123, so abc999 gets the server's refusal.
        login(activity, "13800000001", "abc999");
        awaitToast("手机号或密码错误");
        login(activity, "13800000001", "abc123");
        assertEquals(MainActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
        assertEquals("abc123", CacheUtils.getUserPassword().getPassword());
        assertEquals("13800000001", CacheUtils.getLoginData().getUserName());
        // The login data carries server config values, looked up by key with a default.
        assertEquals("10000", CacheUtils.getLoginData().getConfig("CUSTOMER_SERVICE_QQ", null));
        activity.findViewById(R.id.tvRegister).performClick();
        assertEquals(RegisterSmsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void selectScreenLogsInForAResult() {
        register("13800000001", "abc123");
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class).setup().get();
        select.findViewById(R.id.tvRegister).performClick();
        assertEquals(RegisterSmsActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        select.findViewById(R.id.tvLogin).performClick();
        Intent loginIntent = shadowOf(select).getNextStartedActivityForResult().intent;

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        // Marks the screen as started by SelectActivity, as startActivityForResult would.
        shadowOf(activity).setCallingActivity(select.getComponentName());
        login(activity, "13800000001", "abc123");
        await(activity::isFinishing);
        // 1001 is the result LoginActivity sets after logging in when it was started for a result.
        assertEquals(1001, shadowOf(activity).getResultCode());

        // Handing 1001 back marks the protocol as read and opens MainActivity.
        shadowOf(select).receiveResult(loginIntent, 1001, null);
        assertEquals(true, SharePreferenceUtils.get("is_read_protocol", false));
        assertEquals(MainActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
    }
}
