/*
 * Robolectric tests of MainActivity and the screens it opens, against the local server: the timed
 * service start and friend tip, bottom-bar tabs, the back-press toast, friend requests shown one
 * dialog at a time, and the settings entries. Helpers build activities for a logged-in user, read
 * the latest alert dialog's message and report which fragment a tab click leaves in the container.
 */
package com.elnorex.phonelocation;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.widget.*;
import com.cyrinia.weizhizhuizongqi.R;
import com.elnorex.phonelocation.activity.*;
import com.elnorex.phonelocation.bean.eventbus.*;
import com.elnorex.phonelocation.fragment.*;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.common.dto.*;
import de.greenrobot.event.EventBus;
import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.*;

public class MainActivityTest extends ServerTestBase {
    String A = "13800000001", B = "13800000002";
    ShadowApplication sa = shadowOf(RuntimeEnvironment.getApplication());

    <T extends Activity> T build(Class<T> c) { return Robolectric.buildActivity(c).setup().get(); }

    void click(Activity a, int id) { a.findViewById(id).performClick(); }

    MainActivity start(String u, boolean p) {
        if (p) sa.grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        loginAs(u);
        return build(MainActivity.class);
    }

    /**
     * null when no alert dialog has been shown since the last reset.
     */
    String msg() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? null : "" + shadowOf(d).getMessage();
    }

    Object tab(MainActivity m, String t) {
        m.findViewById(R.id.bottom_layout).findViewWithTag(t).performClick();
        idleFor(0);
        return m.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass();
    }

    /**
     * id 0 skips the click and only takes the next started intent, as opens(m, 0, ...) does after
     * a dialog button.
     */
    Intent next(Activity a, int id) { if (id > 0) click(a, id); return shadowOf(a).getNextStartedActivity(); }

    void opens(Activity a, int id, Class c) { assertEquals(c.getName(), next(a, id).getComponent().getClassName()); }

    @Test
    public void tabsBackTimersTip() {
        MainActivity m = start(A, false);
        String tip = m.getString(R.string.add_friend_tips);
        // Service and tip are timed: no service by 1800 ms, one by 3300 ms, and the tip dialog
        // only between 3300 and 3600 ms.
        sa.clearStartedServices();
        idleFor(1800);
        assertNull(sa.getNextStartedService());
        idleFor(1500);
        assertNotNull(sa.getNextStartedService());
        assertNotEquals(tip, msg());
        idleFor(300);
        assertEquals(tip, msg());
        TextView home = m.findViewById(R.id.bottom_layout).findViewWithTag("首页").findViewById(R.id.itemText);
        assertEquals(m.getColor(R.color.colorPrimaryDark), home.getCurrentTextColor());
        assertEquals(HomeFragment.class, tab(m, "好友"));
        // Without location permission the friends tab keeps HomeFragment and shows a dialog
        // mentioning 权限.
        assertTrue(msg().contains("权限"));
        assertEquals(SettingFragment.class, tab(m, "设置"));
        m.onBackPressed();
        awaitToast("后台运行");
        ShadowAlertDialog.reset();
        // A second activity for A stays silent, because A has already had the tip.
        build(MainActivity.class);
        idleFor(3600);
        assertNull(msg());
        // B's activity finished before the delay shows nothing, yet B's next one shows the tip, so
        // finishing early does not use it up.
        start(B, true).finish();
        idleFor(3600);
        assertNull(msg());
        m = start(B, true);
        idleFor(3600);
        assertEquals(tip, msg());
        assertEquals(FriendFragment.class, tab(m, "好友"));
    }

    @Test
    public void friendRequestsInTurn() {
        loginAs(B);
        com.elnorex.phonelocation.help.FriendTipHelper.shouldShowTip(); // B has seen the tip
        String C = "13800000003", q = "\t请求添加好友";
        // 201 requesters in all: A, 13900000000 to 13900000198, then C.
        java.util.List<String> users = new java.util.ArrayList<>(java.util.List.of(A));
        for (int i = 0; i < 199; i++) {
            users.add(String.format("1390000%04d", i));
        }
        users.add(C);
        for (String u : users) {
            loginAs(u);
            api().addFriend(new RequestFriendDto().setOtherUserName(B));
        }
        start(B, true);
        FriendListDto p = new FriendListDto();
        // The first page of requests, captured now to be posted again after all of them are
        // handled.
        Object e = new GetRequestAddFriendListEvent(api().getRequestAddFriendList(p).getData(), 1);
        await(() -> (A + q).equals(msg()));
        // A is accepted and each later request is declined; every press brings up the next
        // requester's dialog.
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        for (int i = 0; i < 199; i++) { // the last request, C's, is on the second page
            ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            idleFor(0);
        }
        assertEquals(C + q, msg());
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        await(() -> api().getRequestAddFriendList(p).getData().isEmpty());
        assertEquals(A, api().getFriendList(p).getData().get(0));
        // Re-posting the stale page brings back no handled request: the latest dialog is still
        // C's.
        EventBus.getDefault().post(e);
        assertEquals(C + q, msg());
    }

    @Test
    public void settingsAndScreens() {
        MainActivity m = start(A, true);
        tab(m, "设置");
        opens(m, R.id.feedback, FeedbackActivity.class);
        opens(m, R.id.aboutRelative, AboutActivity.class);
        opens(m, R.id.protocolRelative, ProtocolActivity.class);
        FeedbackActivity f = build(FeedbackActivity.class);
        click(f, R.id.tvSubmit);
        awaitToast("请输入反馈内容");
        ((EditText) f.findViewById(R.id.etContent)).setText("好用");
        click(f, R.id.tvSubmit);
        awaitToast("提交成功");
        SettingActivity s = build(SettingActivity.class);
        assertEquals("我的", s.getTitle());
        click(s, R.id.ivBack);
        // Back finishes SettingActivity, and the feedback screen has finished after its successful
        // submit.
        assertTrue(s.findViewById(R.id.tvLogout) != null && s.isFinishing() && f.isFinishing());
        ShareActivity sh = build(ShareActivity.class);
        await(() -> ((ImageView) sh.findViewById(R.id.ivQrCode)).getDrawable() != null);
        Intent i = next(sh, R.id.tvShare).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://127.0.0.1:8765/download", i.getStringExtra(Intent.EXTRA_TEXT));
        // 10000 matches the login config's CUSTOMER_SERVICE_QQ value.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10000", next(m, R.id.tvQQ).getDataString());
        // With checkActivities(true) an intent nothing can handle fails to start, so the same
        // click now ends in a toast.
        sa.checkActivities(true);
        click(m, R.id.tvQQ);
        awaitToast("未安装QQ");
        click(m, R.id.tvLogout);
        assertEquals("确定退出登录？", msg());
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        opens(m, 0, LoginActivity.class);
        // Logging out clears the saved user name.
        assertEquals("", CacheUtils.getUserPassword().getUserName());
    }
}
