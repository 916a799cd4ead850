/*
 * Shows the about screen with a back button, filling the name view and the version view from
 * ConfigUtils, with "版本：V" placed before the version name.
 */
package com.elnorex.phonelocation.activity;

import android.widget.TextView;

import com.cyrinia.weizhizhuizongqi.R;
import com.elnorex.phonelocation.util.ConfigUtils;

public class AboutActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        showReturnButton();
        setTitle("关于我们");
        ((TextView) findViewById(R.id.tvName)).setText(ConfigUtils.getAppName());
        ((TextView) findViewById(R.id.tvVersionName)).setText("版本：V" + ConfigUtils.getVersionName());
    }
}
