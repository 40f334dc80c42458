/*
 * Runnable that dismisses a dialog when posted, and logs an IllegalArgumentException from dismiss
 * instead of letting it propagate.
 */
package com.cf.xinmanhua.order;

import android.app.Dialog;

class DialogDismissTask implements Runnable
{
	private final Dialog dialog;

	DialogDismissTask(Dialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void run()
	{
		try
		{
			this.dialog.dismiss();
		}
		catch(IllegalArgumentException e)
		{
			e.printStackTrace();
		}
	}
}
