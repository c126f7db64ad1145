// Stand-in for the pull-to-refresh library, kept under stubs/ because no registry serves it.
package com.chanven.lib.cptr.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Load more for a ListView: the footer is a ListView footer view (not selectable, so it never
 * reaches the list's OnItemClickListener) and the bottom is seen through the list's
 * OnScrollListener, which this handler takes over.
 */
public class ListViewHandler implements LoadMoreHandler {
    private AbsListView mListView;
    private View mFooter;
    private boolean mFooterAdded;

    @Override
    public boolean handleSetAdapter(View contentView, ILoadMoreViewFactory.ILoadMoreView loadMoreView,
            View.OnClickListener onClickLoadMoreListener) {
        mListView = (AbsListView) contentView;
        if (loadMoreView == null || !(mListView instanceof ListView)) {
            return false;
        }
        loadMoreView.init(new ILoadMoreViewFactory.FootViewAdder() {
            @Override
            public View addFootView(View view) {
                mFooter = view;
                addFooter();
                return view;
            }

            @Override
            public View addFootView(int layoutId) {
                return addFootView(LayoutInflater.from(mListView.getContext()).inflate(layoutId, mListView, false));
            }
        }, onClickLoadMoreListener);
        return true;
    }

    @Override
    public void setOnScrollBottomListener(View contentView, final OnScrollBottomListener onScrollBottomListener) {
        ((AbsListView) contentView).setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    onScrollBottomListener.onScorllBootom();
                }
            }
        });
    }

    @Override
    public void removeFooter() {
        if (mFooterAdded) {
            ((ListView) mListView).removeFooterView(mFooter);
            mFooterAdded = false;
        }
    }

    @Override
    public void addFooter() {
        if (mFooter != null && !mFooterAdded && mListView instanceof ListView) {
            ((ListView) mListView).addFooterView(mFooter, null, false);
            mFooterAdded = true;
        }
    }
}
