/*
 * Click listener that closes the registration protocol screen by finishing its activity, which
 * returns to whatever lies below it on the back stack.
 */
package com.cf.xinmanhua.login;

import android.view.View;

class RegisterProtocolCloseListener implements View.OnClickListener {
    final RegisterProtocolActivity owner;

    RegisterProtocolCloseListener(RegisterProtocolActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
