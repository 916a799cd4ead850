/*
 * Collects feedback text and submits it. The submit button trims the input and rejects empty text
 * with a toast, then calls feedback on a worker thread. Back on the UI thread, isSuccess closes
 * the loading dialog; on success the screen toasts and finishes.
 */
package com.elnorex.phonelocation.activity;

import android.text.TextUtils;
import android.widget.EditText;

import com.cyrinia.weizhizhuizongqi.R;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.FeedbackDto;
import com.elnorex.phonelocation.util.ToastUtils;

public class FeedbackActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        showReturnButton();
        setTitle("意见反馈");
        EditText etContent = findViewById(R.id.etContent);
        findViewById(R.id.tvSubmit).setOnClickListener(v -> {
            // Trimming first means input made only of spaces counts as empty.
            String text = etContent.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                ToastUtils.show(this, "请输入反馈内容");
                return;
            }
            showLoading();
            new Thread(() -> {
                ApiResponse response = HttpUtils.getInstance().getService(CommonApiService.class).feedback(new FeedbackDto().setContent(text));
                runOnUiThread(() -> {
                    if (isSuccess(response)) {
                        ToastUtils.show(this, "提交成功");
                        finish();
                    }
                });
            }).start();
        });
    }
}
