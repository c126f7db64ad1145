// Stand-in for the pull-to-refresh library, kept under stubs/ because no registry serves it.
package com.chanven.lib.cptr.indicator;

/** The pull state a PtrFrameLayout hands to its PtrUIHandlers. */
public class PtrIndicator {
    private int mCurrentPos;
    private int mHeaderHeight;
    private boolean mUnderTouch;

    public int getCurrentPosY() {
        return mCurrentPos;
    }

    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    public boolean isUnderTouch() {
        return mUnderTouch;
    }

    /** The content has been pulled down far enough that a release starts the refresh. */
    public boolean isOverOffsetToRefresh() {
        return mCurrentPos >= Math.max(mHeaderHeight, 1);
    }

    public void setCurrentPos(int pos) {
        mCurrentPos = pos;
    }

    public void setHeaderHeight(int height) {
        mHeaderHeight = height;
    }

    public void setUnderTouch(boolean underTouch) {
        mUnderTouch = underTouch;
    }
}
