/*
 * Entry screen that offers a choice between logging in and registering, and shows the app name and
 * version. Login is started for a result, and a result code of 1001 marks the protocol as read in
 * shared preferences, opens the main screen and closes this one. Registration is started without
 * waiting for a result.
 */
package com.elnorex.phonelocation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elnorex.phonelocation.MainActivity;
import com.cyrinia.weizhizhuizongqi.R;
import com.elnorex.phonelocation.util.AppUtils;
import com.elnorex.phonelocation.util.ConfigUtils;
import com.elnorex.phonelocation.util.SharePreferenceUtils;

public class SelectActivity extends BaseActivity implements View.OnClickListener {


    private TextView loginView;
    private TextView registerView;
    private TextView nameView;
    private TextView versionView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_select;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        loginView = findViewById(R.id.tvLogin);
        registerView = findViewById(R.id.tvRegister);
        nameView = findViewById(R.id.tvName);
        versionView = findViewById(R.id.tvVersionName);
        AppUtils.setFont(loginView);
        AppUtils.setFont(registerView);
        nameView.setText(ConfigUtils.getAppName());
        // The version name gets a "V" prefix, so a version name of 1.2.0 shows as "V1.2.0".
        versionView.setText("V" + ConfigUtils.getVersionName());
        loginView.setOnClickListener(this);
        registerView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the view id picks the target screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvLogin: {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivityForResult(intent, 1001);
                break;
            }
            case R.id.tvRegister: {
                Intent intent = new Intent(context, RegisterSmsActivity.class);
                // This screen is not called back when registration ends, because no result is
                // requested.
                startActivity(intent);
                break;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login screen reports a successful login with result code 1001
        if (resultCode == 1001) {
            // The flag is stored before navigating. finish() takes this screen off the back stack,
            // so Back from the main screen does not return here.
            SharePreferenceUtils.put("is_read_protocol", true);
            Intent intent = new Intent(SelectActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
