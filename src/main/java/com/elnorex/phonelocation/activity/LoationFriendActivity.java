/*
 * Hosts a FriendFragment in fragment_container of the activity_setting layout, under a friends
 * title with a back button; commitAllowingStateLoss lets the commit go through even after state
 * has been saved.
 */
package com.elnorex.phonelocation.activity;

import com.cyrinia.weizhizhuizongqi.R;
import com.elnorex.phonelocation.fragment.FriendFragment;

public class LoationFriendActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        showReturnButton();
        setTitle("好友");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new FriendFragment()).commitAllowingStateLoss();
    }
}
