/*
 * Binds one item row: a rounded poster loaded by Glide, a title, the sub-item names joined into
 * one line, a count, and a poster click that opens the detail screen. The cart and order overloads
 * repeat these steps. They differ in where the id and count come from, in the click guard, and in
 * how an empty name is handled. Views are found once in the constructor and reused when
 * RecyclerView recycles the holder, so any text a bind doesn't set keeps what an earlier bind
 * left.
 */
package com.quavolor.leaseforzhu.confirm_order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.bean.CartBean;
import com.quavolor.leaseforzhu.bean.OrderBean;
import com.quavolor.leaseforzhu.util.DensityUtils;
import com.quavolor.leaseforzhu.util.GlideRoundTransform;

import java.util.List;

/**
 * Description: 确认订单中的item
 */
public class ConfirmItemViewHolder extends BaseViewHolder {

    private String TAG = ConfirmItemViewHolder.class.getSimpleName();
    //展示图片
    private ImageView iv_confirm_item_img;
    //标题
    private TextView tv_confirm_title;
    //子标题
    private TextView tv_confirm_sub;
    //件数
    private TextView tv_confirm_item_count;


    /**
     * Taken from itemView; used for Glide and the dp-to-pixel conversion.
     */
    private Context mContext;

    public ConfirmItemViewHolder(View itemView) {
        super(itemView);
        //展示图片
        iv_confirm_item_img = itemView.findViewById(R.id.iv_confirm_item_img);
        //标题
        tv_confirm_title = itemView.findViewById(R.id.tv_confirm_title);
        //子标题
        tv_confirm_sub = itemView.findViewById(R.id.tv_confirm_sub);
        //件数
        tv_confirm_item_count = itemView.findViewById(R.id.tv_confirm_item_count);

        mContext = itemView.getContext();

    }

    /**
     * Set by the order overload to the item bound last.
     */
    private OrderBean.DataBean.BindCostumeListBean nOrderItemBean;

    /**
     * 填充数据的方法 购物车的list数据
     *
     * @param cartItemBean
     */
    @Override
    public void setData(CartBean.CartItemBean cartItemBean, int totalPrice) {
        // A null item returns before touching any view, so the row keeps its earlier content.
        if (cartItemBean == null) {
            return;
        }

        // A 6 dp corner radius, converted to pixels for the rounding transform.
        int corner = DensityUtils.dp2px(mContext, 6);
        GlideRoundTransform glideRoundTransform = new GlideRoundTransform(mContext, corner);
        RequestOptions requestOptions = new RequestOptions().transform(glideRoundTransform);
        // The placeholder shows while loading and the error image replaces a failed load;
        // DiskCacheStrategy.ALL caches both the source and the transformed image.
        Glide.with(mContext)
                .load(cartItemBean.getCostumePosters())
                .apply(requestOptions)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.item_default_small)
                .placeholder( R.drawable.item_default_small)
                .into(iv_confirm_item_img);

        // An empty name clears the title.
        if (!TextUtils.isEmpty(cartItemBean.getCostumeName())) {
            tv_confirm_title.setText(cartItemBean.getCostumeName());
        } else {
            tv_confirm_title.setText("");
        }

        // Each name is followed by two spaces, so ["A", "B"] shows as "单件汇总：A  B  " with trailing
        // spaces; an empty or null list clears the line.
        List<String> subCostumeNameList = cartItemBean.getSubCostumeNameList();
        if (null != subCostumeNameList && subCostumeNameList.size() > 0) {
            String subName = "";
            for (String name : subCostumeNameList) {
                subName += name + "  ";
            }
            tv_confirm_sub.setText("单件汇总：" + subName);

        } else {
            tv_confirm_sub.setText("");
        }

        // getNumber is appended as is, so 2 shows as "X2".
        tv_confirm_item_count.setText("X" + cartItemBean.getNumber());


        // Set on each bind, replacing the previous listener, so a click uses the item from the
        // latest non-null bind.
        iv_confirm_item_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "cartItemBean onItemClick");
                String cosId = cartItemBean.get_id();
                //跳入详情
                ARouter.getInstance().build("/detail/DetailActivity").withString("cosId", cosId)
                        .navigation();
            }
        });
    }

    /**
     * 填充数据的方法 多种订单的list数据
     *
     * @param orderItemBean
     * @param orderData
     */
    @Override
    public void setData(OrderBean.DataBean.BindCostumeListBean orderItemBean, OrderBean.DataBean orderData) {
        if (orderItemBean == null) {
            return;
        }
        nOrderItemBean = orderItemBean;

        int corner = DensityUtils.dp2px(mContext, 6);
        GlideRoundTransform glideRoundTransform = new GlideRoundTransform(mContext, corner);
        RequestOptions requestOptions = new RequestOptions().transform(glideRoundTransform);
        Glide.with(mContext)
                .load(orderItemBean.getCostumePosters())
                .apply(requestOptions)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.item_default_small)
                .placeholder( R.drawable.item_default_small)
                .into(iv_confirm_item_img);

        // Unlike the cart overload, an empty name leaves the previous title in place.
        if (!TextUtils.isEmpty(orderItemBean.getCostumeName())) {
            tv_confirm_title.setText(orderItemBean.getCostumeName());
        }

        List<String> subCostumeNameList = orderItemBean.getSubCostumeNameList();
        if (null != subCostumeNameList && subCostumeNameList.size() > 0) {
            String subName = "";
            for (String name : subCostumeNameList) {
                subName += name + "  ";
            }
            tv_confirm_sub.setText("单件汇总：" + subName);

        } else {
            tv_confirm_sub.setText("");
        }

        // Order rows show getOutNum instead of getNumber.
        tv_confirm_item_count.setText("X" + orderItemBean.getOutNum());


        iv_confirm_item_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "orderItemBean onItemClick");
                // The click does nothing without an order or its outId, even though the route only
                // needs getCostumeId.
                if (null == orderData || null == orderData.getOutId()) {
                    return;
                }

                String cosId = orderItemBean.getCostumeId();

                //跳入详情
                ARouter.getInstance().build("/detail/DetailActivity").withString("cosId", cosId)
                        .navigation();
            }
        });
    }
}
