/*
 * Shows an order's bound costume list in a RecyclerView with one footer row after the last item.
 * setData copies the item list and keeps the whole order. getItemViewType and onCreateViewHolder
 * give the final position a footer holder and every other position a ConfirmItemViewHolder.
 * onBindViewHolder passes the item and the order to whichever holder it gets, through
 * BaseViewHolder.setData.
 */
package com.quavolor.leaseforzhu.order.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.bean.OrderBean;
import com.quavolor.leaseforzhu.confirm_order.adapter.BaseViewHolder;
import com.quavolor.leaseforzhu.confirm_order.adapter.ConfirmItemViewHolder;
import com.quavolor.leaseforzhu.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Negative, so it can never clash with an item view type, because those are positions 0 and
     * up.
     */
    private static final int FOOT_ITEM_TYPE = -1;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<OrderBean.DataBean.BindCostumeListBean> orderList = new ArrayList<OrderBean.DataBean.BindCostumeListBean>();

    public OrderDetailAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    private OrderBean.DataBean orderData;

    /**
     * Replaces the contents of orderList rather than the list itself, then redraws every row. The
     * bound costume list must be non-null, because ArrayList.addAll throws on null.
     */
    public void setData(OrderBean.DataBean data) {
        orderData = data;
        orderList.clear();
        orderList.addAll(data.getBindCostumeList());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtils.e("waterFall", viewType + "");
        return (viewType == FOOT_ITEM_TYPE) ?
                new OrderFootViewHolder(mLayoutInflater.inflate(R.layout.order_item_foot, parent, false)) :
                new ConfirmItemViewHolder(mLayoutInflater.inflate(R.layout.order_detail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderBean.DataBean.BindCostumeListBean item = null;
        // The footer sits at the position equal to the list size, so it receives a null item and
        // reads only orderData.
        if (position < orderList.size()) {
            item = orderList.get(position);
        }
        ((BaseViewHolder) holder).setData(item, orderData);
    }

    @Override
    public int getItemViewType(int position) {
        // Each item position becomes its own view type. With three items the types are 0, 1 and 2,
        // and the footer at position 3 gets -1.
        return ((position == orderList.size()) ? FOOT_ITEM_TYPE : position);
    }

    @Override
    public int getItemCount() {
        // orderList is initialized once and never reassigned, so this is always the list size plus
        // one. An empty list still shows the footer.
        return orderList != null ? orderList.size() + 1 : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


}
