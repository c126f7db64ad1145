/*
 * Shows enterprise entries as rows with a name, a Glide-loaded logo and a divider between rows. A
 * click reports the entry and its position to an optional listener. The adapter keeps its own
 * list: setData replaces its contents and redraws, and clearDeviceRecyclerView empties it. getData
 * exposes that live list, while getItems returns a detached copy.
 */
package com.quavolor.leaseforzhu.enter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.bean.EnterPriseBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class YstPopRemoteDeviceAdapter extends RecyclerView.Adapter<YstPopRemoteDeviceAdapter.RemoteViewHolder> {

    /**
     * Filled by copying in setData, so later changes to the caller's list show only after setData
     * runs again.
     */
    private List<EnterPriseBean.DataDTO> mData = new ArrayList<>();
    private final FragmentManager mFragmentManager;
    private final Context mContext;
    private int currentMode;
    private OnItemClickListener mListener;
    private int selectItemPosition = -1;

    public YstPopRemoteDeviceAdapter(FragmentManager fragmentManager, Context context) {
        mFragmentManager = fragmentManager;
        mContext = context;
    }

    public void setData(List<EnterPriseBean.DataDTO> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public RemoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_remote,
                parent,
                false);
        return new RemoteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RemoteViewHolder holder, int position) {
        EnterPriseBean.DataDTO dataDTO =  mData.get(position);
        // Null entries are left unbound.
        if (dataDTO == null) {
            return;
        }


        holder.deviceNameTv.setText(dataDTO.getName());
        Glide.with(mContext)
                .load(dataDTO.getLogo())
                .into(holder.iv_device_logo);

        // The divider shows on every row but the last. With four entries, rows 0 to 2 show it and
        // row 3 hides it.
        holder.lineView.setVisibility(position == mData.size() - 1 ? View.GONE : View.VISIBLE);

        // The listener is read when the click happens, so a listener set after binding still gets
        // clicks. The entry is looked up by the position captured at bind time.
        holder.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onItemClick(mData.get(position), position);
                }
            });
    }

    /**
     * Caches the night bits of the current uiMode in currentMode. Zero means not read yet, and
     * zero is also the undefined night value, so an undefined mode is read again on each call.
     */
    private boolean isNightMode() {
        if (currentMode == 0) {
            currentMode = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        }
        return currentMode == Configuration.UI_MODE_NIGHT_YES;
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * Returns the live list, so any change made through it shows only after the adapter is told to
     * redraw.
     */
    public List<EnterPriseBean.DataDTO> getData() {
        return mData;
    }

    public void clearDeviceRecyclerView() {
        mData.clear();
        // Clearing the rows also resets the selection index, so no stale position outlives the
        // data.
        selectItemPosition = -1;
        notifyDataSetChanged();
    }

    public List<EnterPriseBean.DataDTO> getItems() {
        // A detached snapshot: changes to it do not reach the adapter, and later adapter changes
        // do not show in it.
        return new CopyOnWriteArrayList<>(mData);
    }

    public interface OnItemClickListener {
        void onItemClick(EnterPriseBean.DataDTO enterprise, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    static class RemoteViewHolder extends RecyclerView.ViewHolder {
        TextView deviceNameTv;
        ImageView ivLink;
        ImageView iv_device_logo;
        View lineView;

        public RemoteViewHolder(View itemView) {
            super(itemView);
            deviceNameTv = itemView.findViewById(R.id.deviceName_tv);
            iv_device_logo = itemView.findViewById(R.id.iv_device_logo);
            ivLink = itemView.findViewById(R.id.iv_link);
            lineView = itemView.findViewById(R.id.line_view);
        }
    }

}
