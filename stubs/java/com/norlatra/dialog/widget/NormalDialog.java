// Stand-in for the norlatra dialog library (no registry serves it), kept under stubs/: a message
// with a left and a right button, its views built in code.
package com.norlatra.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlatra.dialog.BaseAnimatorSet;
import com.norlatra.dialog.listener.OnBtnClickL;

public class NormalDialog extends Dialog {
    private boolean titleShow = true;
    private int bgColor = Color.WHITE;
    private float cornerRadius = 3;
    private int contentGravity = Gravity.CENTER_VERTICAL;
    private String content = "";
    private int contentTextColor = Color.DKGRAY;
    private float contentTextSize = 17;
    private float[] btnTextSizes = {15f, 15f};
    private String[] btnTexts = {"取消", "确定"};
    private int[] btnTextColors = {Color.DKGRAY, Color.DKGRAY};
    private int dividerColor = Color.LTGRAY;
    private float widthScale = 0.88f;
    private BaseAnimatorSet showAnim;
    private BaseAnimatorSet dismissAnim;
    private OnBtnClickL[] listeners = new OnBtnClickL[0];
    private View root;
    private boolean dismissing;

    public NormalDialog(Context context) {
        super(context);
    }

    public NormalDialog isTitleShow(boolean show) { titleShow = show; return this; }
    public NormalDialog bgColor(int color) { bgColor = color; return this; }
    public NormalDialog cornerRadius(float dp) { cornerRadius = dp; return this; }
    public NormalDialog contentGravity(int gravity) { contentGravity = gravity; return this; }
    public NormalDialog content(String text) { content = text; return this; }
    public NormalDialog contentTextColor(int color) { contentTextColor = color; return this; }
    public NormalDialog contentTextSize(float sp) { contentTextSize = sp; return this; }
    public NormalDialog btnTextSize(float... sp) { btnTextSizes = sp; return this; }
    public NormalDialog btnText(String... texts) { btnTexts = texts; return this; }
    public NormalDialog btnTextColor(int... colors) { btnTextColors = colors; return this; }
    public NormalDialog dividerColor(int color) { dividerColor = color; return this; }
    public NormalDialog widthScale(float scale) { widthScale = scale; return this; }
    public NormalDialog showAnim(BaseAnimatorSet anim) { showAnim = anim; return this; }
    public NormalDialog dismissAnim(BaseAnimatorSet anim) { dismissAnim = anim; return this; }

    /** Left, then right button. */
    public void setOnBtnClickL(OnBtnClickL... listeners) {
        this.listeners = listeners;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context c = getContext();
        LinearLayout box = new LinearLayout(c);
        box.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(bgColor);
        bg.setCornerRadius(dp(cornerRadius));
        box.setBackground(bg);
        int pad = dp(16);
        if (titleShow) {
            TextView title = new TextView(c);
            title.setText("温馨提示");
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            title.setPadding(pad, pad, pad, 0);
            box.addView(title);
        }
        TextView text = new TextView(c);
        text.setText(content);
        text.setGravity(contentGravity);
        text.setTextColor(contentTextColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
        text.setPadding(pad, pad, pad, pad);
        box.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        box.addView(divider(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        LinearLayout buttons = new LinearLayout(c);
        for (int i = 0; i < 2; i++) {
            if (i == 1) {
                buttons.addView(divider(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            buttons.addView(button(i), new LinearLayout.LayoutParams(0, dp(45), 1f));
        }
        box.addView(buttons);
        root = box;
        setContentView(box);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout((int) (c.getResources().getDisplayMetrics().widthPixels * widthScale), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        dismissing = false;
        if (showAnim != null) {
            showAnim.playOn(root, null);
        }
    }

    @Override
    public void dismiss() {
        if (dismissAnim == null || root == null || !isShowing()) {
            super.dismiss();
        } else if (!dismissing) {
            dismissing = true;
            dismissAnim.playOn(root, () -> NormalDialog.super.dismiss());
        }
    }

    private TextView button(final int i) {
        TextView b = new TextView(getContext());
        b.setGravity(Gravity.CENTER);
        b.setText(i < btnTexts.length ? btnTexts[i] : "");
        if (i < btnTextColors.length) {
            b.setTextColor(btnTextColors[i]);
        }
        if (i < btnTextSizes.length) {
            b.setTextSize(TypedValue.COMPLEX_UNIT_SP, btnTextSizes[i]);
        }
        b.setOnClickListener(v -> {
            OnBtnClickL l = i < listeners.length ? listeners[i] : null;
            if (l == null) {
                dismiss();
                return;
            }
            l.onBtnClick();
            if (l.dismiss()) {
                dismiss();
            }
        });
        return b;
    }

    private View divider(int width, int height) {
        View v = new View(getContext());
        v.setBackgroundColor(dividerColor);
        v.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        return v;
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }
}
