// Stand-in for the pull-to-refresh library, kept under stubs/ because no registry serves it.
package com.chanven.lib.cptr;

import com.chanven.lib.cptr.indicator.PtrIndicator;

/** Follows one pull: reset, prepare (pull starts), begin (refreshing), complete, then reset again. */
public interface PtrUIHandler {

    void onUIReset(PtrFrameLayout frame);

    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    /** Called after each change of the pull distance; status is one of PtrFrameLayout.PTR_STATUS_*. */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
