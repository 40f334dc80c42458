/*
 * Produces derived bitmaps from a source bitmap, either a grayscale copy or a bottom-anchored crop
 * to a target aspect ratio. Each method recycles the source whenever it returns a different
 * bitmap, so callers must stop using the input afterwards.
 */
package com.jaldato.newcomics.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class BitmapUtils {

    public static Bitmap toGrayscale(Bitmap bmpOriginal) {
        int height = bmpOriginal.getHeight();
        // RGB_565 has no alpha channel, so the grayscale result is always opaque.
        Bitmap bmpGrayscale = Bitmap.createBitmap(bmpOriginal.getWidth(), height, Bitmap.Config.RGB_565);

        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 turns the matrix into a weighted mix that gives every drawn pixel equal
        // red, green and blue.
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        if (bmpOriginal != null && !bmpOriginal.isRecycled())
            c.drawBitmap(bmpOriginal, 0, 0, paint);

        if (bmpOriginal != null && !bmpOriginal.equals(bmpGrayscale) && !bmpOriginal.isRecycled()) {
            bmpOriginal.recycle();
        }
        return bmpGrayscale;
    }

    //将长图裁剪
    public static Bitmap cropToAspect(Bitmap b, int width, int height) {

        int origiWidth = b.getWidth();
        int origiHeight = b.getHeight();

        float x = (float) width / (float) height;
        float y = (float) origiWidth / (float) origiHeight;
        // 自动切图
        if (x > y) {
            // Keeps the bottom origiWidth*height/width rows. For example, a 100x400 source with
            // target 200x100 keeps 50 rows, so cutHeight is 350 and the top 350 rows are dropped.
            int cutHeight = origiHeight - (int) (origiWidth / (float) width * height);
            Bitmap croppedbitmap = Bitmap.createBitmap(b, 0, cutHeight, origiWidth, origiHeight - cutHeight);
            // The equals check covers the case where createBitmap hands back the source itself,
            // which must then not be recycled.
            if (b != null && !b.equals(croppedbitmap) && !b.isRecycled()) {
                b.recycle();
            }
            b = croppedbitmap;
        }

        // When the target is no wider than the source (x <= y), the input comes back untouched and
        // is not recycled.
        return b;
    }
}
