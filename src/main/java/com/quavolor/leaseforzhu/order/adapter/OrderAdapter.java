/*
 * Backs an order list: setData copies the given orders into the adapter's own list, and getView
 * binds one row per order. getView reuses rows through a ViewHolder tag and rebuilds each row's
 * goods block from the order's bound costumes. It also fills in contact details and amounts. Three
 * taps leave the row: the ask icon hands the order's outId to the registered listener, the status
 * label opens the pay route when the order is pay-active, and the whole row opens the order detail
 * route with only the outId.
 */
package com.quavolor.leaseforzhu.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.bean.OrderBean;
import com.quavolor.leaseforzhu.util.DensityUtils;
import com.quavolor.leaseforzhu.util.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
    /**
     * Owned by the adapter and never reassigned; setData copies entries in, so later changes to
     * the caller's list show only after another setData.
     */
    private List<OrderBean.DataBean> mList = new ArrayList<>();

    private Activity mActivity;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Set only through setServerTime. It is in seconds when it falls back to the device clock, and
     * a caller-supplied value is stored unchanged.
     */
    private long currentTime;
    public OrderAdapter(Context context, Activity activity) {
        this.mContext = context;
        this.mActivity=activity;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Must be set before rows can be tapped, because the icon's click handler calls the listener
     * without checking it for null.
     */
    public void setOnItemAskKFListener(onItemAskKFListener onItemAskKFListener){
        this.onItemAskKFListener=onItemAskKFListener;
    }
    private onItemAskKFListener onItemAskKFListener;

    /**
     * Receives the outId of the order whose ask icon was tapped.
     */
    public interface onItemAskKFListener
    {
        void onItemClick(String outId);
    }
    /**
     * Clears and refills in one step, then redraws. An empty list empties the view, and the list
     * passed in must not be null because addAll needs a collection.
     */
    public void setData(List<OrderBean.DataBean> list) {
        this.mList.clear();
        this.mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Zero means no server time was supplied, so the device clock is used after converting
     * milliseconds to seconds; for example, 1700000000123 ms becomes 1700000000.
     */
    public void setServerTime(long time) {
        if (time != 0) {
            this.currentTime=time;
        } else {
            this.currentTime= System.currentTimeMillis() / 1000;
        }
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
        // The id is the position, so ids shift whenever setData changes the order of entries.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same view type, so any recycled row can be rebound to any order.
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // views are looked up once and cached in a new holder.
        if (convertView == null) {
            // Inflating with a null parent means the root's layout_ attributes from the XML are
            // not applied.
            convertView = inflater.inflate(R.layout.listview_order_item, null);
            holder = new ViewHolder();
            holder.tv_user_name = convertView.findViewById(R.id.tv_user_name);
            holder.tv_user_phone = convertView.findViewById(R.id.tv_user_phone);
            holder.tv_user_address = convertView.findViewById(R.id.tv_user_address);
            holder.tv_user_cast = convertView.findViewById(R.id.tv_user_cast);
            holder.ll_goods = convertView.findViewById(R.id.ll_goods);
            holder.ll_order_item = convertView.findViewById(R.id.ll_order_item);
            holder.tv_deposit_num = convertView.findViewById(R.id.tv_deposit_num);
            holder.tv_rent_num = convertView.findViewById(R.id.tv_rent_num);
            holder.tv_laundry_num = convertView.findViewById(R.id.tv_laundry_num);
            holder.tv_total_num = convertView.findViewById(R.id.tv_total_num);
            holder.tv_total_notice = convertView.findViewById(R.id.tv_total_notice);
            holder.tv_timeout = convertView.findViewById(R.id.tv_timeout);
            holder.tv_ask_kf = convertView.findViewById(R.id.tv_ask_kf);
            holder.iv_ask_kf = convertView.findViewById(R.id.iv_ask_kf);
            // The tag carries the holder so that later recycles skip the findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is replaced on every bind so that the captured position always matches the
        // order now shown in this row.
        holder.iv_ask_kf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mActivity != null && mList.get(position) != null )
                {
                    onItemAskKFListener.onItemClick(mList.get(position).getOutId());
                }
            }
        });
        // The row is read straight from mList, so position must be below getCount.
        OrderBean.DataBean bean = mList.get(position);
        if (bean != null) {
            // Clears the goods a recycled row had before adding this order's items.
            holder.ll_goods.removeAllViews();
            //添加租赁商品
            if (bean.getBindCostumeList() != null && bean.getBindCostumeList().size() > 0) {

                // Each bound costume inflates one goods view; an order with three costumes adds
                // three children to ll_goods.
                for (OrderBean.DataBean.BindCostumeListBean costumeListBean : bean.getBindCostumeList()) {
                    View view = inflater.inflate(R.layout.order_item_goods, null);
                    //租赁商品图片
                    ImageView tv_order_item_img = view.findViewById(R.id.tv_order_item_img);
                    //商品名称
                    TextView tv_order_title = view.findViewById(R.id.tv_order_title);
                    //单件汇总
                    TextView tv_order_sub = view.findViewById(R.id.tv_order_sub);
                    //服装数量
                    TextView tv_item_count = view.findViewById(R.id.tv_item_count);
                    //设置圆角默认加载
                    GlideRoundTransform roundTransform = new GlideRoundTransform(mContext, DensityUtils.dp2px(mContext, 6));
                    // Images get corners rounded to 6dp, converted to pixels for the current
                    // screen density.
                    RequestOptions options = new RequestOptions().transform(roundTransform);
                    // The small default drawable shows while the poster loads and stays in place
                    // if the load fails.
                    Glide.with(mContext).load(costumeListBean.getCostumePosters()).apply(options)
                            .error(R.drawable.item_default_small)
                            .placeholder(R.drawable.item_default_small).into(tv_order_item_img);
                    // Names are joined with two trailing spaces each, so ["A","B"] becomes "A  B
                    // ". getSubCostumeNameList must be non-null for the loop.
                    String subName = "";
                    for (String sub : costumeListBean.getSubCostumeNameList()) {
                        subName += sub + "  ";
                    }
                    tv_order_title.setText(costumeListBean.getCostumeName());
                    tv_order_sub.setText("单件汇总：" + subName);
                    tv_item_count.setText("X" + costumeListBean.getOutNum());
                    holder.ll_goods.addView(view);
                }
            }

            // Prefixing with "" turns a null field into the text "null" rather than passing null
            // to setText.
            holder.tv_user_name.setText("" + bean.getContacts());
            holder.tv_user_phone.setText("" + bean.getContactsNumber());
            holder.tv_user_address.setText("" + bean.getContactsAddr());
            holder.tv_user_cast.setText("" + bean.getDramaName());
            // Each blank or null amount shows as "0元", so a recycled row never keeps a previous
            // order's figure.
            if (!TextUtils.isEmpty(bean.getTotalDeposit())) {
                holder.tv_deposit_num.setText("" + bean.getTotalDeposit() + "元");
            } else {
                holder.tv_deposit_num.setText("0元");
            }

            if (!TextUtils.isEmpty(bean.getTotalRent())) {
                holder.tv_rent_num.setText("" + bean.getTotalRent() + "元");
            } else {
                holder.tv_rent_num.setText("0元");
            }
            if (!TextUtils.isEmpty(bean.getRinsePrice())) {
                holder.tv_laundry_num.setText("" + bean.getRinsePrice() + "元");
            } else {
                holder.tv_laundry_num.setText("0元");
            }
            if (!TextUtils.isEmpty(bean.getTotalPrice())) {
                holder.tv_total_num.setText("" + bean.getTotalPrice() + "元");
            } else {
                holder.tv_total_num.setText("0元");
            }

            // An empty status clears the label, so a recycled row drops its previous text.
            if (!TextUtils.isEmpty(bean.getStatus())) {
                holder.tv_ask_kf.setText(bean.getStatus());
            } else {
                holder.tv_ask_kf.setText("");
            }
            bean.getCreateTimeStamp();
            bean.getCreateTime();
        }
        // The status label opens the pay screen only when isPayActive is true, passing createTime,
        // outId and totalPrice as string extras; otherwise the tap does nothing.
        holder.tv_ask_kf.setOnClickListener(v -> {
            if (bean.isPayActive()){
                ARouter.getInstance().build("/pay/PayOrderActivity")
                        .withString("createTime", bean.getCreateTime())
                        .withString("outId",bean.getOutId())
                        .withString("totalPrice",bean.getTotalPrice())
                        .navigation();
            }
        });

        // Only outId is passed, so OrderDetailActivity gets no orderItemBean and loads the order
        // through its presenter.
        holder.ll_order_item.setOnClickListener(v -> {
            ARouter.getInstance().build("/order/OrderDetailActivity")
                    .withString("outId", bean.getOutId()).navigation();
        });
        return convertView;
    }

    /**
     * Caches one row's view lookups and lives in that row's tag for as long as the row is
     * recycled.
     */
    public class ViewHolder {

        private TextView tv_user_address;
        private TextView tv_user_cast;
        private TextView tv_user_name;
        private TextView tv_user_phone;

        private LinearLayout ll_goods;
        private LinearLayout ll_order_item;

        private TextView tv_deposit_num;
        private TextView tv_rent_num;
        private TextView tv_laundry_num;
        private TextView tv_total_num;
        private TextView tv_total_notice;

        private TextView tv_timeout;
        private TextView tv_ask_kf;
        private ImageView iv_ask_kf;

        private ImageView tv_order_item_img;
        private TextView tv_order_title;
        private TextView tv_order_sub;
        private TextView tv_item_count;
    }
}
