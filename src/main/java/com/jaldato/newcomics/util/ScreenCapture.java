package com.jaldato.newcomics.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * Takes a picture of what an activity shows, below the status bar.
 */
public class ScreenCapture {

	/**
	 * Draws the activity's window into a new bitmap and returns the part under the status bar.
	 * Returns null while the window has no size yet.
	 */
	public static Bitmap capture(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		int width = decor.getWidth();
		int height = decor.getHeight();
		if (width <= 0 || height <= 0) {
			return null;
		}
		Bitmap full = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(full));

		Rect frame = new Rect();
		decor.getWindowVisibleDisplayFrame(frame);
		int top = Math.max(0, Math.min(frame.top, height - 1));
		if (top == 0) {
			return full;
		}
		Bitmap shot = Bitmap.createBitmap(full, 0, top, width, height - top);
		full.recycle();
		return shot;
	}
}
