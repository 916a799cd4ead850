package com.elnorex.phonelocation.help;

import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.util.SharePreferenceUtils;

public class FriendTipHelper {

    // True the first time for the logged-in user; records the showing.
    public static boolean shouldShowTip() {
        String key = "add_friend_tip_shown_" + CacheUtils.getLoginData().getUserName();
        if ((boolean) SharePreferenceUtils.get(key, false)) {
            return false;
        }
        SharePreferenceUtils.put(key, true);
        return true;
    }
}
