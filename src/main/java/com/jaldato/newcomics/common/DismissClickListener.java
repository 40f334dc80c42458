/*
 * This does the same as the cancel listener: any click cancels the ImageTailor's share dialog and
 * leaves the tailor open.
 */
package com.jaldato.newcomics.common;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ImageTailor imageTailor;

    DismissClickListener(ImageTailor imageTailor) {
        this.imageTailor = imageTailor;
    }

    @Override
    public void onClick(View v) {
        imageTailor.shareDialog.cancel();
    }
}
