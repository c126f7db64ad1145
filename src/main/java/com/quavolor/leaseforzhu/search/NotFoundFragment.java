/*
 * Inflates the layout shown when a search finds nothing and, once the view exists, locks the
 * hosting activity to portrait.
 */
package com.quavolor.leaseforzhu.search;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.base.BaseFragment;

public class NotFoundFragment extends BaseFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.yst_search_search_null, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(view);
        initView();
        initData();

    }


    private void initView() {
        // getActivity returns null once the fragment is detached, and then the orientation request
        // is skipped.
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    private void initData() {
    }

    private void findView(View view) {
    }
}
