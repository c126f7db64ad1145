// Stand-in for the PhotoView library (no registry serves it), kept under stubs/: the app only
// creates it and loads an image into it, so a plain ImageView that fits the picture serves.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
