/*
 * Scales bitmaps to a target size, either stretching each axis independently or keeping the aspect
 * ratio, optionally cutting a source rectangle from the bitmap first.
 */
package com.jaldato.newcomics.common;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

public class BitmapScaler {
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, boolean fillsExactly) {
        return scaleBitmapInRect(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), width, height, fillsExactly);
    }

    public static Bitmap scaleBitmapInRect(Bitmap bitmap, Rect rect, int width, int height, boolean fillsExactly) {
        float scaleX = width / (float) bitmap.getWidth();
        float scaleY = height / (float) bitmap.getHeight();

        Matrix matrix = new Matrix();
        if (fillsExactly) {
            matrix.postScale(scaleX, scaleY);
        } else {
            // Keep the aspect ratio by using the smaller factor: a 200x100 bitmap scaled into
            // 100x100 gives factors 0.5 and 1.0, so both axes use 0.5.
            float scale = Math.min(scaleY, scaleX);
            matrix.postScale(scale, scale);
        }

        return Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height(), matrix, true);
    }
}
