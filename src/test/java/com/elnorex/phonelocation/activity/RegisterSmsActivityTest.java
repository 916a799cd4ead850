/*
 * Drives RegisterSmsActivity under Robolectric against the server that ServerTestBase provides.
 * Each case fills the phone, SMS-code, password and confirm fields and clicks register, then reads
 * the latest toast, the activity's state or the server's stored data. One test walks the form
 * checks in sequence. Another exercises the get-code button's countdown and a network failure. The
 * last two cover the agreement dialog and checkbox with server-side refusals before a successful
 * registration, and the privacy link opening ProtocolActivity.
 */
package com.elnorex.phonelocation.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrinia.weizhizhuizongqi.R;
import com.elnorex.phonelocation.ServerTestBase;
import com.elnorex.phonelocation.net.net.common.dto.LoginDto;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterSmsActivityTest extends ServerTestBase {
    private RegisterSmsActivity activity;

    /**
     * Overwrites all four fields before every click, so each call stands alone as far as the text
     * goes; the agreement checkbox is never touched here.
     */
    private void fill(String phone, String code, String password, String confirm) {
        ((EditText) activity.findViewById(R.id.account_edt)).setText(phone);
        ((EditText) activity.findViewById(R.id.etSmsCode)).setText(code);
        ((EditText) activity.findViewById(R.id.pwd_edt)).setText(password);
        ((EditText) activity.findViewById(R.id.con_edt)).setText(confirm);
        activity.findViewById(R.id.ivRegister).performClick();
    }

    /**
     * Only the latest toast is compared, so each case must raise a toast of its own; a case that
     * raised none would still see the previous case's text and could pass by accident.
     */
    private void assertRefused(String phone, String code, String password, String confirm, int message) {
        fill(phone, code, password, confirm);
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checksRunInTheirOrder() {
        activity = Robolectric.buildActivity(RegisterSmsActivity.class).setup().get();
        // Each row is valid for every check before the one it targets, so the expected message
        // pins down which check runs next.
        assertRefused("", "1", "abcdef", "abcdef", R.string.username_not_null);
        assertRefused("138", "", "abcdef", "abcdef", R.string.sms_not_null);
        assertRefused("138", "1", "", "abcdef", R.string.password_not_null);
        assertRefused("138", "1", "abcdef", "", R.string.confirm_password_not_null);
        assertRefused("138", "1", "abcde", "abcdef", R.string.password_length_not_short_six);
        assertRefused("138", "1", "abcdefghijklmnopq", "abcdef", R.string.password_length_not_long_32);
        assertRefused("138", "1", "abcdef", "abcde", R.string.confirm_password_length_not_short_six);
        assertRefused("138", "1", "abcdefghijklmnop", "abcdefghijklmnopq", R.string.confirm_password_length_not_long_32);
        // "138" got past every earlier check, so this message shows the phone-format check comes
        // after all the length checks.
        assertRefused("138", "1", "abcdef", "abcdef", R.string.username_only_input_phone_number);
        // The phone is now eleven digits, so the format check passes and the character checks are
        // reached; '#' here and the space on the next row are the rejected characters.
        assertRefused("13800000001", "1", "abc#ef", "abcdef", R.string.password_only_input_char_and_number);
        assertRefused("13800000001", "1", "abcdef", "abc ef", R.string.confirm_password_only_input_char_and_number);
        // Both passwords are valid and the same length, so only the comparison is left to fail.
        assertRefused("13800000001", "1", "abcdef", "abcdeg", R.string.password_compare_fail);
    }

    @Test
    public void getCodeCountsDownAfterTheServerConfirms() throws Exception {
        activity = Robolectric.buildActivity(RegisterSmsActivity.class).setup().get();
        TextView getCode = activity.findViewById(R.id.tvGetSmsCode);
        ((EditText) activity.findViewById(R.id.account_edt)).setText("1380000000");
        // Ten digits fails the phone check locally, so the toast is read at once without waiting
        // for the server.
        getCode.performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.account_edt)).setText("13800000001");
        getCode.performClick();
        // The reply arrives asynchronously, hence awaitToast; smsCode then confirms the server
        // really stored a code for this number.
        awaitToast("验证码已发送");
        assertNotNull(server.smsCode("13800000001"));
        idleFor(1000);
        assertFalse(getCode.isClickable());
        assertTrue(getCode.getText().toString().endsWith("秒"));
        // After 91 seconds in total the countdown must have run out, with the label reset and the
        // button clickable again.
        idleFor(90000);
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isClickable());
        // With the server stopped, the request must fail with the network-error toast rather than
        // the sent toast.
        server.stop();
        getCode.performClick();
        awaitToast("网络错误");
        server.start();
    }

    @Test
    public void registerNeedsAgreementCheckboxAndTheServer() {
        // 13800000002 is registered first so the duplicate-number refusal can be provoked later;
        // the code for 13800000001 is requested through the API so the test can read it from the
        // server.
        register("13800000002", "abc123");
        api().sendSmsCode(new com.elnorex.phonelocation.net.net.common.dto.SmsCodeDto().setPhone("13800000001"));
        String code = server.smsCode("13800000001");
        activity = Robolectric.buildActivity(RegisterSmsActivity.class).setup().get();
        fill("13800000001", code, "abc123", "abc123");
        // The first submit with the box unticked must open a dialog. After its positive button, a
        // second submit still gives the privacy tip, so that button alone does not let
        // registration through.
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        fill("13800000001", code, "abc123", "abc123");
        assertEquals(activity.getString(R.string.read_privacy_tips), ShadowToast.getTextOfLatestToast());
        ((CheckBox) activity.findViewById(R.id.cbProtocol)).setChecked(true);
        // Picks a six-digit code certain to differ from the real one: if the server sent 000000,
        // then 111111 is used.
        fill("13800000001", "000000".equals(code) ? "111111" : "000000", "abc123", "abc123");
        awaitToast("验证码错误");
        // A valid code paired with the already registered number must give the duplicate-number
        // message.
        fill("13800000002", code, "abc123", "abc123");
        awaitToast("该手机号已注册");
        fill("13800000001", code, "abc123", "abc123");
        awaitToast("注册成功!");
        // Success finishes the activity, and logging in with the new password proves the server
        // stored the account.
        assertTrue(activity.isFinishing());
        assertTrue(api().login(new LoginDto().setUserName("13800000001").setPassword("abc123")).success());
    }

    @Test
    public void privacyLinkOpensThePrivacyText() {
        activity = Robolectric.buildActivity(RegisterSmsActivity.class).setup().get();
        // Robolectric does not launch started activities itself, so the captured intent is fed to
        // a fresh ProtocolActivity, whose text must equal privacy_policy.
        activity.findViewById(R.id.tvPrivacy).performClick();
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(activity.getString(R.string.privacy_policy),
                ((TextView) protocol.findViewById(R.id.tvContent)).getText().toString());
    }
}
