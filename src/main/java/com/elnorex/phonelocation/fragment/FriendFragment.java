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
        lvFriend.setEmptyView(view.findViewById(R.id.tvEmpty));
        lvFriend.setOnItemClickListener((p, v, i, id) -> LocationActivity.start(mContext, (String) p.getItemAtPosition(i)));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Activity a = getActivity();
        showLoading();
        new Thread(() -> {
            DataResponse<List<String>> r = HttpUtils.getInstance().getService(CommonApiService.class).getFriendList(new FriendListDto().setPageIndex(0));
            a.runOnUiThread(() -> {
                dismissLoading();
                if (r == null) ToastUtils.show(a, "网络错误");
                else if (!r.success()) ToastUtils.show(a, r.getMessage());
                else lvFriend.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_list_item_1, r.getData()));
            });
        }).start();
    }
}
