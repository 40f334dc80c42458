/*
 * Click handler for the empty subscription image: it starts UserLoginActivity from the adapter's
 * context, which it reaches through the view holder it is given.
 */
package com.jaldato.newcomics.home;

import android.content.Intent;
import android.view.View;

import com.cf.xinmanhua.login.UserLoginActivity;

class EmptyLoginClickListener implements View.OnClickListener {
    final SubscribeAdapter.EmptyViewHolder holder;

    EmptyLoginClickListener(SubscribeAdapter.EmptyViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Intent localIntent = new Intent(holder.adapter.context, UserLoginActivity.class);
        holder.adapter.context.startActivity(localIntent);
    }
}
