/*
 * Lists delivery addresses in a RecyclerView and turns row gestures into actions on the hosting
 * activity. setData fills an internal list and rebinds, then onBindViewHolder shows the contact
 * fields. A row tap returns the chosen address as JSON through setResult and finishes the
 * activity. Long press and the delete icon go to an onViewClickListener, and the edit icon opens
 * the editor through ARouter for a result. setMode switches the icon set between normal and manage
 * mode, and binding a row flagged default also rewrites the locally stored AddressInfo record.
 */
package com.quavolor.leaseforzhu.address.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.address.AddressListActivity;
import com.quavolor.leaseforzhu.bean.AddressBean;
import com.quavolor.leaseforzhu.bean.AddressInfo;
import com.quavolor.leaseforzhu.dao.DbCore;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.MyAddressViewHolder> {


    private Context mContext;
    private Activity mActivity;
    private LayoutInflater mLayoutInflater;
    /**
     * Owned copy: setData replaces its contents, so later edits to the caller's list are not seen
     * here, but this same list object is what delete requests hand to the listener.
     */
    private List<AddressBean> mList = new ArrayList<>();
    private AddressBean cSelectAddrBean;
    private int cMode;//调用者传进来的
    /**
     * Null until setLongClickListener is called; each use checks for null, so long press and
     * delete do nothing before a listener is set.
     */
    private onViewClickListener clickListener;

    public AddressListAdapter(Context mContext, Activity mActivity) {
        this.cSelectAddrBean = new AddressBean();
        this.cMode = AddressListActivity.LIST_MODE_NORMAL;
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Despite its name, the listener set here serves both the long press and the delete icon.
     */
    public void setLongClickListener(onViewClickListener clickListener) {//点击事件后的处理
        this.clickListener = clickListener;
    }

    /**
     * A null argument is ignored and the previous bean kept; the field starts as an empty
     * AddressBean.
     */
    public void setCurSelectAddBean(AddressBean tSelectAddrBean) {
        if (tSelectAddrBean != null) {
            this.cSelectAddrBean = tSelectAddrBean;
        }
    }

    /**
     * Clear then addAll keeps the same list instance; a null list makes addAll throw
     * NullPointerException after the clear has already emptied the adapter.
     */
    public void setData(List<AddressBean> list) {
        this.mList.clear();
        this.mList.addAll(list);
        notifyDataSetChanged();
    }

    public int getMode() {
        return cMode;
    }

    /**
     * Rebinds only when the mode actually changes, so setting the current mode again triggers no
     * refresh.
     */
    public void setMode(int tMode) {
        if (cMode != tMode) {
            cMode = tMode;
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public AddressListAdapter.MyAddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; passing parent
        // still gives the row its layout params.
        return new AddressListAdapter.MyAddressViewHolder(mLayoutInflater.inflate(R.layout.item_address_ad, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AddressListAdapter.MyAddressViewHolder holder, int position) {
        AddressBean bean = mList.get(position);
        holder.tv_item_add_address.setText(bean.getAddress());  //地址
        holder.tv_item_add_phone.setText(bean.getPhone());  //手机号码
        holder.tv_item_add_name.setText(bean.getContact());  //收件人名字
        holder.rl_item_address.setOnClickListener(v -> {
            // The bean is serialized to JSON under the "addressBean" extra of the activity's own
            // launch intent, which becomes the result data with code 9987; finish then hands
            // control back to the caller.
            mActivity.setResult(9987, mActivity.getIntent().putExtra("addressBean", new Gson().toJson(bean)));
            mActivity.finish();
        });
        holder.rl_item_address.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (clickListener != null) {
                    // position is the index captured when this row was bound.
                    clickListener.onDeleteRequest(position, mList);
                }
                // Returning true consumes the long press, so the row's tap listener does not also
                // fire and close the screen.
                return true;
            }
        });
        // Opens the editor with this bean attached; its result comes back to mActivity under
        // REQUEST_CODE_NEW_ADDRESS.
        holder.iv_modfied.setOnClickListener(view -> ARouter.getInstance().build("/address/NewAddressActivity").withObject("addressBean", bean)
                .navigation(mActivity, AddressListActivity.REQUEST_CODE_NEW_ADDRESS));
        holder.iv_delete.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onDeleteRequest(position, mList);
            }
        });

        if (bean.isDefault()) {
            holder.iv_item_add_default.setVisibility(View.VISIBLE);
            // Each bind of a default row empties the table and inserts that one row, so the table
            // holds only the last default row bound, and scrolling it back into view repeats the
            // write.
            DbCore.getDaoSession().getAddressInfoDao().deleteAll();
            AddressInfo addressInfo = new AddressInfo();
            addressInfo.setUser_name(bean.getContact());
            addressInfo.setUser_phone(bean.getPhone());
            addressInfo.setUser_address(bean.getAddress());
            addressInfo.setCast_name(bean.getDramaName());
            DbCore.getDaoSession().getAddressInfoDao().insertOrReplace(addressInfo);
        } else {
            holder.iv_item_add_default.setVisibility(View.GONE);
        }
        // Any mode other than LIST_MODE_MANAGE is treated as normal: edit and delete icons hidden,
        // selection icon shown.
        if (cMode == AddressListActivity.LIST_MODE_MANAGE) {
            holder.iv_modfied.setVisibility(View.VISIBLE);
            holder.iv_delete.setVisibility(View.VISIBLE);
            holder.rb_choised.setVisibility(View.GONE);
        } else {
            holder.iv_modfied.setVisibility(View.GONE);
            holder.iv_delete.setVisibility(View.GONE);
            holder.rb_choised.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public class MyAddressViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_item_add_name;
        private TextView tv_item_add_phone;
        private TextView tv_item_add_address;
        private RelativeLayout rl_item_address;
        private ImageView iv_item_add_default;
        private ImageView iv_modfied, iv_delete, rb_choised;

        public MyAddressViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_item_add_name = itemView.findViewById(R.id.tv_item_add_name);
            tv_item_add_phone = itemView.findViewById(R.id.tv_item_add_phone);
            tv_item_add_address = itemView.findViewById(R.id.tv_item_add_address);
            rl_item_address = itemView.findViewById(R.id.rl_item_address);
            iv_item_add_default = itemView.findViewById(R.id.iv_item_add_default);
            iv_modfied = itemView.findViewById(R.id.iv_modfied);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            rb_choised = itemView.findViewById(R.id.rb_choised);
        }
    }

    /**
     * The callback receives the bound position plus the adapter's internal list, not a copy.
     */
    public interface onViewClickListener {
        void onDeleteRequest(int position, List<AddressBean> addressList);
    }
}
