// Stand-in for the norlatra dialog library (no registry serves it), kept under stubs/.
package com.norlatra.dialog.listener;

/** A NormalDialog button's listener. */
public interface OnBtnClickL {
    void onBtnClick();

    /** Asked after onBtnClick: true lets the dialog dismiss itself. */
    boolean dismiss();
}
