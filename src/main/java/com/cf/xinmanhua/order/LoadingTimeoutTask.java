/*
 * Timeout check that requestPurchase posts 4000 ms after sending a request. If neither purchase
 * listener has set OrderManager.responseReceived by then, it cancels the loading dialog and shows
 * a failure toast.
 */
package com.cf.xinmanhua.order;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.common.CustomToast;

class LoadingTimeoutTask implements Runnable
{
    private final Dialog dialog;

    private final Context context;

    LoadingTimeoutTask(Dialog dialog, Context context)
    {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void run()
    {
        if(!OrderManager.responseReceived)
        {
            dialog.cancel();
            CustomToast.getInstance(context, "", Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
        }
    }
}
