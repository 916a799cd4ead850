/*
 * Shows either the user agreement or the privacy policy from string resources. start stores type
 * in the intent. Type 2 selects the privacy policy; any other value, including a missing extra
 * that defaults to 1, selects the user agreement.
 */
package com.elnorex.phonelocation.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.cyrinia.weizhizhuizongqi.R;

public class ProtocolActivity extends BaseActivity {

    public static void start(Context context, int type) {
        context.startActivity(new Intent(context, ProtocolActivity.class).putExtra("type", type));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_protocol;
    }

    @Override
    protected void initView() {
        showReturnButton();
        boolean privacy = getIntent().getIntExtra("type", 1) == 2;
        setTitle(privacy ? "隐私政策" : "用户协议");
        ((TextView) findViewById(R.id.tvContent)).setText(privacy ? R.string.privacy_policy : R.string.user_agreement);
    }
}
