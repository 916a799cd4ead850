/*
 * Shows a friend's last location on a Baidu map. initView fetches the location for the "phone"
 * extra on a worker thread. On the UI thread it then places the location marker, animates the
 * camera to that point at zoom 18 and writes the address and time. onResume, onPause and onDestroy
 * pass the lifecycle on to the MapView.
 */
package com.elnorex.phonelocation.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.cyrinia.weizhizhuizongqi.R;
import com.elnorex.phonelocation.bean.LocationBean;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.LastLocationDto;

import java.text.SimpleDateFormat;

public class LocationActivity extends BaseActivity {
    /**
     * Kept as a field so the lifecycle callbacks can pass their events to the same view.
     */
    private MapView mapView;

    public static void start(Context context, String phone) {
        context.startActivity(new Intent(context, LocationActivity.class).putExtra("phone", phone));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location;
    }

    @Override
    protected void initView() {
        showReturnButton();
        setTitle("好友位置");
        TextView tvAddress = findViewById(R.id.tvAddress);
        mapView = findViewById(R.id.mapView);
        BaiduMap map = mapView.getMap();
        // Turns on the location layer that setMyLocationData below feeds.
        map.setMyLocationEnabled(true);
        String phone = getIntent().getStringExtra("phone");
        showLoading();
        new Thread(() -> {
            DataResponse<LocationBean> response = HttpUtils.getInstance().getService(CommonApiService.class).getLastLocation(new LastLocationDto(phone));
            runOnUiThread(() -> {
                // isSuccess has already closed the dialog and toasted the failure; the same text
                // is also put in the address view.
                if (!isSuccess(response)) {
                    tvAddress.setText(response == null ? "网络错误" : response.getMessage());
                    return;
                }
                LocationBean location = response.getData();
                map.setMyLocationData(new MyLocationData.Builder().latitude(location.getLatitude()).longitude(location.getLongitude()).build());
                map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                        .target(new LatLng(location.getLatitude(), location.getLongitude())).zoom(18).build()));
                // The address and time share one line, with time read as epoch milliseconds in the
                // device's time zone.
                tvAddress.setText(location.getAddress() + " " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(location.getTime()));
            });
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map pauses before the activity does, and on destroy it is released before the base
        // class cleans up.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
