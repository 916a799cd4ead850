/*
 * Sends a friend request to a phone number that is passed in or typed. start puts the number into
 * the intent under "phone", and initView copies it into the field. The send button checks the
 * number, calls addFriend on a worker thread and then goes back to the UI thread. There isSuccess
 * closes the loading dialog and toasts any failure; on success the screen toasts and finishes.
 */
package com.elnorex.phonelocation.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.cyrinia.weizhizhuizongqi.R;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.util.ToastUtils;
import com.elnorex.phonelocation.util.ValidateUtils;

public class AddFriendActivity extends BaseActivity {

    public static void start(Context context, String phone) {
        context.startActivity(new Intent(context, AddFriendActivity.class).putExtra("phone", phone));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_friend;
    }

    @Override
    protected void initView() {
        showReturnButton();
        setTitle("添加好友");
        EditText etPhone = findViewById(R.id.etPhone);
        etPhone.setText(getIntent().getStringExtra("phone"));
        findViewById(R.id.tvSend).setOnClickListener(v -> {
            String phone = etPhone.getText().toString();
            // A badly formed number stops here with a toast, before the loading dialog opens, so
            // there is nothing to dismiss.
            if (!ValidateUtils.isPhoneNumber(phone)) {
                ToastUtils.show(this, "请输入正确的手机号码");
                return;
            }
            showLoading();
            new Thread(() -> {
                // The call blocks, so it runs off the UI thread; views and toasts are touched only
                // inside runOnUiThread.
                ApiResponse response = HttpUtils.getInstance().getService(CommonApiService.class).addFriend(new RequestFriendDto().setOtherUserName(phone));
                runOnUiThread(() -> {
                    if (isSuccess(response)) {
                        ToastUtils.show(this, "好友请求已发送");
                        finish();
                    }
                });
            }).start();
        });
    }
}
