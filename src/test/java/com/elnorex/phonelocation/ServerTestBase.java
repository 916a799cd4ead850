/*
 * Base for tests that call the local AppServer through the app's own HTTP service and drive
 * screens under Robolectric. Helpers register and log in users through the API, click dialog
 * buttons, and wait for conditions by advancing the main looper's simulated clock while background
 * HTTP threads run in real time.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.LoginDto;
import com.elnorex.phonelocation.net.net.common.dto.RegisterDto;
import com.elnorex.phonelocation.net.net.common.dto.SmsCodeDto;
import com.elnorex.phonelocation.service.LocationService;
import com.elnorex.server.AppServer;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the server stand-in on the manifest's port, with a fresh EventBus and LocationService's binder, for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected AppServer server;
    protected LocationService locationService;

    @Before
    public void startServer() throws Exception {
        // With the static default cleared, EventBus.getDefault() builds a new bus, so activities
        // from earlier tests no longer receive events.
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        locationService = Robolectric.setupService(LocationService.class);
        // Any bindService to LocationService's component now connects to this instance's binder,
        // which tests can then drive directly.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class), locationService.onBind(null));
        server = new AppServer(8765, "北京市");
        server.start();
    }

    @After
    public void stopServer() {
        // Frees the port for the next test's server.
        server.stop();
    }

    protected static CommonApiService api() {
        return HttpUtils.getInstance().getService(CommonApiService.class);
    }

    /** Registers a user on the server. */
    protected void register(String phone, String password) {
        api().sendSmsCode(new SmsCodeDto().setPhone(phone));
        // The code the server issued for this phone is read back from the server object.
        api().register(new RegisterDto().setUserName(phone).setPassword(password).setSmsCode(server.smsCode(phone)));
    }

    /** Registers a user and saves the credentials and login data as a login does. */
    protected void loginAs(String phone) {
        register(phone, "abc123");
        CacheUtils.setUserNamePassword(phone, "abc123");
        // Replaces the cached login, so whichever phone was logged in last is the current user.
        CacheUtils.setLoginData(api().login(new LoginDto().setUserName(phone).setPassword("abc123")).getData());
    }

    /** Runs the main looper, 20 ms of its clock a step, until the condition holds (background calls and their events included). */
    protected static void await(BooleanSupplier condition) {
        // At most 500 rounds, each advancing the looper clock 20 ms and then sleeping 20 ms of
        // real time so HTTP threads can answer: about 10 s of each.
        for (int i = 0; i < 500; i++) {
            idleFor(20);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("condition not met in 10 s", false);
    }

    /** Clicks a button of the latest dialog and lets its handler run. */
    protected static void clickDialog(int which) {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(which).performClick();
        // idle() runs the click's posted tasks without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        // Advances the simulated clock, running every task due in that span, such as delayed posts
        // and timers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static Intent awaitStarted(android.app.Activity activity) {
        Intent[] next = new Intent[1];
        // A one-element array because the lambda can't assign a local; taking the intent also
        // removes it from the started queue.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
