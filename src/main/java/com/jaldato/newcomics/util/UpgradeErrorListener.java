/*
 * Error callback for the version request: for user-started checks it closes the loading dialog,
 * clears MyApplication.reading and shows a text popup that closes on tap.
 */
package com.jaldato.newcomics.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.android.volley.VolleyError;
import com.cf.xinmanhua.R;
import com.jaldato.newcomics.MyApplication;

class UpgradeErrorListener extends AppHelper.DialogErrorListener {
	
	UpgradeErrorListener(Context ctx, Dialog dialog) {
		super(ctx, dialog);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// dialog is non-null only for checks started with showLatestToast, so errors from silent
		// checks do nothing.
		if (dialog != null) {
			dialog.cancel();
			MyApplication.reading = false;
			Dialog d = new Dialog(context, R.style.xmhDialog);
	        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        d.setContentView(R.layout.popupwin_text);
	        d.show();
	        // The tap listener goes on the window's content view, when present.
	        View main = d.findViewById(android.R.id.content);
	        if (main != null) {
	        	main.setOnClickListener(new DismissClickListener(d));
	        }
		}
	}
}
