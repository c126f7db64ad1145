// Stand-in for the pull-to-refresh library, kept under stubs/ because no registry serves it.
package com.chanven.lib.cptr.loadmore;

public interface OnScrollBottomListener {

    /** The content shows its last item. (The spelling is the one callers use.) */
    void onScorllBootom();
}
