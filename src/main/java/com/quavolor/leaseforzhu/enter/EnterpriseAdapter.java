/*
 * Binds each enterprise to a row that shows its name, its logo (loaded by Glide, with a default
 * image while loading and on error) and a selection mark. One position at most is selected at a
 * time. A row click moves the selection, redraws the old and new rows, then reports the enterprise
 * to the listener. setSelectedPosition lets callers preselect a row from outside.
 */
package com.quavolor.leaseforzhu.enter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quavolor.leaseforzhu.R;
import com.quavolor.leaseforzhu.bean.EnterPriseBean;

import java.util.List;

public class EnterpriseAdapter extends RecyclerView.Adapter<EnterpriseAdapter.EnterpriseViewHolder> {

    private final Context context;
    private final List<EnterPriseBean.DataDTO> enterpriseList;
    /**
     * -1 means no row is selected, so no row shows the mark.
     */
    private int selectedPosition = -1;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(EnterPriseBean.DataDTO enterprise, int position);
    }

    public EnterpriseAdapter(Context context, List<EnterPriseBean.DataDTO> enterpriseList) {
        this.context = context;
        this.enterpriseList = enterpriseList;
    }

    @Override
    public EnterpriseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_enterprise, parent, false);
        return new EnterpriseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EnterpriseViewHolder holder, int position) {
        EnterPriseBean.DataDTO enterprise = enterpriseList.get(position);
        
        // 设置企业名称
        holder.tvEnterpriseName.setText(enterprise.getName());
        // Both outcomes are set because recycled holders keep the visibility of the row they last
        // showed.
        holder.ivSelected.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        
        // 加载企业logo
        Glide.with(context)
                .load(enterprise.getLogo())
                .placeholder(R.drawable.default_enterprise_logo)
                .error(R.drawable.default_enterprise_logo)
                .into(holder.ivEnterpriseLogo);

        // 点击事件
        holder.itemView.setOnClickListener(v -> {
            // Selection changes only while a listener is set, so without one a click neither moves
            // the mark nor reports anything.
            if (listener != null) {
                // Read at click time, so the position reflects the row's place in the adapter when
                // it is tapped.
                int clickedPosition = holder.getAdapterPosition();
                int previousSelected = selectedPosition;
                selectedPosition = clickedPosition;
                
                // 刷新之前选中的item
                if (previousSelected != -1) {
                    // Redrawing the old row hides its mark. For example, with row 2 selected, a
                    // click on row 5 redraws rows 2 and 5, so the mark moves from 2 to 5.
                    notifyItemChanged(previousSelected);
                }
                // 刷新当前选中的item
                notifyItemChanged(selectedPosition);
                
                // 回调点击事件
                listener.onItemClick(enterprise, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows rather than failing.
        return enterpriseList != null ? enterpriseList.size() : 0;
    }

    /**
     * Out-of-range values are ignored with no redraw. With three entries, 0 to 2 are accepted,
     * while -1 or 3 leave the selection as it was. A valid value redraws every row.
     */
    public void setSelectedPosition(int position) {
        if (position >= 0 && position < enterpriseList.size()) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the row's views, looked up once when the row is inflated.
     */
    static class EnterpriseViewHolder extends RecyclerView.ViewHolder {
        ImageView ivEnterpriseLogo;
        TextView tvEnterpriseName;
        TextView tvEnterpriseDesc;
        ImageView ivSelected;

        public EnterpriseViewHolder(View itemView) {
            super(itemView);
            ivEnterpriseLogo = itemView.findViewById(R.id.iv_enterprise_logo);
            tvEnterpriseName = itemView.findViewById(R.id.tv_enterprise_name);
            tvEnterpriseDesc = itemView.findViewById(R.id.tv_enterprise_desc);
            ivSelected = itemView.findViewById(R.id.iv_selected);
        }
    }
}
