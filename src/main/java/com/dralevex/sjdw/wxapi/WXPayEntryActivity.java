/*
 * Acts as the target activity for WeChat pay results. onCreate builds an IWXAPI handle from the
 * cached config app ID and feeds it the launching intent. onNewIntent feeds later intents to the
 * same handle. Both paths reach onResp, which ignores non-pay responses. For a pay response,
 * onResp either posts a success PayEvent with the order number or shows a cancel or failure toast,
 * and then finishes in every case.
 */
package com.dralevex.sjdw.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyrinia.weizhizhuizongqi.R;
import com.elnorex.phonelocation.bean.eventbus.PayEvent;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.util.ConfigKeys;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	/**
	 * Shared by onCreate and onNewIntent; it is only set once, in onCreate.
	 */
	private IWXAPI wxApi;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        // If the config has no WX_APP_ID entry, the empty-string default is passed to the factory.
        wxApi = WXAPIFactory.createWXAPI(this,CacheUtils.getLoginData().getConfig(ConfigKeys.WX_APP_ID,""));
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        // Each new intent is dispatched through the same handle, so onResp may run again for it.
        wxApi.handleIntent(intent, this);
	}

	public void onReq(BaseReq req) {
	}

	public void onResp(BaseResp resp) {
		// Only COMMAND_PAY_BY_WX responses lead to a toast, an event or finishing.
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
			if(resp.errCode == BaseResp.ErrCode.ERR_OK){
				EventBus.getDefault().post(new PayEvent().setSucceed(true).setOrderNo(((PayResp) resp).extData));
				finish();
			}else if(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
				Toast.makeText(WXPayEntryActivity.this, "已取消", Toast.LENGTH_SHORT).show();
				finish();
			}else{
				Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}


}
