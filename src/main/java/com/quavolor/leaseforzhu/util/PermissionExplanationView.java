/*
 * Builds in code a white banner (a 32 dp icon, a bold black title and dark grey content text) and
 * lays it over the top of the activity window. Setters chain and may run before or after show.
 * show attaches the banner to the decor view; dismiss detaches it and then tells the optional
 * listener. Both check the banner's parent, so repeated or out-of-order calls do nothing.
 */
package com.quavolor.leaseforzhu.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 申请权限时显示在页面顶部的说明横幅
 */
public class PermissionExplanationView {
    /**
     * Kept so that show can reach the window's decor view.
     */
    private final Activity activity;
    private final LinearLayout root;
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView contentView;
    /**
     * Optional; while null, dismiss notifies nobody.
     */
    private OnExplanationListener listener;

    public PermissionExplanationView(Activity activity) {
        this.activity = activity;
        // 12 dp, converted to this screen's pixels, pads the banner on all sides and separates the
        // texts from the icon.
        int padding = DensityUtils.dp2px(activity, 12);
        root = new LinearLayout(activity);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);
        iconView = new ImageView(activity);
        // The icon gets a fixed 32 x 32 dp box; callers fill it through getIconView.
        root.addView(iconView, new LinearLayout.LayoutParams(DensityUtils.dp2px(activity, 32), DensityUtils.dp2px(activity, 32)));
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        // Only left padding, giving the gap between icon and texts.
        texts.setPadding(padding, 0, 0, 0);
        titleView = new TextView(activity);
        titleView.setTextColor(Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        contentView = new TextView(activity);
        contentView.setTextColor(Color.DKGRAY);
        texts.addView(titleView);
        texts.addView(contentView);
        root.addView(texts);
    }

    public PermissionExplanationView setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public PermissionExplanationView setContent(String content) {
        contentView.setText(content);
        return this;
    }

    public void show() {
        // Adding a view that already has a parent throws, so a second show is skipped rather than
        // added twice.
        if (root.getParent() == null) {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(root,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
    }

    public void dismiss() {
        // With no parent (never shown, or already dismissed) nothing happens and onClose is not
        // called, so it fires once per shown banner.
        if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
            if (listener != null) {
                listener.onClose();
            }
        }
    }

    public ImageView getIconView() {
        return iconView;
    }

    public void setOnExplanationListener(OnExplanationListener listener) {
        this.listener = listener;
    }

    /**
     * Called after the banner has been removed from the window.
     */
    public interface OnExplanationListener {
        void onClose();
    }
}
