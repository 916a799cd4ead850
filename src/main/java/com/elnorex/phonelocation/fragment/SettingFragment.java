/*
 * Inflates the settings layout and hands every tap on its five rows to the hosting activity.
 */
package com.elnorex.phonelocation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrinia.weizhizhuizongqi.R;

public class SettingFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        for (int id : new int[]{R.id.feedback, R.id.tvQQ, R.id.aboutRelative, R.id.protocolRelative, R.id.tvLogout}) {
            // The hosting activity must implement View.OnClickListener, otherwise this cast throws
            // ClassCastException; the activity tells rows apart by view id.
            view.findViewById(id).setOnClickListener((View.OnClickListener) getActivity());
        }
        return view;
    }
}
