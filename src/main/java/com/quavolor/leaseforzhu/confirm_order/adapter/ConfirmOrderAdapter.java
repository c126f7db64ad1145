/*
 * Lists the cart items followed by one footer row with the total. getItemCount adds one for the
 * footer, and getItemViewType marks that last position -1. onCreateViewHolder inflates the footer
 * layout for -1, and onBindViewHolder passes a null item there, so FootViewHolder uses only the
 * price. With 3 items the count is 4, and position 3 is the footer.
 */
package com.quavolor.leaseforzhu.confirm_order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.bean.CartBean;
import com.quavolor.leaseforzhu.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ConfirmOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CartBean.CartItemBean> orderList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private int totalPrice;

    public ConfirmOrderAdapter(Context context) {
        this.mContext = context;

        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setData(List<CartBean.CartItemBean> orderList,int totalPrice) {
        this.orderList.clear();
        // Copies the elements into the adapter's own list, so later changes to the caller's list
        // don't show until setData runs again.
        this.orderList.addAll(orderList);

        this.totalPrice = totalPrice;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtils.e("waterFall",""+viewType);
        if (viewType == -1) {

            return new FootViewHolder(mLayoutInflater.inflate(R.layout.confirm_foot, parent, false));

        }

        return new ConfirmItemViewHolder(mLayoutInflater.inflate(R.layout.confirm_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

      CartBean.CartItemBean cartItemBean = position < orderList.size() ? orderList.get(position) : null ;

        // 填充每个item的数据，都是为了调用BaseViewHolder的方法来填充数据
        ((BaseViewHolder) holder).setData(cartItemBean,totalPrice);


    }


    @Override
    public int getItemViewType(int position) {

        // Item rows return their position as the type, so each item position has its own view
        // type.
        return position == orderList.size() ? -1 : position;
    }

    @Override
    public int getItemCount() {
        //需要判断 orderList 不为空
        return null != orderList ? orderList.size() + 1 : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }


    }



}
