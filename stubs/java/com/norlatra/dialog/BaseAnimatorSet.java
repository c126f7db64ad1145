// Stand-in for the norlatra dialog library (no registry serves it), kept under stubs/: the fade that NormalDialog plays.
package com.norlatra.dialog;

import android.view.View;

/** An alpha fade from one value to another; NormalDialog plays it on show and before dismiss. */
public abstract class BaseAnimatorSet {
    private final float fromAlpha;
    private final float toAlpha;
    private final long duration = 200;

    protected BaseAnimatorSet(float fromAlpha, float toAlpha) {
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
    }

    /** Fades view, then runs end (may be null). */
    public void playOn(View view, Runnable end) {
        view.setAlpha(fromAlpha);
        view.animate().alpha(toAlpha).setDuration(duration).withEndAction(end);
    }
}
