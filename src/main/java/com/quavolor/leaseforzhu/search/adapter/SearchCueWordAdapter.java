/*
 * Shows a list of suggestion strings, one text row each, and renders each string with
 * Html.fromHtml so any markup in it is styled. A tap reports the row's view and position to the
 * listener set through setOnSearchCueWordClick. The list from the constructor or from setDataList
 * is held as given, not copied.
 */
package com.quavolor.leaseforzhu.search.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolor.leaseforzhu.R;

import java.util.ArrayList;
import java.util.List;

public class SearchCueWordAdapter extends RecyclerView.Adapter<SearchCueWordAdapter.SearchCueWordViewHolder> {

    private Context mContext;
    private List<String> mList = new ArrayList<>();
    private LayoutInflater inflater;
    public SearchCueWordItemClick mSearchCueWordItemClick;

    public SearchCueWordAdapter(Context context, List<String> data){
        this.mContext = context;
        this.mList = data;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public SearchCueWordViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.activity_search_cueword_item,viewGroup,false);
        return new SearchCueWordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchCueWordViewHolder searchCueWordViewHolder, final int position) {
        String item = mList.get(position);
        // Null or empty text sets "", so a recycled row shows no leftover text.
        if(!TextUtils.isEmpty(item)){
            searchCueWordViewHolder.tv_cueword.setText(Html.fromHtml(item));
        } else {
            searchCueWordViewHolder.tv_cueword.setText("");
        }
        // Each bind replaces the row's listener with a new one that carries the position of this
        // bind. The callback gets the position, not the string.
        searchCueWordViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSearchCueWordItemClick.onItemClick(view,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class SearchCueWordViewHolder extends RecyclerView.ViewHolder {
        TextView tv_cueword;

        public SearchCueWordViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_cueword = itemView.findViewById(R.id.search_cueword_item_tv);
        }
    }

    /**
     * Swaps in the caller's list and redraws every row.
     */
    public void setDataList(List<String> data){
        mList = data;
        notifyDataSetChanged();
    }

    public interface SearchCueWordItemClick {
        void onItemClick(View view,int position);
    }

    public void setOnSearchCueWordClick(SearchCueWordItemClick onSearchCueWordClick){
        this.mSearchCueWordItemClick = onSearchCueWordClick;
    }
}
