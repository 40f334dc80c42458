/*
 * Any click cancels the ImageTailor's share dialog; the clicked view is ignored, and the tailor
 * itself is not closed.
 */
package com.jaldato.newcomics.common;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ImageTailor imageTailor;

    CancelClickListener(ImageTailor imageTailor) {
        this.imageTailor = imageTailor;
    }

    @Override
    public void onClick(View v) {
        imageTailor.shareDialog.cancel();
    }
}
