/*
 * Runs location calls in the background, each on its own new thread. Only checkCityFree reports
 * back: it posts an IsCityFreeEvent wrapping the whole response, failures included, while a null
 * response posts nothing. addLocation, getLastLocation and sendLocationRequest throw their results
 * away.
 */
package com.elnorex.phonelocation.activity.api;

import com.elnorex.phonelocation.bean.eventbus.IsCityFreeEvent;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.AddLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.CityDto;
import com.elnorex.phonelocation.net.net.common.dto.LastLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.LocationRequestDto;

import de.greenrobot.event.EventBus;

public class LocationApi {

    private static CommonApiService service() {
        return HttpUtils.getInstance().getService(CommonApiService.class);
    }

    public static void checkCityFree(String city) {
        new Thread(() -> {
            DataResponse<Boolean> response = service().isCityFree(new CityDto().setCity(city));
            // A reply whose success is false is still posted, so subscribers must check success
            // themselves.
            if (response != null) {
                EventBus.getDefault().post(new IsCityFreeEvent(response));
            }
        }).start();
    }

    public static void addLocation(AddLocationDto dto) {
        new Thread(() -> service().addLocation(dto)).start();
    }

    public static void getLastLocation(LastLocationDto dto) {
        // The fetched location is dropped; screens that show it call getLastLocation on the
        // service directly.
        new Thread(() -> service().getLastLocation(dto)).start();
    }

    public static void sendLocationRequest(String otherUserName, int type) {
        new Thread(() -> service().sendLocationRequest(new LocationRequestDto().setOtherUserName(otherUserName).setType(type))).start();
    }
}
