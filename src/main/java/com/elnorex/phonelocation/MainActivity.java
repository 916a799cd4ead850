/*
 * Hosts the main three-tab screen. initTabs inflates one equally weighted tab view per title. Tab
 * clicks go through onTabClicked to selectTab, which recolours the icons and swaps fragments in
 * one transaction; each fragment is created on first show, and the others are hidden. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy. Pending friend requests are
 * fetched page by page through FriendApi and collected by requestListEvent. They are then shown
 * one dialog at a time, and each answer advances pendingIndex. onCreate also starts crash
 * reporting and push, schedules delayed initialisation and a tip dialog, and checks that a
 * WXPayEntryActivity class exists under the runtime package name.
 */
package com.elnorex.phonelocation;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.MapView;
import com.gta.utils.thirdParty.jPush.JPushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.cyrinia.weizhizhuizongqi.R;
import com.elnorex.phonelocation.activity.AboutActivity;
import com.elnorex.phonelocation.activity.BaseActivity;
import com.elnorex.phonelocation.activity.FeedbackActivity;
import com.elnorex.phonelocation.activity.LoginActivity;
import com.elnorex.phonelocation.activity.ProtocolActivity;
import com.elnorex.phonelocation.activity.api.FriendApi;
import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.bean.eventbus.GetRequestAddFriendListEvent;
import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.cache.LocationCache;
import com.elnorex.phonelocation.dialog.CommonDialog.ConfirmDialog;
import com.elnorex.phonelocation.dialog.CommonDialog.ConfirmDialogListener;
import com.elnorex.phonelocation.dialog.TipDialog;
import com.elnorex.phonelocation.fragment.FriendFragment;
import com.elnorex.phonelocation.fragment.HomeFragment;
import com.elnorex.phonelocation.fragment.SettingFragment;
import com.elnorex.phonelocation.help.FriendTipHelper;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.ProcessRequestFriendDto;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.elnorex.phonelocation.util.ConfigUtils;
import com.elnorex.phonelocation.util.ToastUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned in initTabs; showFragment relies on initTabs having run before any tab is selected.
     */
    private FragmentManager fragmentManager; // 用于对 Fragment 的管理
    /**
     * Overwritten by each showFragment call, so it only ever refers to the latest transaction.
     */
    private FragmentTransaction fragmentTransaction;

    private LinearLayout bottomLayout;

    private HomeFragment homeFragment;
    private FriendFragment friendFragment;
    private SettingFragment settingFragment;

    /**
     * Zero-based page sent to FriendApi; requestListEvent advances it while more pages remain.
     */
    private int pageIndex = 0;

    /**
     * Position in pendingRequests of the request currently offered. It moves forward after every
     * answer or skip and is never reset.
     */
    private int pendingIndex = 0;
    private List<JPushBean> pendingRequests = new ArrayList<>();

    /**
     * Names of users already answered. A later request from the same name is skipped without
     * showing a dialog.
     */
    private List<String> handledUsers = new ArrayList<>();

    /**
     * Index order defines tab position and must match tabIcons and tabSelectedIcons. The titles
     * are also the keys that showFragment switches on.
     */
    private String[] tabTitles = {"好友", "首页", "设置"};

    private int[] tabIcons = {R.drawable.ic_menu2, R.drawable.ic_menu1, R.drawable.ic_menu4};

    private int[] tabSelectedIcons = {R.drawable.ic_menu2_selected,
            R.drawable.ic_menu1_selected, R.drawable.ic_menu4_selected};

    /**
     * Starts at 1, so the first onResume selects the middle title and shows the home fragment.
     */
    private int selectedTab = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        bottomLayout = findViewById(R.id.bottom_layout);
    }

    private void showLogoutDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, "退出", "确定退出登录？", "退出");
        confirmDialog.setCancelText("取消");
        confirmDialog.setListener(new ConfirmDialogListener() {

            @Override
            public void onConfirm() {
                // Logging out disables the custom map style, finishes the tracked activities,
                // clears the stored credentials, zeroes the cached coordinates and drops
                // save_time, then opens login.
                MapView.setMapCustomEnable(false);
                // Finishing runs before login is started, so the login activity launched below is
                // not among those finished here.
                MyApplication.finishAllActivities();
                CacheUtils.setUserNamePassword("", "");
                LocationCache locationCache = new LocationCache(activity);
                locationCache.setLatitude(0D);
                locationCache.setLongitude(0D);
                SharePreferenceUtils.remove("save_time");
                startActivity(new Intent(activity, LoginActivity.class));
            }

            @Override
            public void onCancel() {

            }
        });
        confirmDialog.showDialog(true);
    }


    @Override
    public void onBackPressed() {
        Toast.makeText(MainActivity.this, "后台运行", Toast.LENGTH_SHORT).show();
        // Back moves the whole task to the background instead of finishing, so this activity and
        // its EventBus registration stay alive.
        moveTaskToBack(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.feedback:
                startActivity(new Intent(activity, FeedbackActivity.class));
                break;
            case R.id.tvQQ:
                try {
                    // The chat URI is built from the CUSTOMER_SERVICE_QQ config value. If no app
                    // handles the scheme, startActivity throws and the catch shows a toast
                    // instead.
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin="
                            + ConfigUtils.getConfig("CUSTOMER_SERVICE_QQ");//uin是发送过去的qq号码
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(activity, "未安装QQ");
                }

                break;
            case R.id.tvLogout:
                showLogoutDialog();
                break;
            case R.id.aboutRelative:
                startActivity(new Intent(activity, AboutActivity.class));
                break;
            case R.id.protocolRelative:
                startActivity(new Intent(activity, ProtocolActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before requestFriendList below so that the list response has a
        // subscriber when it is posted.
        EventBus.getDefault().register(this);
        // initView must run first because initTabs adds the tab views into bottomLayout.
        initView();
        initTabs();

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        JPushManager.getInstance().init(getApplicationContext(), MainActivity.class);

        JPushManager.getInstance().setEnabled(true);

        // AppInitializer runs 2000 ms later on the main thread, not during creation.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AppInitializer.init(getApplicationContext());
            }
        }, 2000);

        requestFriendList();

        try {
            // The class name is built from the runtime package name. Class.forName throws when no
            // such class exists, and the dialog that follows cannot be dismissed by touching
            // outside it.
            String pkg = getPackageName() + ".wxapi.WXPayEntryActivity";
            Class.forName(pkg);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            AlertDialog dlg = new AlertDialog.Builder(this).setMessage("还未添加微信支付WXPayEntryActivity").create();
            dlg.setCanceledOnTouchOutside(false);
            dlg.show();
        }

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 3500 ms delayed task checks isFinishing so that no dialog is attached to an
                // activity that is closing.
                if (!isFinishing() && FriendTipHelper.shouldShowTip()) {
                    TipDialog tipDialog = new TipDialog(MainActivity.this);
                    tipDialog.setContent(getString(R.string.add_friend_tips));
                    tipDialog.show();
                }
            }
        }, 3500);
    }

    @Override
    protected void onDestroy() {
        // Only the references are cleared; no fragment transaction is made here.
        if (homeFragment != null) {
            homeFragment = null;
        }
        if (friendFragment != null) {
            friendFragment = null;
        }
        if (settingFragment != null) {
            settingFragment = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        // Every resume reselects the remembered tab, which refreshes the icons and commits a
        // fragment transaction. A value of -1 falls back to the first title.
        selectTab(selectedTab == -1 ? tabTitles[0] : tabTitles[selectedTab]);
        super.onResume();

    }

    protected void showFriendRequestDialog(final JPushBean jPushBean) {
        // Accept and reject both send processRequestFriend, differing only in the accept flag.
        // Both then advance the index, record the user name and chain to the next request.
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, "提示", jPushBean.getUserName() + "\t请求添加好友", "同意");
        confirmDialog.setCancelText("拒绝");
        confirmDialog.setListener(new ConfirmDialogListener() {

            @Override
            public void onConfirm() {
                FriendApi.processRequestFriend(new ProcessRequestFriendDto().setRequestId(jPushBean.getId()).setAccept(true));
                pendingIndex++;
                handledUsers.add(jPushBean.getUserName());
                processNextRequest();
            }

            @Override
            public void onCancel() {
                FriendApi.processRequestFriend(new ProcessRequestFriendDto().setRequestId(jPushBean.getId()).setAccept(false));
                pendingIndex++;
                handledUsers.add(jPushBean.getUserName());
                processNextRequest();
            }
        });
        confirmDialog.showDialog(false);
    }

    private void requestFriendList() {
        // Uses the current pageIndex, so each call fetches the page that requestListEvent last
        // advanced to.
        FriendApi.getRequestAddFriendList(new FriendListDto().setPageIndex(pageIndex));
    }

    private void selectTab(String title) {
        // Position is found by linear search over tabTitles. For example, "设置" gives 2. An unknown
        // title gives 3, which highlights no icon while showFragment hides every fragment.
        int position = 0;
        for (String tabTitle : tabTitles) {
            if (tabTitle.equals(title)) {
                break;
            }
            position++;
        }
        updateTabIcons(position);
        showFragment(title);
        selectedTab = position;

    }

    private void updateTabIcons(int position) {
        for (int i = 0; i < tabIcons.length; i++) {
            // Assumes child i of bottomLayout is tab i, which holds because initTabs adds the tabs
            // in title order.
            if (position == i) {
                ((ImageView) bottomLayout.getChildAt(i).findViewById(R.id.itemImage)).setImageResource(tabSelectedIcons[i]);
                ((TextView) bottomLayout.getChildAt(i).findViewById(R.id.itemText)).setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            } else {
                ((ImageView) bottomLayout.getChildAt(i).findViewById(R.id.itemImage)).setImageResource(tabIcons[i]);
                ((TextView) bottomLayout.getChildAt(i).findViewById(R.id.itemText)).setTextColor(getResources().getColor(R.color.color_a5a5a5));
            }
        }
    }

    /**
     * 打开所需的Fragment
     */
    private void showFragment(String title) {
        // Hiding every existing fragment first leaves only the chosen one visible once this
        // transaction commits.
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        setTitle(title);
        switch (title) {
            case "首页":
                if (homeFragment == null) {
                    // 如果HomeFragment为空，则创建一个并添加到界面上
                    homeFragment = new HomeFragment();
                    fragmentTransaction.add(R.id.fragment_container, homeFragment);
                } else {
                    fragmentTransaction.show(homeFragment);///打开
                }
                break;
            case "好友":
                if (friendFragment == null) {
                    // 如果FriendFragment为空，则创建一个并添加到界面上
                    friendFragment = new FriendFragment();
                    fragmentTransaction.add(R.id.fragment_container, friendFragment);
                } else {
                    fragmentTransaction.show(friendFragment);///打开
                }
                break;
            case "设置":
                if (settingFragment == null) {
                    // 如果SettingFragment为空，则创建一个并添加到界面上
                    settingFragment = new SettingFragment();
                    fragmentTransaction.add(R.id.fragment_container, settingFragment);
                } else {
                    fragmentTransaction.show(settingFragment);///打开
                }
                break;
            default:
                break;
        }
        // Commits even if the activity state has already been saved; such a change may be lost
        // when the state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (friendFragment != null) {
            transaction.hide(friendFragment);
        }
        if (settingFragment != null) {
            transaction.hide(settingFragment);
        }
    }

    private void initTabs() {
        // 初始化界面
        // 获得FragmentManager对象
        fragmentManager = getSupportFragmentManager();
        for (int i = 0; i < tabTitles.length; i++) {
            View view = View.inflate(this, R.layout.tab_item, null);
            // 所占的权重
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            ((ImageView) view.findViewById(R.id.itemImage)).setImageResource(tabIcons[i]);
            ((TextView) view.findViewById(R.id.itemText)).setText(tabTitles[i]);
            //添加到布局上
            bottomLayout.addView(view, params);
            //设置点击事件
            view.setTag(tabTitles[i]);
            view.setOnClickListener(v -> onTabClicked(v));
        }
    }

    private boolean hasLocationPermission() {
        // True only when both coarse and fine location are granted.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }


    private void onTabClicked(View view) {
        String tabName = (String) view.getTag();
        if (tabName.equals("好友")) {
            if (hasLocationPermission()) {
                selectTab(tabName);
            } else {
                // Without permission, the friend tab stays unselected and the prompt is delegated
                // to homeFragment, which the first onResume creates by showing the home tab.
                homeFragment.showPermissionDialog();
            }
        } else {
            selectTab(tabName);
        }
    }

    /**
     * 依次弹出尚未处理的好友请求
     */
    private void processNextRequest() {
        // This is equivalent to pendingIndex < size. For example, with [A, B, A]: answering A
        // records A, index 1 shows B, then index 2 (A) is skipped by recursion, and index 3 stops.
        if (pendingRequests.size() - 1 >= pendingIndex) {
            JPushBean jPushBean = pendingRequests.get(pendingIndex);
            if (handledUsers.contains(jPushBean.getUserName())) {
                pendingIndex++;
                processNextRequest();
                return;
            }
            showFriendRequestDialog(jPushBean);
        }
    }

    /**
     * 请求到了好友列表
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestListEvent(GetRequestAddFriendListEvent event) {
        if (event != null) {
            List<JPushBean> jPushBeanList = event.getjPushBeanList();
            // A null list stops paging without showing any dialog.
            if (jPushBeanList != null) {
                pendingRequests.addAll(jPushBeanList);
                // 继续请求下一页
                if (pageIndex + 1 < event.getTotalPage()) {
                    pageIndex++;
                    requestFriendList();
                } else {
                    processNextRequest();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void tokenEvent(TokenEvent tokenEvent) {
        // An expired-login event only shows a toast; it neither logs out nor navigates.
        Toast.makeText(MainActivity.this, "登录失效，请退出重新登录！", Toast.LENGTH_SHORT).show();
    }
}
