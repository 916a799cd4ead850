/*
 * Login screen. It checks the phone and password, passes them to LoginApi.autoLogin and waits for
 * the AutoLoginEvent that this call posts from its worker thread. The activity registers with
 * EventBus in initView and unregisters in onDestroy, and onLogin receives the event on the main
 * thread. On success it either returns result 1001 to a caller that started it for a result or
 * opens MainActivity, and then finishes.
 */
package com.elnorex.phonelocation.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cyrinia.weizhizhuizongqi.R;
import com.elnorex.phonelocation.MainActivity;
import com.elnorex.phonelocation.activity.api.LoginApi;
import com.elnorex.phonelocation.bean.eventbus.AutoLoginEvent;
import com.elnorex.phonelocation.util.ToastUtils;
import com.elnorex.phonelocation.util.ValidateUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class LoginActivity extends BaseActivity {
    private EditText etPhone;
    private EditText etPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        etPhone = findViewById(R.id.etPhone);
        etPassword = findViewById(R.id.etPassword);
        findViewById(R.id.tvLogin).setOnClickListener(this);
        findViewById(R.id.tvRegister).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles ivBack; the login and register buttons also route here.
        super.onClick(v);
        if (v.getId() == R.id.tvRegister) {
            startActivity(new Intent(this, RegisterSmsActivity.class));
        } else if (v.getId() == R.id.tvLogin) {
            String phone = etPhone.getText().toString().trim();
            String password = etPassword.getText().toString().trim();
            // Checks run in order and stop at the first failure: empty phone, then badly formed
            // phone, then empty password.
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.show(this, "请输入手机号码");
            } else if (!ValidateUtils.isPhoneNumber(phone)) {
                ToastUtils.show(this, "请输入正确的手机号码");
            } else if (TextUtils.isEmpty(password)) {
                ToastUtils.show(this, "请输入密码");
            } else {
                // No loading dialog is shown, so the screen stays usable until onLogin gets the
                // event.
                LoginApi.autoLogin(phone, password);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLogin(AutoLoginEvent event) {
        if (!event.isSuccess()) {
            ToastUtils.show(this, event.getMessage());
            return;
        }
        // getCallingActivity is non-null only when this screen was started for a result. A caller
        // that needed a login therefore gets 1001 instead of a new MainActivity.
        if (getCallingActivity() != null) {
            setResult(1001);
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
