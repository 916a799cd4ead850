/*
 * Runs friend calls in the background, each on a new thread, and reports back through EventBus
 * instead of return values. The request list is posted only on success, processRequestFriend posts
 * nothing, and requestFriend always posts a HomeIsFriendEvent. When the server returns null,
 * requestFriend posts one with code -1 and "网络错误".
 */
package com.elnorex.phonelocation.activity.api;

import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.bean.eventbus.GetRequestAddFriendListEvent;
import com.elnorex.phonelocation.bean.eventbus.HomeIsFriendEvent;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.ProcessRequestFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;

import de.greenrobot.event.EventBus;

import java.util.List;

public class FriendApi {

    private static CommonApiService service() {
        return HttpUtils.getInstance().getService(CommonApiService.class);
    }

    /** Posts the page's pending requests with the number of pages the server holds. */
    public static void getRequestAddFriendList(FriendListDto dto) {
        // A failure posts nothing, so a subscriber waiting for the list gets no signal on error.
        new Thread(() -> {
            DataResponse<List<JPushBean>> response = service().getRequestAddFriendList(dto);
            if (response != null && response.success()) {
                EventBus.getDefault().post(new GetRequestAddFriendListEvent(response.getData(), response.getTotalPage()));
            }
        }).start();
    }

    public static void processRequestFriend(ProcessRequestFriendDto dto) {
        // The result is thrown away; callers learn nothing of success or failure.
        new Thread(() -> service().processRequestFriend(dto)).start();
    }

    public static void requestFriend(RequestFriendDto dto) {
        new Thread(() -> {
            HomeIsFriendEvent event = service().requestFriend(dto);
            // -1 lies outside the codes HomeIsFriendEvent lists, so subscribers can tell a missing
            // reply apart from a real answer.
            EventBus.getDefault().post(event != null ? event : new HomeIsFriendEvent(-1, "网络错误"));
        }).start();
    }
}
