/*
 * A LoadMoreHandler for PtrScrollView content that appends the load-more footer to the scroll
 * view's first child when that child is a ViewGroup. handleSetAdapter keeps the scroll view and
 * lets the load-more view add its footer through a FootViewAdder. The adder remembers an inflated
 * footer in mFooter, which removeFooter and addFooter later detach and re-attach. Reaching the
 * bottom is reported by forwarding PtrScrollView's scrollBottom to the given listener.
 */
package com.chanven.lib.cptr.loadmore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ScrollViewHandler implements LoadMoreHandler {

	private PtrScrollView mScrollView;
	private View mFooter;

	@Override
	public boolean handleSetAdapter(View contentView, ILoadMoreViewFactory.ILoadMoreView loadMoreView, final View.OnClickListener onClickLoadMoreListener) {

		 // handleSetAdapter must run before removeFooter or addFooter, because both read
		 // mScrollView.
		 this.mScrollView = (PtrScrollView) contentView;
		final PtrScrollView scrollView = (PtrScrollView) contentView;

		if(loadMoreView != null){
			final Context context = scrollView.getContext().getApplicationContext();
			loadMoreView.init(new ILoadMoreViewFactory.FootViewAdder() {
				@Override
				public View addFootView(View view) {

					// If the first child is absent or is not a ViewGroup, the footer is returned
					// without being attached.
					if(scrollView.getChildAt(0) instanceof ViewGroup){
						((ViewGroup)scrollView.getChildAt(0)).addView(view);
					}

					return view;
				}

				@Override
				public View addFootView(int viewId) {
					// The footer is inflated against the scroll view for its layout params but not
					// attached here. Only this id overload records mFooter.
					View view = LayoutInflater.from(context).inflate(viewId, scrollView,false);
					mFooter = view;

					return addFootView(view);
				}
			}, onClickLoadMoreListener);

		}

		// Returns false whether or not a load-more view was given.
		return false;
	}

	@Override
	public void setOnScrollBottomListener(View contentView, final OnScrollBottomListener onScorllBootomListener) {

		PtrScrollView scrollView = (PtrScrollView) contentView;
		scrollView.setScrollBottomListener(new PtrScrollView.ScrollBottomListener() {
			@Override
			public void scrollBottom() {
				onScorllBootomListener.onScorllBootom();
			}
		});
	}

	@Override
	public void removeFooter() {
		if (mScrollView.getChildAt(0) instanceof ViewGroup) {
			if(mFooter != null){
				((ViewGroup)mScrollView.getChildAt(0)).removeView(mFooter);
			}

		}
	}

	@Override
	public void addFooter() {
		// Like addFootView(View): into the scroll view's first child, once.
		if (mScrollView.getChildAt(0) instanceof ViewGroup) {
			if(mFooter != null && mFooter.getParent() == null){
				((ViewGroup)mScrollView.getChildAt(0)).addView(mFooter);
			}
		}
	}


}
