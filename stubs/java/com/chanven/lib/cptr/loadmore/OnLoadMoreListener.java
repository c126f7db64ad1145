// Stand-in for the pull-to-refresh library, kept under stubs/ because no registry serves it.
package com.chanven.lib.cptr.loadmore;

public interface OnLoadMoreListener {

    /** The content reached its last item (or the footer was clicked); end with loadMoreComplete. */
    void loadMore();
}
