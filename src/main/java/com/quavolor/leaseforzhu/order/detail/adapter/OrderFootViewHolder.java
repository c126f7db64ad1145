/*
 * Footer row of the order detail list. When bound from order data it shows the creation time,
 * outId and total price; when bound from cart data it shows only a price.
 */
package com.quavolor.leaseforzhu.order.detail.adapter;

import android.view.View;
import android.widget.TextView;

import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.bean.CartBean;
import com.quavolor.leaseforzhu.bean.OrderBean;
import com.quavolor.leaseforzhu.confirm_order.adapter.BaseViewHolder;

/**
 * 订单详情
 */
public class OrderFootViewHolder extends BaseViewHolder {
    private TextView tv_order_num;
    private TextView tv_order_time_num;
    private TextView tv_price_num;

    public OrderFootViewHolder(View itemView) {
        super(itemView);
        tv_order_num = itemView.findViewById(R.id.tv_order_num);
        tv_order_time_num = itemView.findViewById(R.id.tv_order_time_num);
        tv_price_num = itemView.findViewById(R.id.tv_price_num);
    }

    /**
     * Cart binding updates only the price text. The time and number labels keep whatever they
     * already held.
     */
    @Override
    public void setData(CartBean.CartItemBean cartItemBean, int price) {
        tv_price_num.setText("¥" + price);
    }

    @Override
    public void setData(OrderBean.DataBean.BindCostumeListBean orderItemBean, OrderBean.DataBean orderData) {
        String createTime = orderData.getCreateTime();
        String outId = orderData.getOutId();
        String totalPrice = orderData.getTotalPrice();
        tv_order_time_num.setText(createTime);
        tv_order_num.setText(outId);
        tv_price_num.setText("¥" + totalPrice);
    }
}
