// Stand-in for the pull-to-refresh library, kept under stubs/ because no registry serves it.
package com.chanven.lib.cptr.loadmore;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;

/**
 * Load more for a RecyclerView: the footer goes into its RecyclerAdapterWithHF (no footer for any
 * other adapter) and the bottom is seen by an added OnScrollListener once the last item shows.
 */
public class RecyclerViewHandler implements LoadMoreHandler {
    private RecyclerAdapterWithHF mAdapter;
    private View mFooter;

    @Override
    public boolean handleSetAdapter(View contentView, ILoadMoreViewFactory.ILoadMoreView loadMoreView,
            View.OnClickListener onClickLoadMoreListener) {
        final RecyclerView recyclerView = (RecyclerView) contentView;
        if (!(recyclerView.getAdapter() instanceof RecyclerAdapterWithHF) || loadMoreView == null) {
            return false;
        }
        mAdapter = (RecyclerAdapterWithHF) recyclerView.getAdapter();
        loadMoreView.init(new ILoadMoreViewFactory.FootViewAdder() {
            @Override
            public View addFootView(View view) {
                mFooter = view;
                mAdapter.addFooter(view);
                return view;
            }

            @Override
            public View addFootView(int layoutId) {
                return addFootView(LayoutInflater.from(recyclerView.getContext()).inflate(layoutId, recyclerView, false));
            }
        }, onClickLoadMoreListener);
        return true;
    }

    @Override
    public void setOnScrollBottomListener(View contentView, final OnScrollBottomListener onScrollBottomListener) {
        ((RecyclerView) contentView).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (isLastItemVisible(recyclerView)) {
                    onScrollBottomListener.onScorllBootom();
                }
            }
        });
    }

    private static boolean isLastItemVisible(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager == null || manager.getItemCount() == 0) {
            return false;
        }
        int last;
        if (manager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            last = -1;
            for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
        } else {
            return !recyclerView.canScrollVertically(1);
        }
        return last >= manager.getItemCount() - 1;
    }

    @Override
    public void removeFooter() {
        if (mAdapter != null && mFooter != null) {
            mAdapter.removeFooter(mFooter);
        }
    }

    @Override
    public void addFooter() {
        if (mAdapter != null && mFooter != null) {
            mAdapter.addFooter(mFooter);
        }
    }
}
