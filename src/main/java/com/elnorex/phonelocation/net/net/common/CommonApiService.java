/*
 * Declares the server's endpoints for HttpUtils.getService. Each method name becomes the URL path,
 * the single DTO argument becomes the JSON body, and the return type tells Gson how to read the
 * reply. A null result means the request itself failed.
 */
package com.elnorex.phonelocation.net.net.common;

import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.bean.LocationBean;
import com.elnorex.phonelocation.bean.OrderBean;
import com.elnorex.phonelocation.bean.VipBean;
import com.elnorex.phonelocation.bean.eventbus.HomeIsFriendEvent;
import com.elnorex.phonelocation.net.RegisterResponseBean;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.common.dto.AddLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.CityDto;
import com.elnorex.phonelocation.net.net.common.dto.FeedbackDto;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.IsUserLocationSharedDto;
import com.elnorex.phonelocation.net.net.common.dto.LastLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.LocationRequestDto;
import com.elnorex.phonelocation.net.net.common.dto.LoginDto;
import com.elnorex.phonelocation.net.net.common.dto.OrderDto;
import com.elnorex.phonelocation.net.net.common.dto.ProcessRequestFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.RegisterDto;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.SmsCodeDto;

import java.util.List;
import java.util.Map;

/** The server's calls; each one is synchronous, so call it off the main thread. */
public interface CommonApiService {
    /**
     * Has no parameter, so an empty JSON object is sent; the data is a map of string settings.
     */
    DataResponse<Map<String, String>> getConfig();

    /**
     * The data has the shape CacheUtils stores, and its token is what post sends in the token
     * header.
     */
    DataResponse<CacheUtils.LoginData> login(LoginDto dto);

    ApiResponse sendSmsCode(SmsCodeDto dto);

    /**
     * Read as RegisterResponseBean, so check head.resultCode rather than calling success().
     */
    RegisterResponseBean register(RegisterDto dto);

    DataResponse<List<JPushBean>> getRequestAddFriendList(FriendListDto dto);

    ApiResponse processRequestFriend(ProcessRequestFriendDto dto);

    /**
     * The reply is read straight into an event type instead of an ApiResponse envelope.
     */
    HomeIsFriendEvent requestFriend(RequestFriendDto dto);

    ApiResponse addFriend(RequestFriendDto dto);

    DataResponse<Boolean> isCityFree(CityDto dto);

    ApiResponse addLocation(AddLocationDto dto);

    DataResponse<LocationBean> getLastLocation(LastLocationDto dto);

    ApiResponse sendLocationRequest(LocationRequestDto dto);

    DataResponse<Boolean> isUserLocationShared(IsUserLocationSharedDto dto);

    ApiResponse feedback(FeedbackDto dto);

    /**
     * Paged by FriendListDto's pageIndex; getTotalPage on the reply gives the page count.
     */
    DataResponse<List<String>> getFriendList(FriendListDto dto);

    DataResponse<VipBean> getVipInfo();

    /**
     * Takes no argument, so the body is an empty JSON object.
     */
    DataResponse<OrderBean> createOrder();

    /**
     * Looked up by order number; the Boolean data carries the server's answer.
     */
    DataResponse<Boolean> queryOrder(OrderDto dto);
}
