// Stand-in for the pull-to-refresh library, kept under stubs/ because no registry serves it.
package com.chanven.lib.cptr.loadmore;

import android.view.View;

public interface ILoadMoreViewFactory {

    ILoadMoreView madeLoadMoreView();

    /** The footer's states. */
    interface ILoadMoreView {

        /** Creates the footer view, adds it with footViewAdder and makes clicks on it call onClickLoadMoreListener. */
        void init(FootViewAdder footViewAdder, View.OnClickListener onClickLoadMoreListener);

        void showNormal();

        void showNomore();

        void showLoading();
    }

    /** Given by a LoadMoreHandler: attaches a footer view to its content view. */
    interface FootViewAdder {

        View addFootView(View view);

        View addFootView(int layoutId);
    }
}
