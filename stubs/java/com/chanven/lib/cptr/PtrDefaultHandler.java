// Stand-in for the pull-to-refresh library, kept under stubs/ because no registry serves it.
package com.chanven.lib.cptr;

import android.view.View;

/** Pulls only while the content is scrolled to its top. */
public abstract class PtrDefaultHandler implements PtrHandler {

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return content != null && !content.canScrollVertically(-1);
    }
}
