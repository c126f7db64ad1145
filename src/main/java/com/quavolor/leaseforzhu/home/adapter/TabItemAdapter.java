/*
 * Binds costume rows for the home grid: poster, name, count, inventory and price, with a tap that
 * opens the detail screen by id. setData copies the given list into the adapter's own list and
 * rebinds everything. onCreateViewHolder always builds a TabItemPopHolder, which is why
 * onBindViewHolder can cast the generic holder to it. Each bind either starts a Glide load with
 * the top corners rounded or clears the view back to the default image.
 */
package com.quavolor.leaseforzhu.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.bean.CostumeItemBean;
import com.quavolor.leaseforzhu.util.DensityUtils;
import com.quavolor.leaseforzhu.util.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 首页 服装列表 适配器
 */
public class TabItemAdapter extends RecyclerView.Adapter {

    /**
     * Holds the adapter's own copy of the items, so clearing it in setData leaves the caller's
     * list untouched.
     */
    private List<CostumeItemBean> mList = new ArrayList<>();
    private Context mContext;
    private String typeId; // 主页分类 ID
    public TabItemAdapter(Context context){
        mContext = context;
    }

    /**
     * The list must be non-null, since ArrayList.addAll throws on null. typeId is stored alongside
     * the items on each call.
     */
    public void setData(List<CostumeItemBean> list, String typeId){
        mList.clear();
        mList.addAll(list);
        this.typeId = typeId;
        notifyDataSetChanged();
    }

    @Override
    public TabItemPopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tab_item_pop_holder, parent, false);
        return new TabItemPopHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The position comes from RecyclerView and is within getItemCount, which is the size of
        // this list.
        CostumeItemBean costumeItemBean = mList.get(position);

        // Glide is asked to load only when a poster URL is present; the default image covers both
        // a pending and a failed load, and a row without one.
        if (!TextUtils.isEmpty(costumeItemBean.getCostumePosters())){
            // Each top corner gets a 10 dp radius converted to pixels, with zero margin.
            // CenterCrop runs first, so the corners are cut on the already cropped bitmap.
            RoundedCornersTransformation leftTopTransformation = new RoundedCornersTransformation(DensityUtils.dp2px(mContext, 10), 0, RoundedCornersTransformation.CornerType.TOP_LEFT);
            RoundedCornersTransformation rightTopTransformation = new RoundedCornersTransformation(DensityUtils.dp2px(mContext, 10), 0, RoundedCornersTransformation.CornerType.TOP_RIGHT);
            MultiTransformation transformation = new MultiTransformation(
                    new CenterCrop(), leftTopTransformation, rightTopTransformation);
            Glide.with(mContext).load(costumeItemBean.getCostumePosters()).apply(RequestOptions.bitmapTransform(transformation))
                    .error(R.drawable.home_item_default_img).placeholder(R.drawable.home_item_default_img).into(((TabItemPopHolder) holder).home_pop_item_img);
        } else {
            // A recycled holder may still have a load pending from its previous row. Clearing
            // cancels that load, so the old poster cannot arrive after the default image is set.
            Glide.with(mContext).clear(((TabItemPopHolder) holder).home_pop_item_img);
            ((TabItemPopHolder) holder).home_pop_item_img.setImageResource(R.drawable.home_item_default_img);
        }
        ((TabItemPopHolder) holder).home_pop_item_title.setText(costumeItemBean.getCostumeName());
        ((TabItemPopHolder) holder).tv_dj_count.setText(costumeItemBean.getCostumeNum());
        ((TabItemPopHolder) holder).tv_inventory_count.setText(costumeItemBean.getCostumeInventory());
        // When the price is empty, "暂无" replaces it and the unit is hidden. Otherwise the unit is
        // shown again, which undoes a hide left over from a recycled row.
        if (TextUtils.isEmpty(costumeItemBean.getCostumePrice())){
            ((TabItemPopHolder) holder).tv_price_count.setText("暂无");
            ((TabItemPopHolder) holder).tv_price_unit.setVisibility(View.GONE);
        }else {
            ((TabItemPopHolder) holder).tv_price_count.setText(costumeItemBean.getCostumePrice());
            ((TabItemPopHolder) holder).tv_price_unit.setVisibility(View.VISIBLE);
        }

        ((TabItemPopHolder) holder).ll_pop_item.setOnClickListener(new View.OnClickListener() {
            // The listener closes over this row's item, so a tap routes to the detail screen with
            // that item's id. Each bind replaces any listener from a previous row.
            @Override
            public void onClick(View view) {
                String cosId =costumeItemBean.get_id();
                ARouter.getInstance().build("/detail/DetailActivity").withString("cosId",cosId)
                        .navigation();
            }
        });

    }

    @Override
    public int getItemCount() {
        // Reports the number of items copied in by the last setData, or zero before any call.
        if (mList != null){
            return mList.size();
        }
        return 0;
    }

    public class TabItemPopHolder extends RecyclerView.ViewHolder {

        //服装图片
        private ImageView home_pop_item_img;
        //服装名称
        private TextView home_pop_item_title;
        //点击量
        private TextView tv_dj_count;
        //价格
        private TextView tv_price_count;
        //价格单位
        private TextView tv_price_unit;
        //库存
        private TextView  tv_inventory_count;
        //跳转详情
        private LinearLayout ll_pop_item;

        //初始化控件
        public TabItemPopHolder(@NonNull View itemView) {
            super(itemView);
            // The ids must exist in the tab_item_pop_holder layout, since every view here is used
            // in each bind without a null check.
            home_pop_item_img = itemView.findViewById(R.id.home_pop_item_img);
            home_pop_item_title = itemView.findViewById(R.id.home_pop_item_title);
            tv_dj_count = itemView.findViewById(R.id.tv_dj_count);
            tv_price_count = itemView.findViewById(R.id.tv_price_count);
            tv_inventory_count = itemView.findViewById(R.id.tv_inventory_count);
            tv_price_unit = itemView.findViewById(R.id.tv_price_unit);
            ll_pop_item = itemView.findViewById(R.id.ll_pop_item);

        }
    }
}
