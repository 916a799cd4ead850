/*
 * Builds an invitation screen. onCreate takes the share text from the cached login config, falling
 * back to the app name, and draws it as a QR code on a worker thread. The worker stores the bitmap
 * in a field and signals the handler, which hides the progress dialog and shows the image. Tapping
 * the share view sends the same text through the system chooser.
 */
package com.elnorex.phonelocation.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrinia.weizhizhuizongqi.R;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.util.ConfigUtils;
import com.elnorex.phonelocation.util.QrCodeUtils;

public class ShareActivity extends BaseActivity {
    private TextView shareView;
    private ImageView qrCodeView;
    private String shareUrl;
    private Bitmap qrBitmap;
    /**
     * The handler is created on the main thread during construction, so the no-argument Handler
     * runs handleMessage there; what 0 is the only message sent.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                dismissProgressDialog();
                // If bitmap creation returned null, the dialog still closes and the image stays
                // empty.
                if (qrBitmap != null) {
                    qrCodeView.setImageBitmap(qrBitmap);
                }
            }
        }
    };

    private void loadShareUrl() {
        shareUrl = CacheUtils.getLoginData().getConfig("app_download_url", "");
        // A null or blank configured URL is not used; the app name becomes both the QR content and
        // the shared text.
        if((shareUrl==null)||(shareUrl.trim().equals(""))){
            shareUrl=ConfigUtils.getAppName();
        }
        showLoading();
        // Bitmap generation runs off the main thread; the field is written before
        // sendEmptyMessage, so the handler reads the finished bitmap.
        new Thread(() -> createQrCode()).start();
    }

    private void createQrCode() {
        qrBitmap =
                QrCodeUtils.createQrCodeBitmap(shareUrl, 400, 400, "UTF-8", "H", "1", Color.BLACK, Color.WHITE);
        handler.sendEmptyMessage(0);
    }

    private void onShareClick(View v) {
        shareApp();
    }

    private void shareApp() {
        shareText(activity, "分享应用", shareUrl);
    }

    public static void shareText(Context context, String dlgTitle, String txt) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, txt);
        context.startActivity(Intent.createChooser(shareIntent, dlgTitle));
    }

    @Override
    protected void initView() {
        shareView = findViewById(R.id.tvShare);
        qrCodeView = findViewById(R.id.ivQrCode);
        shareView.setOnClickListener(v -> onShareClick(v));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("邀请分享");
        loadShareUrl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }
}
