/*
 * Shows search results as cards with a poster, name, price, the value from getCostumeNum and
 * inventory. Tapping a card opens the detail screen through ARouter, with the item's id under
 * "cosId". setData copies the items into the adapter's own list, so later changes to the caller's
 * list show only after setData is called again.
 */
package com.quavolor.leaseforzhu.search.adapter;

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

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.TabItemPopHolder> {

    private Context mContext;
    private List<CostumeItemBean> mList = new ArrayList<>();

    public SearchResultAdapter(Context context){
        this.mContext = context;
    }

    /**
     * Replaces the contents rather than the list. data must be non-null, since ArrayList.addAll
     * throws NullPointerException on null.
     */
    public void setData(List<CostumeItemBean> data){
        mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TabItemPopHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.search_result_holder,viewGroup,false);
        return new TabItemPopHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TabItemPopHolder tabItemPopHolder, int position) {
        final CostumeItemBean costumeItemBean = mList.get(position);
        // Without a poster URL no image request is made, and the default picture replaces a
        // recycled row's poster.
        if(!TextUtils.isEmpty(costumeItemBean.getCostumePosters())){
            // The corner radius is 10 dp, converted by DensityUtils, with zero margin. Only the
            // two top corners are rounded; the bottom ones stay square.
            RoundedCornersTransformation topLeftTransformation = new RoundedCornersTransformation(DensityUtils.dp2px(mContext,10),0, RoundedCornersTransformation.CornerType.TOP_LEFT);
            RoundedCornersTransformation topRightTransformation = new RoundedCornersTransformation(DensityUtils.dp2px(mContext,10),0, RoundedCornersTransformation.CornerType.TOP_RIGHT);
            // CenterCrop runs first, so the corners are rounded on the cropped bitmap rather than
            // on the uncropped source.
            MultiTransformation multi = new MultiTransformation(new CenterCrop(), topLeftTransformation, topRightTransformation);
            // The default picture shows while loading and replaces the poster if the load fails.
            Glide.with(mContext)
                    .load(costumeItemBean.getCostumePosters())
                    .apply(RequestOptions.bitmapTransform(multi))
                    .error(R.drawable.home_item_default_img)
                    .placeholder(R.drawable.home_item_default_img)
                    .into(tabItemPopHolder.home_pop_item_img);
        }else{
            // Clearing cancels any load still pending for this recycled view, so a late poster
            // from an earlier row cannot land over the default picture.
            Glide.with(mContext).clear(tabItemPopHolder.home_pop_item_img);
            tabItemPopHolder.home_pop_item_img.setImageResource(R.drawable.home_item_default_img);
        }
        // An empty price shows "暂无" and hides the unit label. A non-empty price is shown with it.
        if(TextUtils.isEmpty(costumeItemBean.getCostumePrice())){
            tabItemPopHolder.tv_price_count.setText("暂无");
            tabItemPopHolder.tv_price_unit.setVisibility(View.GONE);
        }else{
            tabItemPopHolder.tv_price_count.setText(costumeItemBean.getCostumePrice());
            tabItemPopHolder.tv_price_unit.setVisibility(View.VISIBLE);
        }
        // The bean's values are written on every bind, replacing whatever a recycled holder
        // showed.
        tabItemPopHolder.home_pop_item_title.setText(costumeItemBean.getCostumeName());
        tabItemPopHolder.tv_dj_count.setText(costumeItemBean.getCostumeNum());
        tabItemPopHolder.tv_inventory_count.setText(costumeItemBean.getCostumeInventory());
        // The listener sits on the ll_pop_item layout and reads the bean captured in this bind, so
        // the id sent belongs to the row as last bound.
        tabItemPopHolder.ll_pop_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/detail/DetailActivity")
                        .withString("cosId",costumeItemBean.get_id())
                        .navigation();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * Holds the card's views, found once at creation, so each bind only sets their content.
     */
    public class TabItemPopHolder extends RecyclerView.ViewHolder {

        private ImageView home_pop_item_img;
        private TextView home_pop_item_title;
        private TextView tv_dj_count;
        private TextView tv_inventory_count;
        private LinearLayout ll_pop_item;

        private TextView tv_price_count;
        private TextView tv_price_unit;

        public TabItemPopHolder(@NonNull View itemView) {
            super(itemView);
            home_pop_item_img = itemView.findViewById(R.id.home_pop_item_img);
            home_pop_item_title = itemView.findViewById(R.id.home_pop_item_title);
            tv_dj_count = itemView.findViewById(R.id.tv_dj_count);
            tv_inventory_count = itemView.findViewById(R.id.tv_inventory_count);
            ll_pop_item = itemView.findViewById(R.id.ll_pop_item);

            tv_price_count = itemView.findViewById(R.id.tv_price_count);
            tv_price_unit = itemView.findViewById(R.id.tv_price_unit);
        }
    }


}
