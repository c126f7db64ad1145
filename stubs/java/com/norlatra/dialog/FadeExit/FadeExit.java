// Stand-in for the norlatra dialog library (no registry serves it), kept under stubs/: fade out.
package com.norlatra.dialog.FadeExit;

import com.norlatra.dialog.BaseAnimatorSet;

public class FadeExit extends BaseAnimatorSet {
    public FadeExit() {
        super(1f, 0f);
    }
}
