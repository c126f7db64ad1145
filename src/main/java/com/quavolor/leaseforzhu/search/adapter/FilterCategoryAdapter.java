/*
 * Lists category labels as a single-select column. setData replaces the labels, setSelectedIndex
 * moves the highlight, and a tap only reports its position to the OnCategoryClickListener. A tap
 * does not move the highlight itself, so the listener or caller has to call setSelectedIndex.
 */
package com.quavolor.leaseforzhu.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolor.leaseforzhu.R;

import java.util.ArrayList;
import java.util.List;

public class FilterCategoryAdapter extends RecyclerView.Adapter<FilterCategoryAdapter.CategoryViewHolder> {

    private final List<String> data = new ArrayList<>();
    private final Context context;
    private final LayoutInflater inflater;
    private OnCategoryClickListener listener;
    /**
     * Highlighted row, row 0 by default. setData keeps this value, so after a shorter list arrives
     * no row may be highlighted until setSelectedIndex is called.
     */
    private int selectedIndex = 0;

    public FilterCategoryAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<String> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int index) {
        // Out-of-range indexes are ignored: with three labels, -1 or 3 leaves the highlight where
        // it was.
        if (index >= 0 && index < data.size()) {
            selectedIndex = index;
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_filter_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        holder.tv.setText(data.get(position));

        boolean isSelected = position == selectedIndex;
        
        // Both branches set background and text color, so a recycled holder never keeps the
        // selected look from another row.
        if (isSelected) {
            holder.tv.setBackgroundResource(R.drawable.bg_category_selected);
            holder.tv.setTextColor(context.getResources().getColor(R.color.color333333));
        } else {
            holder.tv.setBackgroundResource(android.R.color.transparent);
            holder.tv.setTextColor(context.getResources().getColor(R.color.color666666));
        }

        // The listener gets the position captured at bind time; setData and setSelectedIndex
        // rebind every row, which refreshes it.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView tv;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv_category);
        }
    }

    public interface OnCategoryClickListener {
        void onClick(int position);
    }
}
