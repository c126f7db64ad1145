/*
 * Draws a random four-character code on a light grey 200x80 bitmap, one new image on each
 * createBitmap call, from one shared lazily created instance.
 */
package com.quavolor.leaseforzhu.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 本地生成的随机验证码图片，服务器的图形验证码到达前先显示它
 */
public class CaptchaUtil {
    private static final char[] CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int LENGTH = 4;
    private static final int WIDTH = 200;
    private static final int HEIGHT = 80;
    private static CaptchaUtil instance;
    private final Random random = new Random();

    /**
     * Synchronized, so two threads calling it at once still share one instance.
     */
    public static synchronized CaptchaUtil getInstance() {
        if (instance == null) {
            instance = new CaptchaUtil();
        }
        return instance;
    }

    public Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(HEIGHT * 0.6f);
        paint.setFakeBoldText(true);
        // 200 / (4 + 1) = 40, so the characters start at x = 20, 60, 100 and 140 and leave a
        // margin at both ends.
        int step = WIDTH / (LENGTH + 1);
        for (int i = 0; i < LENGTH; i++) {
            // Each channel is in 0 to 149, keeping the text darker than the background at 238.
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            // Text size is 48; the baseline is 56 plus 0 to 9, so each character sits at a
            // slightly random height.
            canvas.drawText(String.valueOf(CHARS[random.nextInt(CHARS.length)]), step / 2f + i * step,
                    HEIGHT * 0.7f + random.nextInt(HEIGHT / 8), paint);
        }
        return bitmap;
    }
}
