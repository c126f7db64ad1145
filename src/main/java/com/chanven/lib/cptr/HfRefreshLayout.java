/*
 * A PtrFrameLayout that every constructor sets up with a HefanCommonHeader, used as both header
 * view and UI handler, and a DefaultLoadMoreViewFooter. It remembers the last
 * requestDisallowInterceptTouchEvent flag so that dispatchTouchEvent can choose how to route each
 * event. ACTION_UP clears that flag before the choice is made.
 */
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.chanven.lib.cptr.header.HefanCommonHeader;
import com.chanven.lib.cptr.loadmore.DefaultLoadMoreViewFooter;

public class HfRefreshLayout extends PtrFrameLayout {
    private HefanCommonHeader mHefanCommonHeader;
    /**
     * Holds the last value passed to requestDisallowInterceptTouchEvent, which dispatchTouchEvent
     * reads to choose its route.
     */
    private boolean disallowInterceptTouchEvent = false;

    public HfRefreshLayout(Context context) {
        super(context);
        initViews();
    }

    public HfRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HfRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        mHefanCommonHeader = new HefanCommonHeader(getContext());
        setHeaderView(mHefanCommonHeader);
        // Registering the header as a handler too lets it receive the PtrUIHandler callbacks that
        // start and stop its animation.
        addPtrUIHandler(mHefanCommonHeader);

        DefaultLoadMoreViewFooter loadMoreViewFooter = new DefaultLoadMoreViewFooter();
        setFooterView(loadMoreViewFooter);
    }

    public HefanCommonHeader getHefanCommonHeader() {
        return mHefanCommonHeader;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        disallowInterceptTouchEvent = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_UP the flag is cleared first, so the finishing event itself goes through
        // super.dispatchTouchEvent, and disableWhenHorizontalMove is set back to true.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            requestDisallowInterceptTouchEvent(false);
            disableWhenHorizontalMove(true);
        }
        // While a child holds the disallow flag, events go to dispatchTouchEventSupper instead of
        // PtrFrameLayout's dispatchTouchEvent.
        if (disallowInterceptTouchEvent) {
            return dispatchTouchEventSupper(ev);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }
}
