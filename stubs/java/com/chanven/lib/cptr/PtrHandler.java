// Stand-in for the pull-to-refresh library, kept under stubs/ because no registry serves it.
package com.chanven.lib.cptr;

import android.view.View;

public interface PtrHandler {

    /** Whether a downward drag should pull the header out now (instead of scrolling the content). */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /** The pull was released past the header height; call frame.refreshComplete() when done. */
    void onRefreshBegin(PtrFrameLayout frame);
}
