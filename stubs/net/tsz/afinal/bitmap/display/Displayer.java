// Stand-in for afinal's Displayer (net.tsz.afinal, not served by Maven Central): draws a bitmap
// that FinalBitmap loaded into its view.
package net.tsz.afinal.bitmap.display;

import android.graphics.Bitmap;
import android.view.View;

public interface Displayer {
    /** The image loaded: show bitmap in view. */
    void loadCompletedisplay(View view, Bitmap bitmap);

    /** The image failed: show the failure bitmap in view. */
    void loadFailDisplay(View view, Bitmap bitmap);
}
