/*
 * Footer row that shows a total with a "¥" prefix. The cart overload ignores the item and prints
 * the price it is given, so 120 shows as "¥120". The order overload prints the order's
 * getTotalPrice and leaves the text unchanged when the order is null.
 */
package com.quavolor.leaseforzhu.confirm_order.adapter;

import android.view.View;
import android.widget.TextView;

import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.bean.CartBean;
import com.quavolor.leaseforzhu.bean.OrderBean;

public class FootViewHolder extends BaseViewHolder {

    //合计价格
    private TextView tv_price_num;

    public FootViewHolder(View itemView) {
        super(itemView);

        tv_price_num = itemView.findViewById(R.id.tv_price_num);

    }


    @Override
    public void setData(CartBean.CartItemBean cartItemBean,int price) {
        tv_price_num.setText("¥" + price);
    }

    @Override
    public void setData(OrderBean.DataBean.BindCostumeListBean orderItemBean, OrderBean.DataBean orderData) {
        if (null != orderData) {
            tv_price_num.setText("¥"+orderData.getTotalPrice());
        }
    }

}
