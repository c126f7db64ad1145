/*
 * Gives every RecyclerView item the same margin on all four sides.
 */
package com.quavolor.leaseforzhu.home.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表条目之间的间距
 */
public class AllLiveSpacesItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Total gap in pixels between two neighbouring items.
     */
    private final int space;

    public AllLiveSpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Each side gets half the space, so two neighbours add up to the full gap: with space 10
        // each side gets 5, items sit 10 apart and 5 from the edges; an odd space such as 9 gives
        // 4 and a gap of 8.
        outRect.set(space / 2, space / 2, space / 2, space / 2);
    }
}
