// Stand-in for the yzq zxing scanner library (no registry serves it), kept under stubs/: the
// scanner options HomeFragment sets; CaptureActivity here has no camera and uses none of them.
package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

public class ZxingConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean playBeep = true;
    private boolean shake = true;
    private boolean decodeBarCode = true;
    private int reactColor;
    private int frameLineColor;
    private int scanLineColor;
    private boolean showbottomLayout = true;
    private boolean fullScreenScan = true;

    public void setPlayBeep(boolean v) { playBeep = v; }
    public void setShake(boolean v) { shake = v; }
    public void setDecodeBarCode(boolean v) { decodeBarCode = v; }
    public void setReactColor(int colorRes) { reactColor = colorRes; }
    public void setFrameLineColor(int colorRes) { frameLineColor = colorRes; }
    public void setScanLineColor(int colorRes) { scanLineColor = colorRes; }
    public void setShowbottomLayout(boolean v) { showbottomLayout = v; }
    public void setFullScreenScan(boolean v) { fullScreenScan = v; }
}
