/*
 * Shows the last known address and time for a phone number. With no "phone" extra, the header
 * shows the logged-in user's name, and the request is built with a null phone. The call runs on a
 * worker thread, and its result is written to the views on the UI thread.
 */
package com.elnorex.phonelocation.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.cyrinia.weizhizhuizongqi.R;
import com.elnorex.phonelocation.bean.LocationBean;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.LastLocationDto;

import java.text.SimpleDateFormat;

public class AddressActivity extends BaseActivity {

    public static void start(Context context, String phone) {
        context.startActivity(new Intent(context, AddressActivity.class).putExtra("phone", phone));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    protected void initView() {
        showReturnButton();
        setTitle("地址");
        String phone = getIntent().getStringExtra("phone");
        ((TextView) findViewById(R.id.tvPhone)).setText(phone == null ? CacheUtils.getLoginData().getUserName() : phone);
        TextView tvAddress = findViewById(R.id.tvAddress);
        TextView tvTime = findViewById(R.id.tvTime);
        showLoading();
        new Thread(() -> {
            DataResponse<LocationBean> response = HttpUtils.getInstance().getService(CommonApiService.class).getLastLocation(new LastLocationDto(phone));
            runOnUiThread(() -> {
                dismissProgressDialog();
                // A null response means no reply came and shows "网络错误"; otherwise the server's own
                // message is shown. Either way the error appears in the address view, not in a
                // toast, because this path skips isSuccess.
                if (response == null || !response.success()) {
                    tvAddress.setText(response == null ? "网络错误" : response.getMessage());
                    return;
                }
                tvAddress.setText(response.getData().getAddress());
                // getTime is a long, which SimpleDateFormat.format reads as epoch milliseconds and
                // renders in the device's time zone.
                tvTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(response.getData().getTime()));
            });
        }).start();
    }
}
