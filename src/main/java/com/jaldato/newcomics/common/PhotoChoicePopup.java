/*
 * Popup of three buttons for taking a photo, picking one or cancelling, spread full width over a
 * half-transparent black background. All three buttons report to the one listener passed in, which
 * must tell them apart by the view it receives; a release above the pop_layout panel, handled by
 * OutsideTouchDismisser, dismisses the popup.
 */
package com.jaldato.newcomics.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.cf.xinmanhua.R;

public class PhotoChoicePopup extends PopupWindow {

	private Button takePhotoButton;
	private Button pickPhotoButton;
	private Button cancelButton;
	/**
	 * Package-private so OutsideTouchDismisser can find the panel's top edge.
	 */
	View dialogView;

	@SuppressLint("InflateParams")
	public PhotoChoicePopup(Context context, View.OnClickListener onClickListener) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		dialogView = inflater.inflate(R.layout.layout_dialog_pic, null);

		takePhotoButton = (Button) dialogView.findViewById(R.id.takePhotoBtn);
		pickPhotoButton = (Button) dialogView.findViewById(R.id.pickPhotoBtn);
		cancelButton = (Button) dialogView.findViewById(R.id.cancelBtn);

		// 设置外部监听
		cancelButton.setOnClickListener(onClickListener);
		pickPhotoButton.setOnClickListener(onClickListener);
		takePhotoButton.setOnClickListener(onClickListener);

		setContentView(dialogView);

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// 半透明黑色背景
		setBackgroundDrawable(new ColorDrawable(0x80000000));

		dialogView.setOnTouchListener(new OutsideTouchDismisser(this));
	}
	
	
}
