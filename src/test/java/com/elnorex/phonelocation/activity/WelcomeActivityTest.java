/*
 * Checks WelcomeActivity's start-up paths under Robolectric with the ServerTestBase server. It
 * covers the first-launch consent dialog, both accepting and refusing it, and automatic login with
 * stored good or bad credentials. It also covers a rejected token reported on MainActivity and the
 * two distinct config-failure toasts.
 */
package com.elnorex.phonelocation.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.elnorex.phonelocation.MainActivity;
import com.elnorex.phonelocation.ServerTestBase;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.util.SharePreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WelcomeActivityTest extends ServerTestBase {

    @Test
    public void firstLaunchAsksConsentThenOpensLoginAfterMinimumTime() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals(true, SharePreferenceUtils.get("need_sms_verification_code", false));
        assertEquals(true, SharePreferenceUtils.get("is_read_protocol", false));
        // Nothing has started at 1400 ms but LoginActivity has by 1600 ms, which puts the minimum
        // welcome time between those two values.
        idleFor(1400);
        assertNull(shadowOf(activity).getNextStartedActivity());
        idleFor(200);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusingConsentClosesAndStoresNothing() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Refusing must finish the activity without saving consent.
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertEquals(false, SharePreferenceUtils.get("is_read_protocol", false));
    }

    @Test
    public void savedCredentialsLogInByThemselves() {
        loginAs("13800000001");
        // Consent is preset so start-up does not stop at the dialog; awaitStarted waits for the
        // asynchronous login that the saved credentials trigger.
        SharePreferenceUtils.put("is_read_protocol", true);
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());

        // A wrong saved password must send the next launch to LoginActivity instead of
        // MainActivity.
        CacheUtils.setUserNamePassword("13800000001", "wrong1");
        activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), awaitStarted(activity).getComponent().getClassName());
    }

    @Test
    public void unknownTokenIsToldOnTheMainScreen() {
        loginAs("13800000001");
        // Clearing the server's tokens leaves the app's saved token unknown, so MainActivity's
        // first authenticated call gets the 401 reply and must show the expired-login toast.
        server.forgetTokens();
        Robolectric.buildActivity(MainActivity.class).setup();
        awaitToast("登录失效，请退出重新登录！");
    }

    @Test
    public void configFailuresAreToldApart() throws Exception {
        // With the server down but a network present, the toast asks to reopen the app; with no
        // active network the network-off toast is expected instead.
        server.stop();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        awaitToast("请求配置失败，请重新打开App");
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ConnectivityManager report that the device is offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        awaitToast("网络未打开，请打开网络重试");
        server.start();
    }
}
