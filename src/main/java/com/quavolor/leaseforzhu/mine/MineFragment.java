/*
 * Builds the "mine" tab view, whose only action opens SettingActivity.
 */
package com.quavolor.leaseforzhu.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.base.BaseFragment;
import com.quavolor.leaseforzhu.mine.setting.SettingActivity;

/**
 * "我的" tab：进入设置（切换企业、退出登录）
 */
public class MineFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Opens the settings screen with an explicit intent rather than through the router.
        view.findViewById(R.id.ll_setting).setOnClickListener(v -> startActivity(new Intent(getActivity(), SettingActivity.class)));
        return view;
    }
}
