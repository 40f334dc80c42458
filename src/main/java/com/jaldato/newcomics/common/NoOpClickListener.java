/*
 * Click listener whose onClick does nothing, so clicks have no effect.
 */
package com.jaldato.newcomics.common;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        }
}
