/*
 * Fetches the server config and logs in, posting each result on EventBus. requestConfig checks
 * connectivity first; when offline it posts ConfigEvent type 0 at once from the calling thread.
 * Otherwise a worker posts type 2 with the config map on success, or type 1 with null. autoLogin
 * always posts exactly one AutoLoginEvent.
 */
package com.elnorex.phonelocation.activity.api;

import com.elnorex.phonelocation.MyApplication;
import com.elnorex.phonelocation.bean.eventbus.AutoLoginEvent;
import com.elnorex.phonelocation.bean.eventbus.ConfigEvent;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.LoginDto;
import com.elnorex.phonelocation.util.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class LoginApi {

    private static CommonApiService service() {
        return HttpUtils.getInstance().getService(CommonApiService.class);
    }

    public static void requestConfig() {
        if (!NetworkUtils.isNetworkAvailable(MyApplication.getInstance())) {
            EventBus.getDefault().post(new ConfigEvent(0, null));
            return;
        }
        new Thread(() -> {
            DataResponse<Map<String, String>> response = service().getConfig();
            boolean ok = response != null && response.success();
            // For example, a reply with success false gives ConfigEvent(1, null), the same as no
            // reply at all.
            EventBus.getDefault().post(new ConfigEvent(ok ? 2 : 1, ok ? response.getData() : null));
        }).start();
    }

    /** Logs in; on success the name, password and login data are saved before AutoLoginEvent is posted. */
    public static void autoLogin(String userName, String password) {
        new Thread(() -> {
            DataResponse<CacheUtils.LoginData> response = service().login(new LoginDto().setUserName(userName).setPassword(password));
            // Only a missing reply gets the local "网络错误" message and skips the cache.
            if (response == null) {
                EventBus.getDefault().post(new AutoLoginEvent(false, "网络错误"));
                return;
            }
            if (response.success()) {
                CacheUtils.setUserNamePassword(userName, password);
                CacheUtils.setLoginData(response.getData());
            }
            // On failure the server's message is passed on so LoginActivity can toast it.
            EventBus.getDefault().post(new AutoLoginEvent(response.success(), response.getMessage()));
        }).start();
    }
}
