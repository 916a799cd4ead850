/*
 * Base for the app's screens. onCreate sets the layout from getLayoutId, registers the activity
 * with MyApplication and then calls initView, so subclasses can find their views inside initView.
 * onDestroy dismisses any open loading dialog and unregisters the activity. A single
 * ProgressDialog is created lazily and reused: showLoading opens it, and dismissProgressDialog or
 * isSuccess closes it.
 */
package com.elnorex.phonelocation.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.cyrinia.weizhizhuizongqi.R;
import com.elnorex.phonelocation.MyApplication;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.util.ToastUtils;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Both point to this activity and are set in onCreate before initView runs.
     */
    protected Activity activity;
    protected Context context;
    private ProgressDialog progressDialog;

    /**
     * The resource that onCreate passes to setContentView before initView, so initView can look up
     * views from it.
     */
    protected abstract int getLayoutId();

    protected void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        setContentView(getLayoutId());
        MyApplication.addActivity(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Closes a still-showing dialog before the window goes away, so it is not left attached to
        // a destroyed activity.
        dismissProgressDialog();
        MyApplication.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            finish();
        }
    }

    protected void showReturnButton() {
        // Needs an ivBack view in the layout; once it is shown, clicks go to onClick, which
        // finishes the screen.
        View back = findViewById(R.id.ivBack);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        TextView titleView = findViewById(R.id.toolbar_title);
        // Layouts without a toolbar_title view keep only the window title.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
        }
        progressDialog.show();
    }

    /** Ends a server call's loading: dismisses the dialog and toasts a failure; true when the call succeeded. */
    protected boolean isSuccess(ApiResponse response) {
        dismissProgressDialog();
        if (response == null) {
            ToastUtils.show(this, "网络错误");
        } else if (!response.success()) {
            ToastUtils.show(this, response.getMessage());
        }
        return response != null && response.success();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
