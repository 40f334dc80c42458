/*
 * Opens the recharge screen when a remedy star is tapped, tagging the intent with an activityCode
 * that tells the recharge screen which screen the grid sits in.
 */
package com.cf.xinmanhua.signin;

import android.content.Intent;
import android.view.View;

import com.cf.xinmanhua.user.RechargeActivity;
import com.jaldato.newcomics.home.HomeActivity;

class RemedyClickListener implements View.OnClickListener {
    final SigninStarAdapter adapter;

    RemedyClickListener(SigninStarAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // A HomeActivity context sends 99 and a SigninRecordsActivity context sends 100; any other
        // context makes the tap do nothing.
        if (adapter.context instanceof HomeActivity) {
            Intent newIntent = new Intent(adapter.context, RechargeActivity.class);
            newIntent.putExtra("activityCode", 99);
            adapter.context.startActivity(newIntent);
        } else if (adapter.context instanceof SigninRecordsActivity) {
            Intent newIntent = new Intent(adapter.context, RechargeActivity.class);
            newIntent.putExtra("activityCode", 100);
            adapter.context.startActivity(newIntent);
        }
    }
}
