/*
 * Dialog key listener that consumes the search key by returning true; every other key returns
 * false and keeps its default handling.
 */
package com.jaldato.newcomics.common;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchKeyConsumer implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_SEARCH){
            return true;
        }
        return false;
    }
}
