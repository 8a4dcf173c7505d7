/*
 * An immutable keyboard layout whose key images are indexed by key number and built to match
 * keyCount.
 */
package com.evlaren.familyxylophone;

import android.graphics.Bitmap;

/**
 * A row of keys side by side, each keySpacing wide, with the image of each key when up and when
 * pressed.
 */
final class Piano
{
    final int keyCount;
    /**
     * Kept as a float so the keys split the width exactly; a key's index is x divided by this
     * value.
     */
    final float keySpacing;
    final Bitmap[] keyBitmaps;
    final Bitmap[] pressedBitmaps;

    Piano(int keyCount, float keySpacing, Bitmap[] keyBitmaps, Bitmap[] pressedBitmaps)
    {
        this.keyCount = keyCount;
        this.keySpacing = keySpacing;
        this.keyBitmaps = keyBitmaps;
        this.pressedBitmaps = pressedBitmaps;
    }
}
