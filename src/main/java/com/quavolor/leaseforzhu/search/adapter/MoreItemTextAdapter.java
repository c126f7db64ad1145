/*
 * Shows a list of cleaned-up text labels as check-box rows that are for display only. setData
 * decodes each raw string from HTML, turns special spaces into normal ones, trims both ends and
 * drops entries left blank. onBindViewHolder then draws every row unchecked, with the check icon
 * hidden and click handling turned off.
 */
package com.quavolor.leaseforzhu.search.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolor.leaseforzhu.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MoreItemTextAdapter extends RecyclerView.Adapter<MoreItemTextAdapter.ItemTextViewHolder> {

    private final List<String> mList = new ArrayList<>();
    private final Context mContext;

    private final LayoutInflater inflater;
    private   final Set<Integer> checked = new HashSet<>();

    public MoreItemTextAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    private OnCheckClickListener onItemClickListener;
    public void setOnItemClickListener(OnCheckClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<String> list){
        mList.clear();
        checked.clear();
        if (list == null) {
            notifyDataSetChanged();
            return;
        }

        for (String raw : list) {
            if (raw == null) continue;

            // Decodes HTML to plain text and turns no-break and ideographic spaces into normal
            // spaces. It then trims Unicode separators and whitespace from both ends. Example:
            // "&nbsp;Red&nbsp;" becomes "Red".
            String text = Html.fromHtml(raw, Html.FROM_HTML_MODE_LEGACY)
                    .toString()
                    .replace('\u00A0', ' ')
                    .replace('\u3000', ' ')
                    .replaceAll("^[\\p{Z}\\s]+|[\\p{Z}\\s]+$", ""); // 去除首尾空白

            // Drops entries left empty once control and format characters are removed, such as one
            // made only of a zero-width space. Kept text still contains those characters, because
            // the removal only feeds this test.
            if (text.replaceAll("[\\p{C}]", "").length() == 0) continue;

            mList.add(text);
        }

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemTextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.search_more_item_text, parent, false);
        return new ItemTextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemTextViewHolder holder, int position) {
        String raw = mList.get(position);
        if (raw == null || raw.length() == 0) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }

        // Visibility is set back because a recycled holder may have been hidden.
        holder.itemView.setVisibility(View.VISIBLE);
        holder.cb.setIncludeFontPadding(false);
        holder.cb.setText(raw);

        // Every bind resets the check state and icon and removes click handling, so a recycled
        // holder never keeps a checked look and taps do not toggle the box.
        holder.cb.setChecked(false);
        holder.ivChecked.setVisibility(View.GONE);

        holder.cb.setOnClickListener(null);
        holder.cb.setClickable(false);
        holder.cb.setFocusable(false);
        holder.itemView.setClickable(false);
    }

    @Override
    public int getItemCount() {
        return  mList.size();
    }
    public interface OnCheckClickListener {
        void onCheckClick(int pos, boolean isChecked);
    }


    static class ItemTextViewHolder extends RecyclerView.ViewHolder {

        CheckBox cb;
        ImageView ivChecked;

        ItemTextViewHolder(@NonNull View itemView) {
            super(itemView);
            cb = itemView.findViewById(R.id.cb_item);
            ivChecked = itemView.findViewById(R.id.iv_checked);
        }
    }
}
