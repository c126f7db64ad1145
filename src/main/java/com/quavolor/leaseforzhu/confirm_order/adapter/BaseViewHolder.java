/*
 * Gives every row holder two binding methods, one for a cart item with a total price and one for
 * an order item with its order. An adapter can therefore bind any row through a cast to this type;
 * ConfirmOrderAdapter uses the cart method.
 */
package com.quavolor.leaseforzhu.confirm_order.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolor.leaseforzhu.bean.CartBean;
import com.quavolor.leaseforzhu.bean.OrderBean;

/**
 * Description: 我的订单中的多种item
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 绑定数据的方法 购物车
     *
     * @param cartItemBean
     */
    public abstract void setData(CartBean.CartItemBean cartItemBean,int totalPrice);

    /**
     * 绑定数据的抽象方法 （多中订单样式）
     *
     * @param orderItemBean
     * @param orderData
     */
    public abstract void setData(OrderBean.DataBean.BindCostumeListBean orderItemBean, OrderBean.DataBean orderData);

}
