/*
 * Supplies list rows for cart items. setData copies the caller's list into mList and asks for a
 * redraw. getView inflates item_account only for rows that have nothing to recycle, and keeps the
 * row's four views in a ViewHolder stored as the row tag. Each bound row shows the item's poster
 * through Glide with 6dp rounded corners and a fallback drawable, along with its name, its
 * sub-item names and its count.
 */
package com.quavolor.leaseforzhu.account.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.bean.CartBean;
import com.quavolor.leaseforzhu.util.DensityUtils;
import com.quavolor.leaseforzhu.util.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class AccountAdapter extends BaseAdapter {

    /**
     * The adapter owns this list and never reassigns it; it starts empty, so getCount returns 0
     * until setData is called.
     */
    private List<CartBean.CartItemBean> mList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;

    public AccountAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 数据源
     *
     * @param list
     */
    public void setData(List<CartBean.CartItemBean> list) {
        // Clearing and then copying means later edits to the caller's list do not reach the
        // adapter until setData is called again.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when setData reorders the items.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no row to recycle; otherwise the holder saved as its
        // tag is reused, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_account, null);
            holder = new ViewHolder();
            holder.tv_order_item_img = convertView.findViewById(R.id.tv_order_item_img);
            holder.tv_order_title = convertView.findViewById(R.id.tv_order_title);
            holder.tv_order_sub = convertView.findViewById(R.id.tv_order_sub);
            holder.tv_item_count = convertView.findViewById(R.id.tv_item_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CartBean.CartItemBean item = mList.get(position);
        // A null item leaves a recycled row showing whatever it displayed before.
        if (item != null) {
            GlideRoundTransform transformation = new GlideRoundTransform(mContext, DensityUtils.dp2px(mContext, 6));
            RequestOptions requestOptions = new RequestOptions().transform(transformation);
            Glide.with(mContext)
                    .load(item.getCostumePosters())
                    .apply(requestOptions)
                    .error(R.drawable.item_default_small)
                    .placeholder(R.drawable.item_default_small)
                    .into(holder.tv_order_item_img);
            if (!TextUtils.isEmpty(item.getCostumeName())) {
                holder.tv_order_title.setText(item.getCostumeName());
            } else {
                // Empty text is set explicitly so a recycled row does not keep an older title.
                holder.tv_order_title.setText("");
            }
            List<String> listSub = item.getSubCostumeNameList();
            if (listSub != null && listSub.size() > 0) {
                // Each name gets two trailing spaces, e.g. ["A","B"] shows as "单件汇总：A  B  ".
                String str = "";
                for (String string : listSub) {
                    str += string + "  ";
                }
                holder.tv_order_sub.setText("单件汇总：" + str);
            } else {
                holder.tv_order_sub.setText("");
            }
            // The count is prefixed with "X", so a number of 3 shows as "X3".
            holder.tv_item_count.setText("X" + item.getNumber());
        }
        return convertView;
    }

    class ViewHolder {
        public ImageView tv_order_item_img;
        private TextView tv_order_title;
        private TextView tv_order_sub;
        private TextView tv_item_count;
    }


}
