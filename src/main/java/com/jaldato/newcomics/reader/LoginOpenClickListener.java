/*
 * Opens UserLoginActivity from the reader, passing the current comic's comicId as "wid".
 */
package com.jaldato.newcomics.reader;

import android.content.Intent;
import android.view.View;

import com.cf.xinmanhua.login.UserLoginActivity;

class LoginOpenClickListener implements View.OnClickListener {
    final BaseReaderActivity activity;

    LoginOpenClickListener(BaseReaderActivity baseReaderActivity) {
        this.activity = baseReaderActivity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.activity, UserLoginActivity.class);
        // comicInfo is read when the click happens, so the id is that of the comic open at that
        // moment.
        intent.putExtra("wid", this.activity.comicInfo.comicId);
        this.activity.startActivity(intent);
    }
}
