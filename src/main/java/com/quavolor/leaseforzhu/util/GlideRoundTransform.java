/*
 * Clips a loaded image to a rounded rectangle with the same radius at every corner, drawn at the
 * source bitmap's own size. transform paints the source through a shader onto a pooled ARGB
 * bitmap. The disk cache key, equals and hashCode all derive from ID plus radius, so Glide's
 * caches treat two instances with equal radius as the same transformation.
 */
package com.quavolor.leaseforzhu.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide 变换：四个角都画成半径为 radius 的圆角
 */
public class GlideRoundTransform extends BitmapTransformation {
    /**
     * Mixed with radius into both the disk cache key and the hash code, so changing it changes the
     * keys of results already cached.
     */
    private static final String ID = "com.quavolor.leaseforzhu.util.GlideRoundTransform";
    private final int radius;

    /**
     * The context argument is not used; only radius is kept.
     */
    public GlideRoundTransform(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output takes the source's width and height and ignores outWidth/outHeight, so no
        // resizing happens here; ARGB_8888 gives the corners an alpha channel.
        Bitmap bitmap = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        // Marks the pooled bitmap as having alpha, so the area outside the rounded rectangle stays
        // transparent instead of being drawn opaque.
        bitmap.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(bitmap).drawRoundRect(new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight()), radius, radius, paint);
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // For radius 8 the digest is fed the UTF-8 bytes of ID followed by "8".
        messageDigest.update((ID + radius).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return (ID + radius).hashCode();
    }
}
