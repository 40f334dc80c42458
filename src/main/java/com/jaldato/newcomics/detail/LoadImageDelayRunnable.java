/*
 * Delayed retry step that requests the common config, with LoadImageCallback deciding what follows
 * from the result.
 */
package com.jaldato.newcomics.detail;

import com.jaldato.newcomics.api.ApiRequests;

class LoadImageDelayRunnable implements Runnable{
    final LoadImageClickListener click;
    LoadImageDelayRunnable(LoadImageClickListener click){
        this.click = click;
    }

    @Override
    public void run() {
        ApiRequests.requestCommonConfigWithCallback(new LoadImageCallback(this));
    }
}
