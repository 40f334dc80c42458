/*
 * Opens the site in the app's embedded browser, passing the address in the url extra;
 * AboutActivity is not finished, so it stays beneath the browser.
 */
package com.jaldato.newcomics.setting;

import android.content.Intent;
import android.view.View;

import com.cf.xinmanhua.web.EmbedBrowserActivity;

class WebsiteClickListener implements View.OnClickListener {
    final AboutActivity activity;
    WebsiteClickListener(AboutActivity myActivity) {
        activity = myActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, EmbedBrowserActivity.class);
        intent.putExtra("url", "http://www.comics.example");
        activity.startActivity(intent);
    }
}
