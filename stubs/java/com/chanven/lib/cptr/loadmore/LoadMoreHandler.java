// Stand-in for the pull-to-refresh library, kept under stubs/ because no registry serves it.
package com.chanven.lib.cptr.loadmore;

import android.view.View;

/** Puts the load-more footer into one kind of content view and reports when it reaches its bottom. */
public interface LoadMoreHandler {

    /** Adds the footer through loadMoreView.init; returns whether a footer could be added. */
    boolean handleSetAdapter(View contentView, ILoadMoreViewFactory.ILoadMoreView loadMoreView,
            View.OnClickListener onClickLoadMoreListener);

    void setOnScrollBottomListener(View contentView, OnScrollBottomListener onScrollBottomListener);

    void removeFooter();

    void addFooter();
}
