// Stand-in for the pull-to-refresh library, kept under stubs/ because no registry serves it.
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

import com.chanven.lib.cptr.indicator.PtrIndicator;
import com.chanven.lib.cptr.loadmore.ILoadMoreViewFactory;
import com.chanven.lib.cptr.loadmore.ListViewHandler;
import com.chanven.lib.cptr.loadmore.LoadMoreHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.OnScrollBottomListener;
import com.chanven.lib.cptr.loadmore.PtrScrollView;
import com.chanven.lib.cptr.loadmore.RecyclerViewHandler;
import com.chanven.lib.cptr.loadmore.ScrollViewHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull to refresh around one content view (the XML child), plus load more at its bottom.
 *
 * <p>Pull: a downward drag that the PtrHandler allows moves the header (set with setHeaderView,
 * laid out just above the content) and the content down, at 1/RESISTANCE of the finger. Released
 * at or past the header height, the header stays shown and the refresh begins; otherwise both go
 * back. refreshComplete() ends the refresh. Offsets change at once, without animation.
 *
 * <p>Load more: setLoadMoreEnable(true), once the content has its adapter, adds the footer and
 * watches the content's bottom. Showing the last item calls OnLoadMoreListener.loadMore() once (on
 * the next main-loop turn); loadMoreComplete(hasMore) ends that load, and with hasMore false no
 * further load starts. setLoadMoreEnable(false) removes the footer.
 */
public class PtrFrameLayout extends ViewGroup {
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    private static final float RESISTANCE = 1.7f;

    private final List<PtrUIHandler> mUIHandlers = new ArrayList<>();
    private final PtrIndicator mIndicator = new PtrIndicator();
    private final int mTouchSlop;
    private View mHeaderView;
    private PtrHandler mPtrHandler;
    private byte mStatus = PTR_STATUS_INIT;
    private boolean mPullEnabled = true;
    private boolean mDisableWhenHorizontalMove;

    // The gesture being followed.
    private int mActivePointerId;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private float mPullDistance;
    private boolean mPulling;
    private boolean mHorizontal;

    // Load more.
    private ILoadMoreViewFactory mLoadMoreViewFactory;
    private ILoadMoreViewFactory.ILoadMoreView mLoadMoreView;
    private LoadMoreHandler mLoadMoreHandler;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mLoadMoreEnable;
    private boolean mLoadingMore;
    private boolean mHasMore = true;

    private final Runnable mLoadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            if (mLoadMoreEnable && !mLoadingMore && mHasMore && mOnLoadMoreListener != null) {
                mLoadingMore = true;
                if (mLoadMoreView != null) {
                    mLoadMoreView.showLoading();
                }
                mOnLoadMoreListener.loadMore();
            }
        }
    };

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---- setup ----

    public void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        addView(header, lp != null ? lp : new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (handler != null && !mUIHandlers.contains(handler)) {
            mUIHandlers.add(handler);
        }
    }

    public void setPtrHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    /** Turns the pull gesture on or off (on by default). */
    public void setPullToRefresh(boolean pullToRefresh) {
        mPullEnabled = pullToRefresh;
    }

    /** When on, a gesture that starts out more horizontal than vertical is left to the children. */
    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    /** The footer used once load more is enabled; set it before the first setLoadMoreEnable(true). */
    public void setFooterView(ILoadMoreViewFactory factory) {
        mLoadMoreViewFactory = factory;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /** The child that is not the header: the scrolling content. */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeaderView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    // ---- load more ----

    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
        if (!enable) {
            mLoadingMore = false;
            removeCallbacks(mLoadMoreRunnable);
            if (mLoadMoreHandler != null) {
                mLoadMoreHandler.removeFooter();
            }
        } else if (mLoadMoreHandler == null) {
            installLoadMore();
        } else {
            mLoadMoreHandler.addFooter();
        }
    }

    private void installLoadMore() {
        View content = getContentView();
        if (content instanceof RecyclerView) {
            mLoadMoreHandler = new RecyclerViewHandler();
        } else if (content instanceof AbsListView) {
            mLoadMoreHandler = new ListViewHandler();
        } else if (content instanceof PtrScrollView) {
            mLoadMoreHandler = new ScrollViewHandler();
        } else {
            return;
        }
        mLoadMoreView = mLoadMoreViewFactory != null ? mLoadMoreViewFactory.madeLoadMoreView() : null;
        mLoadMoreHandler.handleSetAdapter(content, mLoadMoreView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadMoreRunnable.run();
            }
        });
        mLoadMoreHandler.setOnScrollBottomListener(content, new OnScrollBottomListener() {
            @Override
            public void onScorllBootom() {
                // Run after the scroll or layout that reported the bottom: loadMore may change the
                // adapter, which a RecyclerView or ListView must not see mid-layout.
                if (mLoadMoreEnable && !mLoadingMore && mHasMore) {
                    removeCallbacks(mLoadMoreRunnable);
                    post(mLoadMoreRunnable);
                }
            }
        });
        showFooterState();
    }

    private void showFooterState() {
        if (mLoadMoreView != null) {
            if (mHasMore) {
                mLoadMoreView.showNormal();
            } else {
                mLoadMoreView.showNomore();
            }
        }
    }

    /** Ends the current load; with hasMore false, no further load starts until this is called with true. */
    public void loadMoreComplete(boolean hasMore) {
        mLoadingMore = false;
        mHasMore = hasMore;
        showFooterState();
    }

    // ---- refresh ----

    public void refreshComplete() {
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        mStatus = PTR_STATUS_COMPLETE;
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIRefreshComplete(this);
        }
        setOffset(0);
        reset();
    }

    private void reset() {
        if (mStatus != PTR_STATUS_INIT && mStatus != PTR_STATUS_LOADING) {
            mStatus = PTR_STATUS_INIT;
            for (PtrUIHandler handler : mUIHandlers) {
                handler.onUIReset(this);
            }
        }
    }

    /** Moves header and content to the given pull distance (pixels, at least 0). */
    private void setOffset(int offset) {
        View content = getContentView();
        offset = Math.max(0, offset);
        int change = offset - mIndicator.getCurrentPosY();
        mPullDistance = offset;
        if (change == 0) {
            return;
        }
        if (mIndicator.getCurrentPosY() == 0 && mStatus == PTR_STATUS_INIT) {
            mStatus = PTR_STATUS_PREPARE;
            for (PtrUIHandler handler : mUIHandlers) {
                handler.onUIRefreshPrepare(this);
            }
        }
        mIndicator.setCurrentPos(offset);
        mHeaderView.offsetTopAndBottom(change);
        if (content != null) {
            content.offsetTopAndBottom(change);
        }
        invalidate();
        for (PtrUIHandler handler : mUIHandlers) {
            handler.onUIPositionChange(this, mIndicator.isUnderTouch(), mStatus, mIndicator);
        }
        if (offset == 0) {
            reset();
        }
    }

    private void onRelease() {
        if (mStatus == PTR_STATUS_PREPARE && mIndicator.isOverOffsetToRefresh()) {
            mStatus = PTR_STATUS_LOADING;
            setOffset(mIndicator.getHeaderHeight());
            for (PtrUIHandler handler : mUIHandlers) {
                handler.onUIRefreshBegin(this);
            }
            if (mPtrHandler != null) {
                mPtrHandler.onRefreshBegin(this);
            }
        } else if (mStatus != PTR_STATUS_LOADING) {
            setOffset(0);
            reset();
        }
    }

    // ---- touch ----

    /** The plain ViewGroup dispatch, bypassing the pull. */
    public boolean dispatchTouchEventSupper(MotionEvent e) {
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        View content = getContentView();
        if (!isEnabled() || !mPullEnabled || content == null || mHeaderView == null) {
            return dispatchTouchEventSupper(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = e.getPointerId(0);
                mDownX = e.getX();
                mDownY = mLastY = e.getY();
                mPulling = false;
                mHorizontal = false;
                mIndicator.setUnderTouch(true);
                dispatchTouchEventSupper(e);
                // Keep receiving the gesture even if no child takes it, so it can become a pull.
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (e.getPointerId(e.getActionIndex()) == mActivePointerId) {
                    int other = e.getActionIndex() == 0 ? 1 : 0;
                    mActivePointerId = e.getPointerId(other);
                    mDownX = e.getX(other);
                    mDownY = mLastY = e.getY(other);
                }
                return mPulling || dispatchTouchEventSupper(e);
            case MotionEvent.ACTION_MOVE:
                return onMove(e, content);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIndicator.setUnderTouch(false);
                if (mPulling) {
                    mPulling = false;
                    onRelease();
                    return true;
                }
                return dispatchTouchEventSupper(e);
            default:
                return mPulling || dispatchTouchEventSupper(e);
        }
    }

    private boolean onMove(MotionEvent e, View content) {
        int index = e.findPointerIndex(mActivePointerId);
        if (index < 0) {
            return mPulling || dispatchTouchEventSupper(e);
        }
        float y = e.getY(index);
        float dy = y - mLastY;
        mLastY = y;
        if (mPulling) {
            // Kept as a float so that slow drags still move the header.
            float distance = Math.max(0, mPullDistance + dy / RESISTANCE);
            setOffset(Math.round(distance));
            mPullDistance = distance;
            return true;
        }
        if (mHorizontal) {
            return dispatchTouchEventSupper(e);
        }
        float totalX = e.getX(index) - mDownX;
        float totalY = y - mDownY;
        if (mDisableWhenHorizontalMove && Math.abs(totalX) > mTouchSlop && Math.abs(totalX) > Math.abs(totalY)) {
            mHorizontal = true;
            return dispatchTouchEventSupper(e);
        }
        if (totalY > mTouchSlop && mStatus != PTR_STATUS_LOADING && mPtrHandler != null
                && mPtrHandler.checkCanDoRefresh(this, content, mHeaderView)) {
            mPulling = true;
            // The children saw the start of this gesture; cancel it for them.
            MotionEvent cancel = MotionEvent.obtain(e);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            dispatchTouchEventSupper(cancel);
            cancel.recycle();
            setOffset(Math.round((totalY - mTouchSlop) / RESISTANCE));
            return true;
        }
        return dispatchTouchEventSupper(e);
    }

    // ---- layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == mHeaderView) {
                measureChildWithMargins(child, width, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
                mIndicator.setHeaderHeight(child.getMeasuredHeight());
            } else {
                measureChildWithMargins(child, width, 0, height, 0);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = mIndicator.getCurrentPosY();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin + offset;
            if (child == mHeaderView) {
                top -= child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
