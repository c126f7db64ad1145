// Stand-in for the pull-to-refresh library, kept under stubs/ because no registry serves it.
package com.chanven.lib.cptr.loadmore;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** A one-line text footer: the framework's simple_list_item_1, so no layout of its own is needed. */
public class DefaultLoadMoreViewFooter implements ILoadMoreViewFactory {

    @Override
    public ILoadMoreView madeLoadMoreView() {
        return new LoadMoreView();
    }

    private static class LoadMoreView implements ILoadMoreView {
        private TextView mText;
        private View.OnClickListener mOnClick;

        @Override
        public void init(FootViewAdder footViewAdder, View.OnClickListener onClickLoadMoreListener) {
            mText = (TextView) footViewAdder.addFootView(android.R.layout.simple_list_item_1);
            mText.setGravity(Gravity.CENTER);
            mOnClick = onClickLoadMoreListener;
            showNormal();
        }

        private void show(String text, boolean clickable) {
            if (mText == null) {
                return;
            }
            mText.setText(text);
            // Only the normal state loads on a click.
            mText.setOnClickListener(clickable ? mOnClick : null);
            mText.setClickable(clickable);
        }

        @Override
        public void showNormal() {
            show("点击加载更多", true);
        }

        @Override
        public void showNomore() {
            show("没有更多了", false);
        }

        @Override
        public void showLoading() {
            show("加载中…", false);
        }
    }
}
