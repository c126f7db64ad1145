// Stand-in for the ixronia app-update library (no registry serves it), kept under stubs/: what
// DownloadManager's dialog and download use.
package com.ixronia.appupdate.config;

import android.graphics.Color;

import com.ixronia.appupdate.listener.OnButtonClickListener;

public class UpdateConfiguration {
    private boolean enableLog = true;
    private boolean jumpInstallPage = true;
    private int dialogImage;
    private int dialogButtonColor = Color.rgb(0xFF, 0x57, 0x21);
    private int dialogButtonTextColor = Color.WHITE;
    private boolean showNotification = true;
    private boolean showBgdToast = true;
    private boolean forcedUpgrade;
    private OnButtonClickListener buttonClickListener;

    public UpdateConfiguration setEnableLog(boolean v) { enableLog = v; return this; }
    public UpdateConfiguration setJumpInstallPage(boolean v) { jumpInstallPage = v; return this; }
    public UpdateConfiguration setDialogImage(int drawableRes) { dialogImage = drawableRes; return this; }
    public UpdateConfiguration setDialogButtonColor(int color) { dialogButtonColor = color; return this; }
    public UpdateConfiguration setDialogButtonTextColor(int color) { dialogButtonTextColor = color; return this; }
    public UpdateConfiguration setShowNotification(boolean v) { showNotification = v; return this; }
    public UpdateConfiguration setShowBgdToast(boolean v) { showBgdToast = v; return this; }
    public UpdateConfiguration setForcedUpgrade(boolean v) { forcedUpgrade = v; return this; }
    public UpdateConfiguration setButtonClickListener(OnButtonClickListener l) { buttonClickListener = l; return this; }

    public boolean isJumpInstallPage() { return jumpInstallPage; }
    public int getDialogImage() { return dialogImage; }
    public int getDialogButtonColor() { return dialogButtonColor; }
    public int getDialogButtonTextColor() { return dialogButtonTextColor; }
    public boolean isForcedUpgrade() { return forcedUpgrade; }
    public OnButtonClickListener getButtonClickListener() { return buttonClickListener; }
}
