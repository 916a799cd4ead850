/*
 * Lists the user's friends. The view is built once, and each onResume shows the loading dialog and
 * fetches the list on a background thread through CommonApiService. It then returns to the UI
 * thread to either toast an error or fill the ListView. Tapping a row opens LocationActivity for
 * that row's string.
 */
package com.elnorex.phonelocation.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cyrinia.weizhizhuizongqi.R;
import com.elnorex.phonelocation.activity.LocationActivity;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.util.ToastUtils;

import java.util.List;

public class FriendFragment extends BaseFragment {
    private ListView lvFriend;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend, container, false);
        lvFriend = view.findViewById(R.id.lvFriend);
        // Shown while the list has no adapter or an empty one.
        lvFriend.setEmptyView(view.findViewById(R.id.tvEmpty));
        // Rows are the Strings from getFriendList's data, so this cast matches the adapter built
        // in onResume.
        lvFriend.setOnItemClickListener((parent, itemView, position, id) -> LocationActivity.start(mContext, (String) parent.getItemAtPosition(position)));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Taken on the main thread before the background work, which uses it for runOnUiThread and
        // toasts.
        Activity activity = getActivity();
        showLoading();
        new Thread(() -> {
            // A synchronous network call, so it must run off the main thread; only page 0 is
            // requested, and null means the request failed inside HttpUtils.
            DataResponse<List<String>> response = HttpUtils.getInstance().getService(CommonApiService.class).getFriendList(new FriendListDto().setPageIndex(0));
            // The dialog and the ListView may only be touched on the UI thread.
            activity.runOnUiThread(() -> {
                dismissLoading();
                if (response == null) {
                    ToastUtils.show(activity, "网络错误");
                } else if (!response.success()) {
                    ToastUtils.show(activity, response.getMessage());
                } else {
                    lvFriend.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, response.getData()));
                }
            });
        }).start();
    }
}
