/*
 * Pages a costume's images as a banner. Each page inflates detail_banner_img and loads the image
 * URL with Glide, using the default detail image as both placeholder and error fallback. Tapping
 * an image opens PopBannerFragment through the FragmentManager given to the constructor. The
 * fragment receives the image list, the tapped position and the address string passed to setData.
 */
package com.quavolor.leaseforzhu.detail;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.bean.CostumeDetailBean;

import java.util.ArrayList;
import java.util.List;

class DetailViewPageAdapter extends PagerAdapter {
    private static final String TAG = DetailViewPageAdapter.class.getSimpleName();
    /**
     * The adapter's own list, which setData refills in place; it is never null, so the null checks
     * below always pass.
     */
    private List<CostumeDetailBean.DetailBean.SubCostumeImageMsgBean> imgList = new ArrayList<>();
    private Context mContext;
    private View view;
    private int CODE = 1938;
    private String programAddr;
    private LayoutInflater inflater;
    private Activity activity;
    private FragmentManager manager;

    public DetailViewPageAdapter(Activity activity, Context context, FragmentManager fragmentManager){
        inflater = LayoutInflater.from(context);
        mContext = context;
        this.activity = activity;
        manager = fragmentManager;
    }

    /**
     * Copies the caller's entries instead of keeping the list, then tells the pager to rebuild. A
     * null list makes addAll throw.
     */
    public void setData(List<CostumeDetailBean.DetailBean.SubCostumeImageMsgBean> list, String address){
        imgList.clear();
        imgList.addAll(list);
        this.programAddr = address;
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
        // The field is overwritten on every call, so it only holds the page created last.
        view = inflater.inflate(R.layout.detail_banner_img,container,false);
        ImageView iv_img = view.findViewById(R.id.iv_img);
        iv_img.setScaleType(ImageView.ScaleType.CENTER);

        if (imgList != null && imgList.size() > 0){
            Glide.with(container.getContext())
                    .load(imgList.get(position).getUrl())
                    .error(R.drawable.detail_default_img)
                    .placeholder(R.drawable.detail_default_img)
                    .into(iv_img);
        }
        // position is captured per page, so each image opens the full-screen view at its own
        // index. The listener passes this adapter's list, which a later setData refills in place.
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopBannerFragment popBannerFragment = PopBannerFragment.newInstance();
                popBannerFragment.setData(imgList,position,programAddr);
                popBannerFragment.show(manager,"pop_banner");

            }
        });

        // The page view itself is the key returned to the pager, which is why isViewFromObject
        // compares by identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
