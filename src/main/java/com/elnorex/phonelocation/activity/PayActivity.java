/*
 * Buys VIP through WeChat Pay. initView loads the VIP offer into the title, price and description
 * views. pay creates an order on the server and hands its fields to the WeChat SDK as a PayReq.
 * The payment result comes back as a PayEvent on EventBus, registered in initView and unregistered
 * in onDestroy. onPayEvent asks the server whether the order was paid before it marks the cached
 * login data as VIP and finishes with RESULT_OK.
 */
package com.elnorex.phonelocation.activity;

import android.widget.TextView;

import com.cyrinia.weizhizhuizongqi.R;
import com.elnorex.phonelocation.bean.OrderBean;
import com.elnorex.phonelocation.bean.VipBean;
import com.elnorex.phonelocation.bean.eventbus.PayEvent;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.OrderDto;
import com.elnorex.phonelocation.util.ConfigKeys;
import com.elnorex.phonelocation.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class PayActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    /**
     * Each call gets the service again from the HttpUtils singleton.
     */
    private static CommonApiService service() {
        return HttpUtils.getInstance().getService(CommonApiService.class);
    }

    @Override
    protected void initView() {
        showReturnButton();
        setTitle("开通VIP");
        EventBus.getDefault().register(this);
        findViewById(R.id.tvPay).setOnClickListener(v -> pay());
        showLoading();
        new Thread(() -> {
            DataResponse<VipBean> response = service().getVipInfo();
            runOnUiThread(() -> {
                if (!isSuccess(response)) {
                    return;
                }
                VipBean vip = response.getData();
                ((TextView) findViewById(R.id.tvTitle)).setText(vip.getTitle());
                ((TextView) findViewById(R.id.tvPrice)).setText(vip.getPrice());
                ((TextView) findViewById(R.id.tvDescription)).setText(vip.getDescription());
            });
        }).start();
    }

    private void pay() {
        // The app id is read from the cached login data's config under WX_APP_ID.
        IWXAPI api = WXAPIFactory.createWXAPI(this, CacheUtils.getLoginData().getConfig(ConfigKeys.WX_APP_ID, ""));
        // This check runs before any server call, so no order is created when WeChat is missing.
        if (!api.isWXAppInstalled()) {
            ToastUtils.show(this, "未安装微信");
            return;
        }
        showLoading();
        new Thread(() -> {
            DataResponse<OrderBean> response = service().createOrder();
            runOnUiThread(() -> {
                if (!isSuccess(response)) {
                    return;
                }
                OrderBean order = response.getData();
                PayReq req = new PayReq();
                req.appId = order.getAppId();
                req.partnerId = order.getPartnerId();
                req.prepayId = order.getPrepayId();
                req.nonceStr = order.getNonceStr();
                req.timeStamp = order.getTimeStamp();
                req.packageValue = order.getPackageValue();
                req.sign = order.getSign();
                // The order number goes in extData; onPayEvent later checks the order by the
                // number its PayEvent carries.
                req.extData = order.getOrderNo();
                // The api is registered with the app id from the order just before the request is
                // sent.
                api.registerApp(order.getAppId());
                api.sendReq(req);
            });
        }).start();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onPayEvent(PayEvent event) {
        // An unsuccessful event is ignored without a toast and leaves the screen open.
        if (!event.isSucceed()) {
            return;
        }
        showLoading();
        new Thread(() -> {
            DataResponse<Boolean> response = service().queryOrder(new OrderDto().setOrderNo(event.getOrderNo()));
            runOnUiThread(() -> {
                if (!isSuccess(response)) {
                    return;
                }
                // Only an explicit TRUE counts as paid; false or null data both show "订单未支付".
                if (!Boolean.TRUE.equals(response.getData())) {
                    ToastUtils.show(this, "订单未支付");
                    return;
                }
                // The cached login data is read, marked VIP and written back, so later reads of
                // the cache see the new flag.
                CacheUtils.LoginData data = CacheUtils.getLoginData();
                data.setVip(true);
                CacheUtils.setLoginData(data);
                setResult(RESULT_OK);
                ToastUtils.show(this, "支付成功");
                finish();
            });
        }).start();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
