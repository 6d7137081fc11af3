package com.meldaro.kids.colors.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Scales bitmaps to a fixed width and height when resizing is on.
 */
public class ImageManager {

    private final int width;
    private final int height;
    private boolean isResize = false;

    public ImageManager(Context context, int width, int height) {
        this.width = width;
        this.height = height;
    }

    public ImageManager setIsResize(boolean isResize) {
        this.isResize = isResize;
        return this;
    }

    /**
     * Returns the bitmap scaled to width by height when resizing is on, otherwise the bitmap
     * itself.
     */
    public Bitmap getFromBitmap(Bitmap bitmap) {
        return isResize ? Bitmap.createScaledBitmap(bitmap, width, height, true) : bitmap;
    }
}
