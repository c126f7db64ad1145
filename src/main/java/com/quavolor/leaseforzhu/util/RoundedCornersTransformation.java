/*
 * Draws a loaded image inset by margin on every side with only one top corner rounded, either
 * top-left or top-right. It paints a fully rounded rectangle first, then overdraws plain
 * rectangles with the same shader to square the other three corners. ID, radius, margin and
 * cornerType together make the disk cache key, equality and hash, so instances differing in any of
 * them are cached separately.
 */
package com.quavolor.leaseforzhu.util;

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
 * Glide 变换：只把给定的一个角画成圆角，radius 为圆角半径，margin 为四周留白
 */
public class RoundedCornersTransformation extends BitmapTransformation {
    private static final String ID = "com.quavolor.leaseforzhu.util.RoundedCornersTransformation";

    /**
     * Only the two top corners are supported; any value other than TOP_LEFT, null included, takes
     * the TOP_RIGHT drawing path.
     */
    public enum CornerType {
        TOP_LEFT, TOP_RIGHT
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Output keeps the source size and ignores outWidth/outHeight; the margin band stays
        // transparent.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Right and bottom edges are pulled in by margin; a margin of 0 fills the whole bitmap.
        float right = width - margin;
        float bottom = height - margin;
        // 先画四个圆角，再用直角盖住不需要圆角的部分
        canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
        // Squares both bottom corners by covering everything below the top radius band: for 100 x
        // 80, margin 4, radius 10, round rect 4..96 x 4..76, this rect 4..96 x 14..76.
        canvas.drawRect(new RectF(margin, margin + radius, right, bottom), paint);
        if (cornerType == CornerType.TOP_LEFT) {
            // TOP_LEFT squares the top-right corner: with the numbers above, x 14..96 and y 4..14,
            // leaving only the 10 x 10 top-left corner rounded.
            canvas.drawRect(new RectF(margin + radius, margin, right, margin + radius), paint);
        } else {
            // Otherwise squares the top-left corner: x 4..86 and y 4..14, leaving only the
            // top-right corner rounded.
            canvas.drawRect(new RectF(margin, margin, right - radius, margin + radius), paint);
        }
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Built from the same string as hashCode, with cornerType contributing its enum name, so
        // the cache key and the hash agree.
        messageDigest.update((ID + radius + margin + cornerType).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        // Enum values are singletons, so == on cornerType is a full comparison.
        return o instanceof RoundedCornersTransformation
                && ((RoundedCornersTransformation) o).radius == radius
                && ((RoundedCornersTransformation) o).margin == margin
                && ((RoundedCornersTransformation) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        return (ID + radius + margin + cornerType).hashCode();
    }
}
