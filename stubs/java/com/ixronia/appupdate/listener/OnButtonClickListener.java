// Stand-in for the ixronia app-update library (no registry serves it), kept under stubs/.
package com.ixronia.appupdate.listener;

public interface OnButtonClickListener {
    int UPDATE = 0;
    int CANCEL = 1;

    /** id: UPDATE or CANCEL; isTip: warn first when not on Wi-Fi. */
    void onButtonClick(int id, boolean isTip);
}
