// Stand-in for the norlatra dialog library (no registry serves it), kept under stubs/: fade in.
package com.norlatra.dialog.FadeEnter;

import com.norlatra.dialog.BaseAnimatorSet;

public class FadeEnter extends BaseAnimatorSet {
    public FadeEnter() {
        super(0f, 1f);
    }
}
