/*
 * Shows a back button, sets the title and puts SettingFragment into fragment_container;
 * commitAllowingStateLoss lets the replace go through even after the activity's state has been
 * saved.
 */
package com.elnorex.phonelocation.activity;

import android.view.View;

import com.cyrinia.weizhizhuizongqi.R;
import com.elnorex.phonelocation.fragment.SettingFragment;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        showReturnButton();
        setTitle("我的");
        getSupportFragmentManager().beginTransaction()
                 .replace(R.id.fragment_container, new SettingFragment()).commitAllowingStateLoss();
    }
}
