/*
 * Runs the SMS-verified sign-up screen. Clicks go through onClick, which either requests a
 * verification code for the typed phone number or validates the whole form before
 * RegisterApi.register sends it. Both calls answer asynchronously through EventBus, so the
 * activity registers in initView and unregisters in onDestroy, and the two @Subscribe handlers
 * react on the main thread. A successful code request starts a 90-second countdown that locks the
 * get-code view. A successful registration closes the screen.
 */
package com.elnorex.phonelocation.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrinia.weizhizhuizongqi.R;
import com.elnorex.phonelocation.activity.api.RegisterApi;
import com.elnorex.phonelocation.bean.eventbus.SendSmsCodeEvent;
import com.elnorex.phonelocation.dialog.AgreementDialog;
import com.elnorex.phonelocation.net.RegisterResponseBean;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.util.NetworkUtils;
import com.elnorex.phonelocation.util.ToastUtils;
import com.elnorex.phonelocation.util.ValidateUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class RegisterSmsActivity extends BaseActivity {

    private EditText accountInput;
    private EditText smsCodeInput;
    private EditText passwordInput;
    private EditText confirmInput;
    /**
     * Trimmed form values are copied here in attemptRegister after the network check, and register
     * reads username, password and smsCode from these fields rather than from the inputs.
     */
    private String username;
    private String password;
    private String confirmPassword;
    private String smsCode;
    private TextView protocolView;
    private TextView loginView;
    private TextView getSmsCodeView;
    private SmsCountDownTimer countDownTimer;
    private AppCompatCheckBox protocolCheckBox;
    /**
     * Only the agreement dialog's buttons set this flag; while it is false, a register tap opens
     * the dialog instead of submitting.
     */
    private boolean protocolAgreed;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_sms;
    }

    private void initViews() {
        // The timer runs for 90,000 ms with a 1,000 ms tick; it is built here but started only
        // after the server confirms that a code was sent.
        countDownTimer = new SmsCountDownTimer(90000, 1000);
        smsCodeInput = findViewById(R.id.etSmsCode);
        getSmsCodeView = findViewById(R.id.tvGetSmsCode);
        accountInput = findViewById(R.id.account_edt);
        passwordInput = findViewById(R.id.pwd_edt);
        confirmInput = findViewById(R.id.con_edt);
        loginView = findViewById(R.id.tvNowLogin);
        protocolView = findViewById(R.id.tvProtocol);
        protocolCheckBox = findViewById(R.id.cbProtocol);
        // The activity is the click listener for all five views, and onClick dispatches on the
        // view id.
        findViewById(R.id.tvPrivacy).setOnClickListener(this);
        findViewById(R.id.ivRegister).setOnClickListener(this);
        protocolView.setOnClickListener(this);
        loginView.setOnClickListener(this);
        getSmsCodeView.setOnClickListener(this);
    }

    private void register() {
        RegisterApi.register(username, password, smsCode);
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast, so the user sees one
     * problem at a time and no request is made unless every check passes.
     */
    private void attemptRegister() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, "请连接网络");
            return;
        }
        // Values are trimmed, so surrounding spaces don't count toward the length limits below and
        // an all-space field counts as empty.
        username = accountInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        confirmPassword = confirmInput.getText().toString().trim();
        smsCode = smsCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            ToastUtils.showToast(this, getString(R.string.username_not_null));
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.showToast(this, getString(R.string.sms_not_null));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(this, getString(R.string.password_not_null));
            return;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtils.showToast(this, getString(R.string.confirm_password_not_null));
            return;
        }
        // Both passwords must be 6 to 16 characters inclusive: "abc12" (5 characters) is rejected
        // here, while a 16-character value passes the next check too.
        if (password.length() < 6) {
            ToastUtils.showToast(this, getString(R.string.password_length_not_short_six));
            return;
        }
        if (password.length() > 16) {
            ToastUtils.showToast(this, getString(R.string.password_length_not_long_32));
            return;
        }
        if (confirmPassword.length() < 6) {
            ToastUtils.showToast(this, getString(R.string.confirm_password_length_not_short_six));
            return;
        }
        if (confirmPassword.length() > 16) {
            ToastUtils.showToast(this, getString(R.string.confirm_password_length_not_long_32));
            return;
        }
        if (!ValidateUtils.isPhoneNumber(username)) {
            ToastUtils.showToast(this, getString(R.string.username_only_input_phone_number));
            return;
        }

        if (ValidateUtils.hasSpecialChars(password)) {
            ToastUtils.showToast(this, getString(R.string.password_only_input_char_and_number));
            return;
        }
        if (ValidateUtils.hasSpecialChars(confirmPassword)) {
            ToastUtils.showToast(this, getString(R.string.confirm_password_only_input_char_and_number));
            return;
        }
        if (!confirmPassword.equals(password)) {
            ToastUtils.showToast(this, getString(R.string.password_compare_fail));
            return;
        }

        // Agreeing in the dialog only sets the flag and does not submit; the user must tap
        // register again, which then reaches the checkbox check and register().
        if (!protocolAgreed) {
            AgreementDialog agreementDialog = new AgreementDialog(this);
            agreementDialog.setListener(new AgreementDialog.AgreementDialogListener() {

                @Override
                public void onConfirm() {
                    protocolAgreed = true;
                }

                @Override
                public void onCancel() {
                    protocolAgreed = false;
                }
            });
            agreementDialog.show();
        }else{
            // Even after the dialog is accepted, the protocol checkbox must also be ticked before
            // the request is sent.
            if (!protocolCheckBox.isChecked()) {
                ToastUtils.showToast(this, getString(R.string.read_privacy_tips));
                return;
            }
            register();
        }
    }

    @Override
    protected void initView() {
        // The activity registers here so that the SMS-code and registration responses posted
        // through EventBus reach the @Subscribe methods below.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivRegister:
                attemptRegister();
                break;
            case R.id.tvGetSmsCode:
                // The raw, untrimmed text is validated and sent here, unlike the trimmed value
                // that attemptRegister uses.
                String phNumber = accountInput.getText().toString();
                if (!ValidateUtils.isPhoneNumber(phNumber)) {
                    ToastUtils.showToastWithDuration(activity, "请输入正确的手机号码", Toast.LENGTH_SHORT);
                } else {
                    RegisterApi.sendSmsCode(phNumber);
                }
                break;
            case R.id.tvNowLogin:
                finish();
                break;
            case R.id.tvPrivacy:
                // Both links open ProtocolActivity: the privacy link passes 2, and the protocol
                // link starts it with no extra.
                ProtocolActivity.start(this, 2);
                break;
            case R.id.tvProtocol:
                startActivity(new Intent(this, ProtocolActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps onTick and onFinish from touching the views after the activity is gone,
        // and unregistering before super.onDestroy stops later events from arriving here.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void registerEventBus(RegisterResponseBean responseBean) {
        // A result code of "0" means success; putting the literal first makes a null code fall to
        // the failure branch instead of throwing.
        String code = responseBean.getHead().getResultCode();
        if ("0".equals(code)) {
            ToastUtils.showToast(this, "注册成功!");
            finish();
        } else {
            ToastUtils.showToast(this, responseBean.getHead().getResultMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void sendSmsEventBus(SendSmsCodeEvent event) {
        // The countdown starts only when the code request succeeded, so a failed request leaves
        // the get-code view clickable and shows the server message.
        if (event != null) {
            ApiResponse response = event.getApiResponse();
            if (response.success()) {
                ToastUtils.showToastWithDuration(activity, "验证码已发送", Toast.LENGTH_SHORT);
                countDownTimer.start();
            } else {
                ToastUtils.showToastWithDuration(activity, response.getMessage(), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Locks the get-code view during the wait and unlocks it with a retry label when the time runs
     * out.
     */
    private class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getSmsCodeView.setText("重新获取");
            getSmsCodeView.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getSmsCodeView.setClickable(false);
            // Integer division truncates, so 89,400 ms left shows as 89 seconds.
            getSmsCodeView.setText((millisUntilFinished / 1000) + "秒");
        }
    }
}
