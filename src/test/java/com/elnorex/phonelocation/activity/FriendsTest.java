/*
 * Tests of phone-number queries from the home screen and the friend and location screens they lead
 * to, against the local server with users ME, HE and the unregistered NO. Helpers type a number
 * and click a button, wait for a dialog or a started activity, accept ME's friend request on HE's
 * behalf, and build a screen with a phone extra and then wait for its address text.
 */
package com.elnorex.phonelocation.activity;

import static android.Manifest.permission.*;
import static com.cyrinia.weizhizhuizongqi.R.id.*;
import static com.elnorex.phonelocation.util.SharePreferenceUtils.get;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.widget.*;
import com.elnorex.phonelocation.*;
import com.elnorex.phonelocation.net.net.common.dto.*;
import org.junit.Test;
import org.robolectric.shadows.*;

public class FriendsTest extends ServerTestBase {
    String ME = "13800000001", HE = "13800000002", NO = "13800000009";
    Activity a;

    void home() {
        loginAs(ME);
        var p = getApplication();
        shadowOf(p).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        a = buildActivity(MainActivity.class).setup().get();
    }

    void accept() {
        loginAs(HE);
        var r = api().getRequestAddFriendList(new FriendListDto()).getData().get(0);
        assertEquals(ME, r.getUserName());
        api().processRequestFriend(new ProcessRequestFriendDto().setRequestId(r.getId()).setAccept(true));
        loginAs(ME);
    }

    /**
     * Returns the latest toast, which may be one left over from an earlier step.
     */
    String query(String p, int id) {
        ((EditText) a.findViewById(etPhone)).setText(p);
        a.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    void dialog(String p, String msg) {
        query(p, tvLocation);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ("" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains(msg));
    }

    Intent started(Class<?> c, String p) {
        Intent i = awaitStarted(a);
        assertEquals(c.getName() + p, i.getComponent().getClassName() + i.getStringExtra("phone"));
        return i;
    }

    String text(Activity x, int id) {
        return "" + ((TextView) x.findViewById(id)).getText();
    }

    Activity show(Class<? extends Activity> c, String p) {
        Activity x = buildActivity(c, new Intent().putExtra("phone", p)).setup().get();
        // Waits for the address text, which covers both an address and a message such as no
        // record.
        await(() -> !text(x, tvAddress).isEmpty());
        return x;
    }

    @Test
    public void phoneQuery() throws InterruptedException {
        loginAs(HE);
        home();
        assertEquals("请输入手机号码", query("", tvLocation));
        assertEquals("请输入正确的手机号码", query("1380000000", tvLocation));
        assertEquals("请勿定位本用户号码", query(ME, tvLocation));
        // The order is ME's, since home() logged in as ME; logging in again picks up the paid
        // state in fresh login data.
        server.markPaid(api().createOrder().getData().getOrderNo());
        loginAs(ME);
        var m = a;
        dialog(NO, "未安装软件");
        // After the query the firstFree flag for ME reads false.
        assertFalse((boolean) get("firstFree" + ME, true));
        dialog(HE, "请先添加");
        clickDialog(-1);
        // The dialog's positive button started AddFriendActivity for HE; it is built from that
        // intent, sends the request and finishes.
        a = buildActivity(AddFriendActivity.class, started(AddFriendActivity.class, HE)).setup().get();
        a.findViewById(tvSend).performClick();
        await(a::isFinishing);
        // a is the add-friend screen here, which applies the same number check.
        assertEquals("请输入正确的手机号码", query("1380000000", tvSend));
        accept();
        a = m;
        query(HE, tvLocation);
        started(LocationActivity.class, HE);
        // Setting the APP_MARKET metadata turns locating a friend into a request confirmed in a
        // dialog and recorded on the server, instead of opening the map screen.
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).applicationInfo.metaData.putString("APP_MARKET", "vivo");
        dialog(HE, "发送请求");
        clickDialog(-1);
        await(() -> HE.equals(server.locationRequest));
        server.setLocationShared(HE, false);
        dialog(HE, "已关闭定位");
        Throwable[] thrown = new Throwable[1];
        // Uncaught exceptions on any thread are collected rather than failing the run.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown[0] = e);
        idleFor(0);
        query(HE, tvLocation);
        // At most 5000 × 2 ms of real time.
        for (int i = 0; i < 5000 && shadowOf(android.os.Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(2); // until the friend check's answer waits on the main thread
        }
        synchronized (server) { // the share check's call waits while the screen goes
            idleFor(0);
            var fm = ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager();
            // The fragment is removed while the share check is still blocked; the late answer must
            // not throw in the next 500 ms.
            fm.beginTransaction().remove(fm.findFragmentById(fragment_container)).commitNow();
        }
        Thread.sleep(500);
        assertNull(thrown[0]);
    }

    @Test
    public void positionAndAddress() {
        loginAs(HE);
        api().addLocation(new AddLocationDto().setAddress("海淀区").setLatituide(39.9));
        loginAs(ME);
        api().addFriend(new RequestFriendDto().setOtherUserName(HE));
        accept();
        home();
        // No phone shows the empty-record text; the unregistered NO shows the not-a-friend text.
        assertEquals("暂无位置记录对方不是您的好友", text(show(LocationActivity.class, null), tvAddress) + text(show(LocationActivity.class, NO), tvAddress));
        api().addLocation(new AddLocationDto().setAddress("朝阳区"));
        query(HE, tvPhoneQuery);
        started(AddressActivity.class, HE);
        var x = show(AddressActivity.class, HE);
        // HE's address screen shows 海淀区 and a time starting with 20; with no phone it shows ME's
        // own 朝阳区.
        assertTrue((text(x, tvAddress) + text(x, tvTime)).startsWith("海淀区20"));
        assertEquals("朝阳区", text(show(AddressActivity.class, null), tvAddress));
        a.findViewById(llFriend).performClick();
        // The friend list screen is built from the intent that the friend row's click started.
        a = buildActivity(LoationFriendActivity.class, awaitStarted(a)).setup().get();
        ListView v = a.findViewById(lvFriend);
        await(() -> v.getCount() == 1);
        v.performItemClick(null, 0, 0);
        started(LocationActivity.class, HE);
        x = show(LocationActivity.class, HE);
        // The map centres on HE's latitude, and the address line is the place, a space, then the
        // time.
        assertTrue((((com.baidu.mapapi.map.MapView) x.findViewById(mapView)).getMap().getMapStatus().target.latitude + text(x, tvAddress)).startsWith("39.9海淀区 20"));
    }
}
