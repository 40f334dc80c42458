/*
 * Dialog key listener that consumes only the search key; it returns false for every other key, so
 * those keep their normal handling.
 */
package com.jaldato.newcomics.common;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
