/*
 * Shows a toast with a custom layout holding a text line and an optional icon, through one shared
 * instance: getInstance builds it on first use and sets the text on every call, show chooses the
 * icon and displays the toast, and cancel hides it.
 */
package com.jaldato.newcomics.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cf.xinmanhua.R;

public class CustomToast {

	private ImageView iconView;
	private TextView tipView;
	private Toast toast;
	private View view;

	/**
	 * One shared instance. It keeps the application context and duration from the first
	 * getInstance call; later calls change only the text.
	 */
	private static CustomToast instance = null;

	private CustomToast(Context context, String txt, int duration) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.ulab_toast_view, null);
		iconView = (ImageView) view.findViewById(R.id.icon);
		tipView = (TextView) view.findViewById(R.id.tip);

		tipView.setText(txt);

		toast = new Toast(context);
		// Sits at the bottom centre, raised by the ulabtoast_h dimension.
		toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, (int)context.getResources().getDimension(R.dimen.ulabtoast_h));
		toast.setDuration(duration);
		toast.setView(view);
	}

	public static CustomToast getInstance(Context context, String txt,
			int duration) {
		if (instance == null) {
			// Only the application context is kept, so the shared instance holds no activity.
			instance = new CustomToast(context.getApplicationContext(), txt, duration);
		}
		instance.tipView.setText(txt);
		return instance;
	}

	public void show(boolean iconVisible, int iconId) {
		// GONE, unlike INVISIBLE, frees the icon's space so the text sits alone; iconId is read
		// only when the icon is shown.
		iconView.setVisibility(iconVisible ? View.VISIBLE : View.GONE);
		if (iconVisible) {
			iconView.setImageResource(iconId);
		}
		toast.show();
	}
	
	public void cancel(){
		toast.cancel();
	}
}
