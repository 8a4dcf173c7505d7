/*
 * A reusable sprite that is started at a position and then drawn once per frame, rising and fading
 * until its age reaches the limit.
 */
package com.evlaren.familyxylophone;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A note sprite that rises from a played key and fades out over LIFE_FRAMES frames.
 */
final class Note
{
    private static final int LIFE_FRAMES = 40;
    private static final float RISE_PER_FRAME = 4f;

    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private float x;
    private float y;
    /**
     * Starts at the limit, so a note that was never started counts as done and draws nothing.
     */
    private int age = LIFE_FRAMES;

    Note(Bitmap bitmap)
    {
        this.bitmap = bitmap;
    }

    /**
     * Starts the note centred on centerX, with its bottom at bottomY.
     */
    void start(float centerX, float bottomY)
    {
        x = centerX - bitmap.getWidth() / 2f;
        y = bottomY - bitmap.getHeight();
        age = 0;
    }

    boolean isDone()
    {
        return age >= LIFE_FRAMES;
    }

    /**
     * Draws one frame and moves the note on; once done it draws nothing.
     */
    void draw(Canvas canvas)
    {
        if (isDone()) return;
        // Age 10 gives an alpha of 255 - 63 = 192; at age 39 the alpha is 7 and the note sits 156
        // pixels above where it started.
        paint.setAlpha(255 - 255 * age / LIFE_FRAMES);
        canvas.drawBitmap(bitmap, x, y - RISE_PER_FRAME * age, paint);
        age++;
    }
}
