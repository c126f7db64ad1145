/*
 * Shows search words as rows; tapping a row's text passes its word to OnItemClickListener. With
 * isHot true, each row also shows a rank badge numbered from 1, coloured red, orange and yellow
 * for the first three and gray after that. With isHot false the badge is hidden, so one layout
 * serves both kinds of list.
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

public class SearchHomeAdapter extends RecyclerView.Adapter<SearchHomeAdapter.SearchViewHolder>{

    private Context mContext;
    private List<String> words = new ArrayList<>();
    private boolean isHot = false;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener{
        void onClick(String word);
    }

    /**
     * The given list is held as is, not copied.
     */
    public SearchHomeAdapter(Context context, List<String> words, boolean isHot){
        this.mContext = context;
        this.words = words;
        this.isHot = isHot;
    }

    /**
     * Starts with the field's empty list, so nothing shows until setData.
     */
    public SearchHomeAdapter(Context context, boolean isHot){
        this.isHot = isHot;
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void setData(List<String> words){
        this.words = words;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchViewHolder(LayoutInflater.from(mContext).inflate(R.layout.yst_search_layout_sot_search_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, final int position) {
        if (isHot){
            holder.hotSearchTag.setVisibility(View.VISIBLE);
            // Badge text is position + 1: position 0 gives "1" on red, and position 7 gives "8" on
            // gray.
            switch (position){
                case 0:
                    holder.hotSearchTag.setBackgroundResource(R.drawable.yst_search_hottag_red);
                    holder.hotSearchTag.setText("1");
                    break;
                case 1:
                    holder.hotSearchTag.setBackgroundResource(R.drawable.yst_search_hottag_orange);
                    holder.hotSearchTag.setText("2");
                    break;
                case 2:
                    holder.hotSearchTag.setBackgroundResource(R.drawable.yst_search_hottag_yellow);
                    holder.hotSearchTag.setText("3");
                    break;
                default:
                    holder.hotSearchTag.setBackgroundResource(R.drawable.yst_search_img_search_hottag_gray);
                    holder.hotSearchTag.setText((position + 1) +"");
                    break;
            }
        } else {
            holder.hotSearchTag.setVisibility(View.GONE);
        }
        holder.hotSearchTxt.setText(words.get(position));
        // Only the word's TextView takes the tap, not the whole row. The word is looked up at tap
        // time by the position captured in this bind.
        holder.hotSearchTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onClick(words.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    static class SearchViewHolder extends RecyclerView.ViewHolder{

        TextView hotSearchTag;
        TextView hotSearchTxt;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            hotSearchTag = itemView.findViewById(R.id.hot_search_tag);
            hotSearchTxt = itemView.findViewById(R.id.hot_search_txt);
        }
    }
}
