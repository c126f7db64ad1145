/*
 * Pages the full-screen images for PopBannerFragment, creating one PhotoView per page. Each page's
 * URL loads with Glide, using the default detail image as placeholder and error fallback. Unlike
 * the banner adapter, it inflates no layout and sets no click handling.
 */
package com.quavolor.leaseforzhu.detail;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.bean.CostumeDetailBean;

import java.util.ArrayList;
import java.util.List;

class PopViewPageAdapter extends PagerAdapter {
    private static final String TAG = PopViewPageAdapter.class.getSimpleName();
    private List<CostumeDetailBean.DetailBean.SubCostumeImageMsgBean> imgList = new ArrayList<>();
    private Context mContext;
    private View view;
    private int CODE = 1938;
    private LayoutInflater inflater;
    private Activity activity;

    public PopViewPageAdapter(Activity activity, Context context){
        inflater = LayoutInflater.from(context);
        mContext = context;
        this.activity = activity;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list show
     * only after setData is called again.
     */
    public void setData(List<CostumeDetailBean.DetailBean.SubCostumeImageMsgBean> list){
        imgList.clear();
        imgList.addAll(list);
        Log.e(TAG,"imgList=="+imgList.size());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imgList != null ? imgList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Built in code rather than inflated, so the page view is the PhotoView itself.
        PhotoView photoView = new PhotoView(container.getContext());

        // With an empty list getCount returns zero and the pager requests no pages, so this check
        // only guards direct calls.
        if (imgList != null && imgList.size() > 0){
            Glide.with(container.getContext())
                    .load(imgList.get(position).getUrl())
                    .error(R.drawable.detail_default_img)
                    .placeholder(R.drawable.detail_default_img)
                    .into(photoView);
        }

        // Each image fills the whole page.
        container.addView(photoView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // Returned as the page key; isViewFromObject matches it by identity and destroyItem
        // removes it from the container.
        return photoView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
