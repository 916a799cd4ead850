/*
 * Drives the splash screen through a chain of asynchronous steps. initView requests the app
 * config, and the ConfigEvent handler stores the SMS flag and checks that the protocol was
 * accepted. Only then does initAndLogin set up the map and analytics SDKs and try an automatic
 * login with cached credentials. The outcome goes through a main-thread handler as message 0 (go
 * to login) or message 1 (carrying the AutoLoginEvent), delayed so the splash stays at least 1.5
 * seconds from startTime. Back presses are ignored, so the screen leaves through that handler or
 * by refusing the protocol.
 */
package com.elnorex.phonelocation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.cyrinia.weizhizhuizongqi.R;
import com.elnorex.phonelocation.MainActivity;
import com.elnorex.phonelocation.MyApplication;
import com.elnorex.phonelocation.activity.api.LoginApi;
import com.elnorex.phonelocation.bean.eventbus.AutoLoginEvent;
import com.elnorex.phonelocation.bean.eventbus.ConfigEvent;
import com.elnorex.phonelocation.dialog.ProtocolDialog;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.util.ConfigUtils;
import com.elnorex.phonelocation.util.SharePreferenceUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Map;

public class WelcomeActivity extends BaseActivity {
    /**
     * initAndLogin sets this value, and it serves as the zero point for the minimum 1.5-second
     * display time.
     */
    private long startTime = 0;
    private boolean protocolAccepted;
    private ProtocolDialog protocolDialog;
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                    finish();
                    break;
                case 1:
                    final AutoLoginEvent loginEvent = (AutoLoginEvent) msg.obj;
                    // A null or failed login event also ends on the login screen, so every message
                    // 1 leaves this activity.
                    if ((loginEvent != null) && loginEvent.isSuccess()) {
                        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                        finish();
                    } else {
                        startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                        finish();
                    }
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    private void initAndLogin() {
        MyApplication.getInstance().initBaiduMap();
        // 通用初始化
        UMConfigure.init(getApplicationContext(), ConfigUtils.getMetaData("UMENG_APPKEY"),
                ConfigUtils.getMetaData("UMENG_CHANNEL"), UMConfigure.DEVICE_TYPE_PHONE, null);
        // 页面数据采集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        startTime = System.currentTimeMillis();
        final String username = CacheUtils.getUserPassword().getUserName();
        String passwd = CacheUtils.getUserPassword().getPassword();
        // If either credential is missing, the network call is skipped; the delay is computed
        // right after startTime was set, so it is close to the full 1500 ms.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(passwd)) {
            // keep the splash screen for at least 1.5 seconds
            long suplus = 1500 - (System.currentTimeMillis() - startTime);
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, (suplus < 0) ? 0 : suplus);
        } else {
            // The result comes back asynchronously as an AutoLoginEvent, which loginEventBus
            // handles.
            LoginApi.autoLogin(username, passwd);
        }
    }

    private void checkProtocol() {
        protocolAccepted = (boolean) SharePreferenceUtils.get("is_read_protocol", false);
        if (!protocolAccepted) {
            // The null check keeps repeated config events from creating a second dialog.
            if (protocolDialog == null) {
                protocolDialog = new ProtocolDialog(activity);
                protocolDialog.setListener(new ProtocolDialog.ProtocolDialogListener() {

                    @Override
                    public void onAgree() {
                        // The acceptance is saved before continuing, so later launches skip the
                        // dialog and go straight to initAndLogin.
                        SharePreferenceUtils.put("is_read_protocol", true);
                        initAndLogin();
                    }

                    @Override
                    public void onRefuse() {
                        finish();
                    }
                });
                protocolDialog.show();
            }
        } else {
            initAndLogin();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void configEventBus(ConfigEvent event) {
        // Types 0 and 1 only show a toast, and no navigation happens in those cases.
        if (event.getType() == 0) {
            Toast.makeText(this, "网络未打开，请打开网络重试", Toast.LENGTH_SHORT).show();
        } else if (event.getType() == 1) {
            Toast.makeText(this, "请求配置失败，请重新打开App", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> map = event.getMap();
            // The value is parsed with Boolean.parseBoolean, so anything other than a
            // case-insensitive "true" is saved as false.
            if (map != null && map.containsKey("need_sms_verification_code")) {
                SharePreferenceUtils.put("need_sms_verification_code",
                        Boolean.parseBoolean(event.getMap().get("need_sms_verification_code")));
            }
            checkProtocol();
        }
    }

    @Override
    protected void initView() {
        // Registering before requestConfig ensures that the resulting ConfigEvent has a subscriber
        // when it is posted.
        EventBus.getDefault().register(this);
        ((TextView) findViewById(R.id.tvName)).setText(ConfigUtils.getAppName());
        ((TextView) findViewById(R.id.tvVersionName))
                .setText("版本：V" + ConfigUtils.getVersionName());
        LoginApi.requestConfig();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void loginEventBus(AutoLoginEvent loginEvent) {
        // Example: a response 400 ms after startTime waits 1100 ms more, while one at 2000 ms
        // gives -500, which is clamped to 0 and delivered at once. Removing any pending message 1
        // keeps only the latest result.
        long suplus = 1500 - (System.currentTimeMillis() - startTime);
        handler.removeMessages(1);
        Message message = new Message();
        message.what = 1;
        message.obj = loginEvent;
        handler.removeMessages(1);
        handler.sendMessageDelayed(message, (suplus < 0) ? 0 : suplus);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before a content view is set, so the no-title and
        // fullscreen setup comes ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
    }
}
