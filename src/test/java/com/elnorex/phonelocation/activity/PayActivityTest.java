/*
 * Tests VIP payment: PayActivity hands an order to the WeChat SDK only when the app is installed,
 * and the pay result screen turns a response into VIP only for a paid order reported by its owner.
 */
package com.elnorex.phonelocation.activity;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.*;
import android.os.Bundle;
import android.widget.TextView;
import com.cyrinia.weizhizhuizongqi.R;
import com.cyrinia.weizhizhuizongqi.wxapi.WXPayEntryActivity;
import com.elnorex.phonelocation.*;
import com.elnorex.phonelocation.util.*;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import java.util.Scanner;
import org.junit.Test;

public class PayActivityTest extends ServerTestBase {

    /**
     * Builds the SDK's result screen and feeds it a PayResp whose extData carries the order
     * number; in the SDK, errCode 0 is success, -1 is failure and -2 is cancel.
     */
    private static WXPayEntryActivity resp(int code, String no) {
        WXPayEntryActivity w = buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp r = new PayResp();
        r.errCode = code;
        r.extData = no;
        w.onResp(r);
        return w;
    }

    @Test
    public void payHandsTheOrderToWeChat() {
        loginAs("13800000001");
        PayActivity a = buildActivity(PayActivity.class).setup().get();
        await(() -> ((TextView) a.findViewById(R.id.tvTitle)).getText().equals("VIP会员"));
        a.findViewById(R.id.tvPay).performClick();
        awaitToast("未安装微信");
        // Without the app, no order is created on the server.
        assertNull(server.lastOrderNo());
        // WeChat installed, with the certificate the SDK checks
        PackageInfo p = new PackageInfo();
        p.packageName = "com.tencent.mm";
        p.signatures = new Signature[] {new Signature(new Scanner(IWXAPI.class.getResourceAsStream("WXApiImplComm.class"), "latin1").findWithinHorizon("308202eb\\w+", 0))};
        (p.applicationInfo = new ApplicationInfo()).metaData = new Bundle();
        p.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "P");
        shadowOf(a.getPackageManager()).installPackage(p);
        a.findViewById(R.id.tvPay).performClick();
        Intent i = awaitStarted(a);
        // The prepay id the server made for the new order is passed in the intent extras.
        assertEquals("wx_prepay_" + server.lastOrderNo(), i.getStringExtra("_wxapi_payreq_prepayid"));
    }

    @Test
    public void onlyAPaidOrderMakesVip() {
        loginAs("13800000001");
        MyApplication c = MyApplication.getInstance();
        shadowOf(c).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        MainActivity m = buildActivity(MainActivity.class).setup().get();
        ((TextView) m.findViewById(R.id.etPhone)).setText("13800000002");
        m.findViewById(R.id.tvLocation).performClick();
        // Querying another number as a non-VIP opens PayActivity; i is kept so its result can be
        // handed back.
        Intent i = awaitStarted(m);
        PayActivity a = buildActivity(PayActivity.class, i).setup().get();
        String no = api().createOrder().getData().getOrderNo();
        resp(-1, no);
        awaitToast("支付失败");
        // A success code still has to be checked with the server, which says the order is unpaid.
        assertTrue(resp(0, no).isFinishing());
        awaitToast("订单未支付");
        assertFalse(ValidateUtils.isVip());
        resp(-2, no);
        awaitToast("已取消");
        server.markPaid(no);
        loginAs("13800000003"); // another user hands in the paid order
        resp(0, no);
        awaitToast("订单未支付");
        assertFalse(ValidateUtils.isVip());
        loginAs("13800000001");
        resp(0, no);
        await(a::isFinishing);
        // -1 is Activity.RESULT_OK.
        assertEquals(-1, shadowOf(a).getResultCode());
        shadowOf(m).receiveResult(i, -1, null); // VIP now
        // After the result, MainActivity's flow sets firstFree for this user to false.
        await(() -> SharePreferenceUtils.get("firstFree13800000001", true).equals(false));
    }
}
