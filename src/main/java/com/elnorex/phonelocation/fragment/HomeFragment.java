/*
 * Shows the user's own position on a Baidu map and lets them query, share or re-upload a position
 * for a phone number. After the map loads, location permission is checked and startLocating
 * creates a LocationClient. Each fix goes to onLocationUpdated, which centres the map, caches the
 * coordinates in LocationCache, may upload them and restarts a 10-minute handler poll for the last
 * location. A bound LocationService can ask for a fresh fix through a callback, and it gets
 * stopRequest in onResume and startRequest in onStop. Server replies for the city check and the
 * friend request arrive as EventBus events on the main thread.
 */
package com.elnorex.phonelocation.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.share.LocationShareURLOption;
import com.baidu.mapapi.search.share.OnGetShareUrlResultListener;
import com.baidu.mapapi.search.share.ShareUrlResult;
import com.baidu.mapapi.search.share.ShareUrlSearch;
import com.safe.duoduo.permissionlibrary.PermissionDialogHelper;
import com.cyrinia.weizhizhuizongqi.R;
import com.elnorex.phonelocation.ILocationService;
import com.elnorex.phonelocation.ILocationServiceCallback;
import com.elnorex.phonelocation.activity.AddFriendActivity;
import com.elnorex.phonelocation.activity.AddressActivity;
import com.elnorex.phonelocation.activity.LoationFriendActivity;
import com.elnorex.phonelocation.activity.LocationActivity;
import com.elnorex.phonelocation.activity.PayActivity;
import com.elnorex.phonelocation.activity.api.FriendApi;
import com.elnorex.phonelocation.activity.api.LocationApi;
import com.elnorex.phonelocation.bean.eventbus.HomeIsFriendEvent;
import com.elnorex.phonelocation.bean.eventbus.IsCityFreeEvent;
import com.elnorex.phonelocation.cache.LocationCache;
import com.elnorex.phonelocation.dialog.CommonDialog;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.AddLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.IsUserLocationSharedDto;
import com.elnorex.phonelocation.net.net.common.dto.LastLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.sensor.OrientationSensor;
import com.elnorex.phonelocation.service.LocationService;
import com.elnorex.phonelocation.util.ConfigUtils;
import com.elnorex.phonelocation.util.DistanceUtils;
import com.elnorex.phonelocation.util.NetworkUtils;
import com.elnorex.phonelocation.util.PermissionUtils;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.elnorex.phonelocation.util.ToastUtils;
import com.elnorex.phonelocation.util.ValidateUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class HomeFragment extends BaseFragment implements BaiduMap.OnMapLoadedCallback, BDLocationListener, OrientationSensor.OrientationListener, BaiduMap.OnMapStatusChangeListener, View.OnClickListener {
    /**
     * Both permissions are requested together with request code 100, which
     * onRequestPermissionsResult matches.
     */
    private static final String[] locationPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    private MapView mapView = null;
    /**
     * While true, every fix is fully processed. It is cleared only once a fix supplies both a
     * province and a city, so the city check runs once per fragment instance.
     */
    private boolean firstLocation = true;
    private BaiduMap baiduMap;
    private LatLng latLng;
    private ILocationService mLocationService;
    private LocationClientOption option;
    private LocationClient locationClient;
    private OrientationSensor orientationSensor;
    /**
     * Reference point for the movement threshold in saveLocationIfMoved. It is seeded from
     * LocationCache in initViews and moved only after an upload actually happens.
     */
    private double lastLatitude;
    private double lastLongitude;
    private LocationCache locationCache;
    /**
     * Last heading from the orientation sensor, truncated to an int. onLocationUpdated reuses it
     * so a new fix keeps the current heading.
     */
    int direction;
    /**
     * Set true when the service callback or the GPS settings screen asks for a fresh fix. It lets
     * onLocationUpdated process a fix after the first one, and it is reset to false once that fix
     * is handled.
     */
    private boolean isLocation = false;
    // 每10分钟请求一次最后位置
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is the only one handled, and it re-posts itself after 600000 ms (10 × 60 ×
            // 1000), so polling repeats until the messages are removed. onLocationUpdated removes
            // and re-posts it to restart the window, and onDestroy clears every message.
            if (msg.what == 0) {
                LocationApi.getLastLocation(new LastLocationDto());
                handler.sendEmptyMessageDelayed(0, 10 * 60 * 1000);
            }
        }
    };
    private LinearLayout llBottomFriend;
    private LinearLayout llBottomAddress;
    private LinearLayout llBottomAddFriend;
    private LinearLayout llBottomShare;
    private LinearLayout llBottomCurrentPosition;
    private LinearLayout llBottomUploading;
    /**
     * The binding is made in onCreateView and released in onDestroy. On connect, the binder is
     * wrapped as ILocationService and this fragment's callback is registered, so the service can
     * request fixes.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mLocationService = ILocationService.Stub.asInterface(service);
            try {
                mLocationService.registerCallback(iLocationServiceCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (mLocationService != null) {
                try {
                    mLocationService = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Starts the client only if startLocating has already created it. It sets isLocation so the
     * resulting fix is processed even though firstLocation is already false.
     */
    private ILocationServiceCallback.Stub iLocationServiceCallback = new ILocationServiceCallback.Stub() {
        @Override
        public void requestLocation() throws RemoteException {
            if (locationClient != null) {
                locationClient.start();
                isLocation = true;
            }
        }
    };
    private EditText etPhone;
    private ShareUrlSearch shareUrlSearch;

    /**
     * Only the location-share result is used. It ends the loading indicator started by
     * shareLocation and hands the returned URL to NetworkUtils.share.
     */
    OnGetShareUrlResultListener shareUrlListener = new OnGetShareUrlResultListener() {

        @Override
        public void onGetPoiDetailShareUrlResult(ShareUrlResult shareUrlResult) {

        }

        @Override
        public void onGetLocationShareUrlResult(ShareUrlResult shareUrlResult) {
            dismissLoading();
            String url = shareUrlResult.getUrl();

            NetworkUtils.share(mContext, "",
                    "" + url);


        }

        @Override
        public void onGetRouteShareUrlResult(ShareUrlResult shareUrlResult) {


        }
    };

    /**
     * Must run before requestShareUrl. onCreateView calls it, and onDestroy destroys the search
     * object.
     */
    private void initShareUrlSearch() {
        shareUrlSearch = ShareUrlSearch.newInstance();
        shareUrlSearch.setOnGetShareUrlResultListener(shareUrlListener);

    }

    /**
     * Returns true only when both coarse and fine location are granted. Either one missing makes
     * it false.
     */
    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Makes a blocking service call, so it is only reached from the worker thread in
     * checkLocationSharedAsync. The result is handed to the UI thread through the activity. If the
     * fragment has no activity by then, the result is dropped.
     */
    private void checkLocationShared(String userName, ShareCheckCallback callback) {
        DataResponse<Boolean> response = HttpUtils.getInstance().getService(CommonApiService.class).isUserLocationShared(new IsUserLocationSharedDto(userName));
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> handleLocationSharedResult(response, callback));
    }

    /**
     * The parameters match DialogInterface.OnClickListener so the method can be passed as a
     * lambda. It ignores them and opens the app settings page.
     */
    private void openPermissionSettings(DialogInterface dialog, int which) {
        PermissionDialogHelper permissionDialogHelper = new PermissionDialogHelper(mContext);
        permissionDialogHelper.openSettings();
    }

    /**
     * Runs when the share check allows it. It reuses phoneString from the most recent queryPhone
     * call.
     */
    private void retryFriendRequest() {
        showFriendRequestDialog(phoneString);
    }

    /**
     * The loading indicator is shown here on the caller's thread, and handleLocationSharedResult
     * dismisses it on the UI thread.
     */
    private void checkLocationSharedAsync(String phone, ShareCheckCallback callback) {
        showLoading();
        new Thread(() -> checkLocationShared(phone, callback)).start();
    }

    /**
     * A user without VIP status is sent to PayActivity with request code 2000. onActivityResult
     * calls this method again on RESULT_OK, so the request goes out after a successful payment.
     * Otherwise the request is built from phoneString and passed to FriendApi.
     */
    private void sendFriendRequest() {
        boolean vip = ValidateUtils.isVip();
        if (!vip) {
            Intent intent = new Intent(mContext, PayActivity.class);
            startActivityForResult(intent, 2000);
            return;
        }
        RequestFriendDto dto = new RequestFriendDto();
        dto.setOtherUserName(phoneString);
        FriendApi.requestFriend(dto);
    }

    /**
     * 缩放控件隐藏
     */
    private void hideZoomControls() {
        // Takes the map's second child view and hides it only if it is an ImageView or
        // ZoomControls. Any other child at that index is left visible.
        View child = mapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }

        mapView.showZoomControls(false);
    }

    private void checkGpsEnabled() {
        // Only runs on API 23 and above. Confirming opens the system location settings with code
        // 2002, and onActivityResult then either starts the client or calls this again. The dialog
        // therefore reappears until location is enabled or the user cancels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean enable = NetworkUtils.isLocationEnabled(mContext);
            if (!enable) {
                CommonDialog.ConfirmDialog dialog = new CommonDialog.ConfirmDialog(mContext, "",
                        "\u60a8\u7684GPS\u672a\u6253\u5f00\uff0c\u4e0d\u80fd\u8fdb\u884c\u5b9a\u4f4d\uff0c\u8bf7\u6253\u5f00GPS",
                        "");
                dialog.showCancelButton();
                dialog.setListener(new CommonDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 2002);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.setCancelText("");
                dialog.show(false);
            }
        }
    }

    /**
     * Runs on the UI thread. A null response or a failed response shows a toast, the failure using
     * the server message. Success with true runs the callback. Success with false shows a dialog
     * that has no action.
     */
    private void handleLocationSharedResult(DataResponse<Boolean> response,
                                            ShareCheckCallback callback) {
        dismissLoading();

        if (response == null) {
            Toast.makeText(mContext, "", Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        if (!response.success()) {
            Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        boolean canLocation = response.getData();
        if (canLocation) {
            callback.onAllowed();
            return;
        }

        new CommonDialog.ConfirmDialog(
                mContext,
                "\u65e0\u6cd5\u67e5\u8be2\u6570\u636e",
                "\u5bf9\u65b9\u5df2\u5173\u95ed\u5b9a\u4f4d\u548c\u8fd0\u52a8\u8f68\u8ff9\u5206\u4eab",
                ""
        ).show(false);
    }

    /**
     * Both conditions must hold: the last save is more than 60 s old, and the distance from the
     * reference point exceeds 30 in DistanceUtils units. For example, a save 90 s ago with 45
     * moved uploads, but 20 moved skips. A skip leaves the reference point unchanged, so small
     * moves add up until their total passes 30.
     */
    private void saveLocationIfMoved(double latitude, double longitude, String netName, String phone, String address) {
        long lastSaveTime = (long) SharePreferenceUtils.get("save_time", 0L);
        // DistanceUtils takes longitude before latitude for each point.
        double movedDistance = DistanceUtils.getDistance(lastLongitude, lastLatitude, longitude, latitude);

        if (lastSaveTime < (System.currentTimeMillis() - 1000 * 60) && movedDistance > 30) {
            AddLocationDto dto = new AddLocationDto();
            dto.setAddress(address)
                    .setLatituide(latitude)
                    .setLogituide(longitude)
                    .setNetName(netName);
            LocationApi.addLocation(dto);
            lastLatitude = latitude;
            lastLongitude = longitude;
            // The save time is kept in preferences, so the 60 s throttle also holds across
            // restarts.
            SharePreferenceUtils.put("save_time", System.currentTimeMillis());
        }
    }

    /**
     * Confirming sends a location request for the given number with 0 as the second argument.
     * Cancelling does nothing.
     */
    private void showFriendRequestDialog(final String userPhone) {
        CommonDialog.ConfirmDialog dialog = new CommonDialog.ConfirmDialog(
                mContext,
                "",
                "\u67e5\u770b\u597d\u53cb\u4f4d\u7f6e\u9700\u5f81\u6c42\u5bf9\u65b9\u540c\u610f\u624d\u80fd\u67e5\u770b\uff0c\u662f\u5426\u53d1\u9001\u8bf7\u6c42\u4fe1\u606f",
                ""
        );
        dialog.setCancelText("");
        dialog.showCancelButton();
        dialog.setListener(new CommonDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                LocationApi.sendLocationRequest(userPhone, 0);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(false);
    }

    /**
     * Does nothing, with no message, until a fix has set latLng. Otherwise the loading indicator
     * stays up until shareUrlListener gets the result.
     */
    private void shareLocation() {
        if (latLng == null) {
            return;
        }
        showLoading();
        requestShareUrl();
    }

    /**
     * Confirming opens AddFriendActivity prefilled with the last queried number.
     */
    private void showAddFriendFirstDialog() {
        CommonDialog.ConfirmDialog dialog = new CommonDialog.ConfirmDialog(mContext, "", "\u8bf7\u5148\u6dfb\u52a0\u4e3a\u597d\u53cb", "");
        dialog.setCancelText("");
        dialog.setListener(new CommonDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                AddFriendActivity.start(mContext, phoneString);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(false);
    }

    /**
     * A fix is processed only on the first run or when one was requested. Every path that reaches
     * the end stops the client, so the 30 s scan span set in startLocating doesn't give continuous
     * updates. Each later fix needs locationClient.start again.
     */
    private void onLocationUpdated(BDLocation location) {
        if (firstLocation || isLocation) {
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
            // A coordinate that is exactly 0 or equal to Double.MIN_VALUE counts as no fix, and
            // the cached position is used instead. If the cache also holds 0, the method returns
            // before the stop call below, so the client keeps running and the next scan retries.
            if (latLng == null || latLng.latitude == 0
                    || latLng.longitude == 0 || latLng.latitude == Double.MIN_VALUE || latLng.longitude == Double.MIN_VALUE) {
                if (locationCache.getLatitude() == 0
                        || locationCache.getLongitude() == 0) {
                    return;
                }
                latLng = new LatLng(locationCache.getLatitude(), locationCache.getLongitude());
            }

            // Zoom 18 matches moveToCurrentPosition, so both ways of recentring give the same
            // view.
            MapStatus mMapStatus = new MapStatus.Builder().target(latLng).zoom(18).build();
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            baiduMap.animateMapStatus(mMapStatusUpdate);
            // The cache feeds confirmUploadLocation and is the fallback for the next invalid fix.
            locationCache.setLatitude(latLng.latitude);
            locationCache.setLongitude(latLng.longitude);

            String userPhone = CacheUtils.getUserPassword().getUserName();
            MyLocationData locData = new MyLocationData
                    .Builder()
                    .accuracy(location.getRadius())
                    .direction(direction)
                    .latitude(latLng.latitude)
                    .longitude(latLng.longitude).build();
            baiduMap.setMyLocationData(locData);
            address = location.getAddrStr();
            // The city string is built before the null check, but it is only sent, and
            // firstLocation only cleared, when both parts are non-null. Otherwise the check is
            // retried on the next processed fix.
            if (firstLocation) {
                String city = location.getProvince() + location.getCity();
                if (location.getProvince() != null &&
                        location.getCity() != null) {
                    LocationApi.checkCityFree(city);
                    firstLocation = false;
                }
            }
            saveLocationIfMoved(latLng.latitude, latLng.longitude, "", userPhone, location.getAddrStr());
            // The poll timer restarts here, so getLastLocation runs 10 minutes after the latest
            // processed fix rather than on a fixed schedule.
            isLocation = false;
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 10 * 60 * 1000);
        }
        locationClient.stop();
    }

    /**
     * Uploads the cached coordinates and the last address string, not a new fix. The network call
     * runs on a worker thread. The activity is captured with requireActivity before the thread
     * starts, and the result is posted back to it.
     */
    private void confirmUploadLocation() {
        CommonDialog.ConfirmDialog dialog = new CommonDialog.ConfirmDialog(mContext, "", "\u662f\u5426\u91cd\u65b0\u4e0a\u4f20\u60a8\u7684\u4f4d\u7f6e", "");
        dialog.setCancelText("");
        dialog.setListener(new CommonDialog.ConfirmDialogListener() {
            private void showUploadSuccess(ApiResponse response) {
                dismissLoading();
                // There are three outcomes: a null response shows a fixed error text, success
                // shows a fixed success text, and anything else shows the server's message.
                ToastUtils.showShort(mContext, response == null ? "\u7f51\u7edc\u9519\u8bef" : response.success() ? "\u4e0a\u4f20\u4f4d\u7f6e\u6210\u529f" : response.getMessage());
            }

            @Override
            public void onConfirm() {
                showLoading();
                AddLocationDto dto = new AddLocationDto().setAddress(address)
                        .setLatituide(locationCache.getLatitude()).setLogituide(locationCache.getLongitude()).setNetName("");
                FragmentActivity activity = requireActivity();
                new Thread(() -> {
                    ApiResponse response = HttpUtils.getInstance().getService(CommonApiService.class).addLocation(dto);
                    activity.runOnUiThread(() -> showUploadSuccess(response));
                }).start();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(false);
    }

    private String phoneString;
    private String address;

    /**
     * phoneString is stored before validation, so later flows see the last typed value even when
     * it was rejected. The number is rejected if it is empty, fails ValidateUtils.isPhoneNumber,
     * or equals the logged-in user name. After that, true sends a friend request and false opens
     * AddressActivity for that number.
     */
    private void queryPhone(boolean isFriend) {
        phoneString = etPhone.getText().toString();
        if (TextUtils.isEmpty(phoneString)) {
            ToastUtils.showShort(mContext, "\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801");
            return;
        }
        if (!ValidateUtils.isPhoneNumber(phoneString)) {
            ToastUtils.show(mContext, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801", Toast.LENGTH_SHORT);
            return;
        }
        if (phoneString.equals(CacheUtils.getLoginData().getUserName())) {
            ToastUtils.showShort(mContext, "\u8bf7\u52ff\u5b9a\u4f4d\u672c\u7528\u6237\u53f7\u7801");
            return;
        }
        if (isFriend) {
            sendFriendRequest();
        } else {
            AddressActivity.start(mContext, phoneString);
        }
    }

    /**
     * Does nothing until the first fix sets latLng.
     */
    private void moveToCurrentPosition() {
        if (latLng != null && baiduMap != null) {
            MapStatus mMapStatus = new MapStatus.Builder().target(latLng).zoom(18).build();
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            baiduMap.animateMapStatus(mMapStatusUpdate);
        }
    }

    /**
     * Creates a new client on every call and registers an anonymous listener. The listener drops
     * null fixes and fixes that arrive before the map view exists, and forwards the rest to
     * onLocationUpdated. Callers are checkPermissionOnMapLoaded, onMapLoaded below API 23 and a
     * granted permission result.
     */
    public void startLocating() {
        locationClient = new LocationClient(mContext.getApplicationContext());                                    //声明LocationClient类
        option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //高精度模式
        option.setCoorType("");
        option.setOpenGps(true);
        option.setScanSpan(30000);                                                                   //设置发起连续定位请求的间隔
        option.setIsNeedAltitude(true);                                                              //设置是否需要海拔高度信息
        option.setIsNeedAddress(true);                                                               //设置是否需要地址信息
        option.setLocationNotify(true);                                                              //设置是否当卫星定位有效时输出卫星定位结果
        option.setNeedDeviceDirect(true);                                                            //设置是否需要设备方向结果
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation == null || mapView == null) {
                    return;
                }
                onLocationUpdated(bdLocation);
            }
        });
        // NORMAL mode keeps the map from following the user. true enables the direction arrow, and
        // null uses the default marker.
        MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
        baiduMap.setMyLocationConfiguration(configuration);
        locationClient.start();
    }

    /**
     * Must run before the lifecycle methods that use mapView, baiduMap, orientationSensor and
     * locationCache. Seeding the reference point from the cache means the first upload's distance
     * is measured from the previous session's position.
     */
    public void initViews(View view) {
        TextView textView = view.findViewById(R.id.toolbar_title);
        textView.setText("");

        etPhone = view.findViewById(R.id.etPhone);
        llBottomFriend = view.findViewById(R.id.llBottomFriend);
        llBottomAddress = view.findViewById(R.id.llBottomAddress);
        llBottomAddFriend = view.findViewById(R.id.llBottomAddFriend);
        llBottomShare = view.findViewById(R.id.llBottomShare);
        llBottomCurrentPosition = view.findViewById(R.id.llBottomCurrentPosition);
        llBottomUploading = view.findViewById(R.id.llBottomUploading);

        view.findViewById(R.id.btnShare).setOnClickListener(this);
        view.findViewById(R.id.llSileBar).setOnClickListener(this);

        view.findViewById(R.id.llAddress).setOnClickListener(this);
        view.findViewById(R.id.llFriend).setOnClickListener(this);
        view.findViewById(R.id.llAddFriend).setOnClickListener(this);
        view.findViewById(R.id.llUploading).setOnClickListener(this);
        view.findViewById(R.id.btnCurrentPosition).setOnClickListener(this);

        llBottomFriend.setOnClickListener(this);
        llBottomAddress.setOnClickListener(this);
        llBottomAddFriend.setOnClickListener(this);
        llBottomShare.setOnClickListener(this);
        llBottomCurrentPosition.setOnClickListener(this);
        llBottomUploading.setOnClickListener(this);

        view.findViewById(R.id.tvLocation).setOnClickListener(this);
        view.findViewById(R.id.tvPhoneQuery).setOnClickListener(this);
        mapView = view.findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setIndoorEnable(false);
        baiduMap.setOnMapLoadedCallback(this);
        baiduMap.setOnMapStatusChangeListener(this);

        orientationSensor = new OrientationSensor(mContext);
        orientationSensor.setOnOrientationListener(this);

        locationCache = new LocationCache(mContext);
        lastLatitude = locationCache.getLatitude();
        lastLongitude = locationCache.getLongitude();
    }

    /**
     * The positive button requests both permissions with code 100, and the negative button does
     * nothing.
     */
    public void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("");
        builder.setMessage("\u611f\u8c22\u4f7f\u7528\uff0c\u4e3a\u4e86\u60a8\u66f4\u597d\u7684\u4f7f\u7528\u4f53\u9a8c\uff0c\u8bf7\u6388\u4e88\u5e94\u7528\u83b7\u53d6\u4f4d\u7f6e\u7684\u6743\u9650\uff0c\u7528\u4e8e\u663e\u793a\u548c\u83b7\u53d6\u4f4d\u7f6e\u4fe1\u606f\uff0c\u5426\u5219\u60a8\u53ef\u80fd\u65e0\u6cd5\u6b63\u5e38\u4f7f\u7528\uff0c\u8c22\u8c22\u60a8\u7684\u652f\u6301\u3002");
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestPermissions(locationPermissions, 100);
            }
        });
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Needs latLng to be non-null. shareLocation checks this before calling it.
     */
    public void requestShareUrl() {
        shareUrlSearch
                .requestLocationShareUrl(new LocationShareURLOption()
                        .location(latLng)
                        .name("")
                        .snippet(""));
    }


    /**
     * Limits the permission dialog to once per 10 minutes through the stored permissionTime. The
     * brand and channel checks pick the default. A default of 0 makes a first call show the
     * dialog. A default of now gives a difference near 0, so nothing is shown until a time has
     * been stored. For example, a time stored 11 minutes ago gives 660000 > 600000, so the dialog
     * shows and the time is reset.
     */
    public void checkPermissionOnMapLoaded() {
        if (!hasLocationPermission()) {

            long time = 0L;

            if (!"".equalsIgnoreCase(Build.BRAND) && !"".equalsIgnoreCase(ConfigUtils.getMetaData("UMENG_CHANNEL"))) {

                time = (long) SharePreferenceUtils.get("permissionTime", 0L);
            } else {
                time = (long) SharePreferenceUtils.get("permissionTime", System.currentTimeMillis());

            }
            if ((System.currentTimeMillis() - time) > 10 * 60 * 1000L) {
                showPermissionDialog();
                SharePreferenceUtils.put("permissionTime", System.currentTimeMillis());
            }

        } else {
            startLocating();
        }
    }

    /**
     * The sensor value is truncated, so 271.8 becomes 271. The current location data is rebuilt
     * with only the heading changed. Before any location data exists, the heading is just stored
     * for onLocationUpdated.
     */
    @Override
    public void onOrientationChanged(float x) {
        direction = (int) x;
        if (baiduMap == null || baiduMap.getLocationData() == null) {
            return;
        }
        MyLocationData data = new MyLocationData
                .Builder()
                .direction(direction)
                .latitude(baiduMap.getLocationData().latitude)
                .longitude(baiduMap.getLocationData().longitude)
                .accuracy(baiduMap.getLocationData().accuracy).build();
        baiduMap.setMyLocationData(data);
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();

    }

    /**
     * Stores the server's answer under save_is_city_free. A failed response stores false.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void isCityFreeEvent(IsCityFreeEvent event) {
        if (event != null) {
            DataResponse<Boolean> cityFree = event.getCityFree();
            SharePreferenceUtils.put("save_is_city_free", cityFree.success() ? cityFree.getData() : Boolean.FALSE);

        }

    }

    /**
     * 2000 comes from the PayActivity launch in sendFriendRequest, and 2002 from the GPS settings
     * screen in checkGpsEnabled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            sendFriendRequest();
        } else if (requestCode == 2002) {
            boolean enable = NetworkUtils.isLocationEnabled(mContext);
            if (enable) {
                isLocation = true;
                if (locationClient != null) {
                    locationClient.start();
                }
            } else {
                checkGpsEnabled();
            }

        }
    }

    /**
     * The top buttons for query, share and current position check permission first. The bottom
     * share and current-position entries call their actions directly. tvLocation leads to the
     * friend-request path, and tvPhoneQuery leads to the address path.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llFriend:
                startActivity(new Intent(mContext, LoationFriendActivity.class));

                break;
            case R.id.tvLocation:
                if (hasLocationPermission()) {
                    queryPhone(true);
                } else {
                    showPermissionDialog();
                }
                break;
            case R.id.btnShare:
                if (hasLocationPermission()) {
                    shareLocation();
                } else {
                    showPermissionDialog();
                }

                break;
            case R.id.llAddress:
                startActivity(new Intent(mContext, AddressActivity.class));
                break;
            case R.id.llAddFriend:
                startActivity(new Intent(mContext, AddFriendActivity.class));

                break;
            case R.id.llUploading:
                confirmUploadLocation();
                break;
            case R.id.tvPhoneQuery:
                queryPhone(false);
                break;
            case R.id.llBottomAddress:
                startActivity(new Intent(mContext, AddressActivity.class));
                break;
            case R.id.llBottomFriend:
                startActivity(new Intent(mContext, LoationFriendActivity.class));
                break;
            case R.id.llBottomAddFriend:
                startActivity(new Intent(mContext, AddFriendActivity.class));
                break;
            case R.id.llBottomShare:
                shareLocation();
                break;
            case R.id.llBottomCurrentPosition:
                moveToCurrentPosition();
                break;
            case R.id.btnCurrentPosition:

                if (hasLocationPermission()) {
                    moveToCurrentPosition();
                } else {
                    showPermissionDialog();
                }
                break;
            case R.id.llBottomUploading:
                confirmUploadLocation();
                break;

        }
    }

    /**
     * initViews must come first because it creates the map and the sensor. EventBus registration
     * here pairs with unregistration in onDestroy. BIND_AUTO_CREATE starts LocationService if it
     * isn't running.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        initViews(view);
        initShareUrlSearch();
        checkGpsEnabled();
        EventBus.getDefault().register(this);
        MapView.setMapCustomEnable(true);

        Intent intent = new Intent(mContext, LocationService.class);
        mContext.bindService(intent, connection, Service.BIND_AUTO_CREATE);

        return view;
    }


    /**
     * Undoes onCreateView's setup. The handler's messages are removed before it is nulled, so no
     * poll runs after destruction.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        mapView.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        shareUrlSearch.destroy();
        mContext.unbindService(connection);
        super.onDestroy();
    }

    /**
     * Below API 23, locating starts with no permission step. From API 23 on, it waits for the
     * permission check.
     */
    @Override
    public void onMapLoaded() {
        hideZoomControls();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //SDK 6.0以上请在地图加载完成后使用申请定位权限的方法 此方法会在定位权限被允许后继续开始定位
            checkPermissionOnMapLoaded();
        } else { //SDK 6.0以下静默开启定位
            startLocating();
        }
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
    }

    /**
     * The sensor is stopped here and restarted in onResume, so headings only arrive while the
     * fragment is in the foreground.
     */
    @Override
    public void onPause() {
        mapView.onPause();
        orientationSensor.stop();
        super.onPause();
    }

    /**
     * Uses the same guard as the listener registered in startLocating.
     */
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (bdLocation == null || mapView == null) {
            return;
        }
        onLocationUpdated(bdLocation);
    }

    /**
     * Code 100 comes from showPermissionDialog. If permission is denied, a non-cancelable dialog
     * offers to open the app settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 100) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                startLocating();                           //已授予权限，开始定位
            } else {
                new AlertDialog.Builder(mContext).setTitle("")
                        .setMessage("")
                        .setCancelable(false)
                        .setPositiveButton("", (dialog, which) -> openPermissionSettings(dialog, which))
                        .setNegativeButton("", (dialog, which) -> {
                        })
                        .create()
                        .show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * mLocationService stays null until the connection callback, so a resume before binding
     * completes skips stopRequest. The stopRequest call pairs with startRequest in onStop.
     */
    @Override
    public void onResume() {
        mapView.onResume();
        if (mLocationService != null) {
            try {
                mLocationService.stopRequest();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        orientationSensor.start();
        hideZoomControls();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Tells the service to start requesting while the fragment is not visible. A RemoteException
     * is only printed.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mLocationService != null) {
            try {
                mLocationService.startRequest();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A successful event asks the user to add the number as a friend first. Code 101 clears this
     * user's firstFree flag and shows a dialog. Code 102 opens LocationActivity, unless APP_MARKET
     * matches the literal checked here: then the sharing check runs first and the request dialog
     * is offered again. Any other code shows the server message.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestFriend(HomeIsFriendEvent event) {
        if (event.success()) {
            showAddFriendFirstDialog();
        } else {
            if (event.getCode() == 101) {
                SharePreferenceUtils.put("firstFree" + CacheUtils.getLoginData().getUserName(), false);
                CommonDialog.ConfirmDialog dialog = new CommonDialog.ConfirmDialog(mContext, "", "\u5bf9\u65b9\u672a\u5b89\u88c5\u8f6f\u4ef6", "");
                dialog.show(false);
            } else if (event.getCode() == 102) {
                if ("vivo".equals(ConfigUtils.getMetaData("APP_MARKET"))) {
                    checkLocationSharedAsync(phoneString, () -> retryFriendRequest());
                } else {
                    LocationActivity.start(mContext, phoneString);
                }
            } else {
                Toast.makeText(mContext, event.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Runs on the UI thread and only when the server reports that the other user's location is
     * shared.
     */
    interface ShareCheckCallback {

        void onAllowed();
    }


}
