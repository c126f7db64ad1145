/*
 * Shows a costume's images full screen in a dialog, with a page counter, an optional address line
 * and a back button that dismisses it. Callers create it with newInstance, call setData, then show
 * it. onCreateView reads the fields that setData filled, so setData must run before the view is
 * created. A page listener keeps the counter in step with the pager, and onResume stretches the
 * dialog window over the screen on a black background.
 */
package com.quavolor.leaseforzhu.detail;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.bean.CostumeDetailBean;

import java.util.ArrayList;
import java.util.List;

public class PopBannerFragment  extends DialogFragment {

    private static final String TAG = PopBannerFragment.class.getSimpleName();

    private TextView tv_pop_count, tv_pop_addr;
    private ImageView iv_pop_back;
    private ViewPager vp_detail_pop;
    private List<CostumeDetailBean.DetailBean.SubCostumeImageMsgBean> mList = new ArrayList<>();
    private PopViewPageAdapter popAdapter;
    private int index;
    private String programAddr;

    public PopBannerFragment() {

    }

    public static PopBannerFragment newInstance() {
        return new PopBannerFragment();
    }

    /**
     * Keeps the caller's list reference, not a copy. The index is used as given, without a check
     * against the list size.
     */
    public void setData(List<CostumeDetailBean.DetailBean.SubCostumeImageMsgBean> list, int currentIndex, String addr){
        mList = list;
        index = currentIndex;
        programAddr = addr;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pop_banner, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        // The host activity serves as both the Activity and the Context argument.
        popAdapter = new PopViewPageAdapter(getActivity(),getActivity());
        vp_detail_pop.setAdapter(popAdapter);
        // The adapter is attached and filled before setCurrentItem, so the pager has pages to move
        // to.
        popAdapter.setData(mList);
        vp_detail_pop.setCurrentItem(index);
        // The address row is made visible only for a non-empty address; otherwise it keeps the
        // visibility set in the layout.
        if (!TextUtils.isEmpty(programAddr)){
            tv_pop_addr.setText(programAddr);
            tv_pop_addr.setVisibility(View.VISIBLE);
        }
        // Shows a one-based position: opening at index 2 of five images reads 3 / 5.
        tv_pop_count.setText((index+1)+" / "+mList.size() );
        vp_detail_pop.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e(TAG,"position="+position);
                // Swiping to position 0 of five images shows 1 / 5, using the same one-based
                // format.
                tv_pop_count.setText((position+1)+" / "+mList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initView(View view) {
        vp_detail_pop = view.findViewById(R.id.vp_detail_pop);
        iv_pop_back = view.findViewById(R.id.iv_pop_back);
        tv_pop_count = view.findViewById(R.id.tv_pop_count);
        tv_pop_addr = view.findViewById(R.id.tv_pop_addr);

        iv_pop_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // getDialog is read in onResume, once the dialog exists, and the window settings are
        // applied again each time the fragment resumes.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

}
