/*
 * A pull-to-refresh header that shows a frame animation and drives it from the PtrUIHandler
 * callbacks. initViews inflates the layout into this FrameLayout, sets the animation as the
 * image's background and keeps the AnimationDrawable read back from getBackground. The animation
 * starts in onUIRefreshBegin and stops in onUIReset and onUIRefreshComplete. onUIRefreshPrepare
 * only makes the views visible, and position changes are ignored.
 */
package com.chanven.lib.cptr.header;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrUIHandler;
import com.chanven.lib.cptr.R;
import com.chanven.lib.cptr.indicator.PtrIndicator;

public class HefanCommonHeader extends FrameLayout implements
        PtrUIHandler {

    private View mHeaderView;
    private ImageView imageview_frameanimation;
    private AnimationDrawable mAnimationDrawable;

    public HefanCommonHeader(Context context) {
        super(context);
        initViews(context);
    }

    public HefanCommonHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HefanCommonHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    protected void initViews(Context context) {
        // With this as the root, inflate attaches the layout and returns the root itself, so
        // mHeaderView is this header rather than the inflated child.
        mHeaderView = LayoutInflater.from(context).inflate(R.layout.xlistview_header, this);
        imageview_frameanimation = mHeaderView.findViewById(R.id.imageview_frameanimation);
        // 背景图标
        imageview_frameanimation.setBackgroundResource(R.drawable.my_frameanimation);
        // The cast needs my_frameanimation to resolve to an AnimationDrawable; any other drawable
        // throws ClassCastException during construction.
        mAnimationDrawable = (AnimationDrawable)  imageview_frameanimation.getBackground();
    }

    /**
     * Stop path used when a refresh completes.
     */
    private void resetView() {  
        mAnimationDrawable.stop();
    }


    @Override
    public void onUIReset(PtrFrameLayout frame) {
        mAnimationDrawable.stop();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        // Because mHeaderView is this view, both the header and its image become visible before
        // the refresh begins.
        mHeaderView.setVisibility(View.VISIBLE);
        imageview_frameanimation.setVisibility(View.VISIBLE);

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mAnimationDrawable.start();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        resetView();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

    }
}
