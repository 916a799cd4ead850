/*
 * Runs the SMS-code and registration calls on new threads and always posts a result on EventBus. A
 * null reply is replaced by a local failure: ApiResponse(-1, "网络错误") wrapped in SendSmsCodeEvent,
 * or RegisterResponseBean("-1", ...). The registration response itself is the posted event, so
 * subscribers listen for RegisterResponseBean.
 */
package com.elnorex.phonelocation.activity.api;

import com.elnorex.phonelocation.bean.eventbus.SendSmsCodeEvent;
import com.elnorex.phonelocation.net.RegisterResponseBean;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.RegisterDto;
import com.elnorex.phonelocation.net.net.common.dto.SmsCodeDto;

import de.greenrobot.event.EventBus;

public class RegisterApi {

    public static void sendSmsCode(String phone) {
        new Thread(() -> {
            ApiResponse response = HttpUtils.getInstance().getService(CommonApiService.class)
                    .sendSmsCode(new SmsCodeDto().setPhone(phone));
            EventBus.getDefault().post(new SendSmsCodeEvent(response != null ? response : new ApiResponse(-1, "网络错误")));
        }).start();
    }

    public static void register(String userName, String password, String smsCode) {
        new Thread(() -> {
            RegisterResponseBean response = HttpUtils.getInstance().getService(CommonApiService.class)
                    .register(new RegisterDto().setUserName(userName).setPassword(password).setSmsCode(smsCode));
            EventBus.getDefault().post(response != null ? response : new RegisterResponseBean("-1", "网络错误"));
        }).start();
    }
}
