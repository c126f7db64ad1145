/*
 * The dp-to-pixel conversion of DensityUtils.dp2px under another name.
 */
package com.quavolor.leaseforzhu.util;

import android.content.Context;

/**
 * 屏幕尺寸换算
 */
public class ScreenUtils {

    public static int Dp2Px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }
}
