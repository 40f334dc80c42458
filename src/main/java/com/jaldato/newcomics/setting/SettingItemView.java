/*
 * Compound settings row that inflates setting_item into itself and exposes its title, tip,
 * operator icon, leading icon button and circular portrait. The setters for tip, icon and portrait
 * make their view visible before filling it, and getPortrait also shows the portrait. Only the
 * two-argument constructor inflates the layout and looks up the child views. Rows built with the
 * other constructors keep null children, so their setters throw and their getters return null.
 */
package com.jaldato.newcomics.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.user.CircleImageView;

public class SettingItemView extends RelativeLayout {

	private TextView titleView;
	private ImageView operatorView;
	private ImageButton iconButton;
	private TextView tipView;
	private CircleImageView portraitView;

	public SettingItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public SettingItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with this row as the root attaches the layout's children directly to the row.
		LayoutInflater.from(context).inflate(R.layout.setting_item, this);
		titleView = (TextView) findViewById(R.id.title);
		tipView = (TextView) findViewById(R.id.tip);
		operatorView = (ImageView) findViewById(R.id.imgToDetailDo);
		iconButton = (ImageButton) findViewById(R.id.settingitem_ico);
		portraitView = (CircleImageView) findViewById(R.id.img_portrait);
	}

	public SettingItemView(Context context) {
		super(context);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setTitle(int titleResId) {
		titleView.setText(titleResId);
	}

	/**
	 * Each tip overload first makes the tip visible, so a tip hidden by the layout appears as soon
	 * as one is set.
	 */
	public void setTip(String tip) {
		tipView.setVisibility(VISIBLE);
		tipView.setText(tip);
	}

	public void setTip(SpannableString tip) {
		tipView.setVisibility(VISIBLE);
		tipView.setText(tip);
	}

	public void setTip(int tipResId) {
		tipView.setVisibility(VISIBLE);
		tipView.setText(tipResId);
	}

	public void setIco(int icoResId) {
		iconButton.setVisibility(View.VISIBLE);
		iconButton.setImageResource(icoResId);
	}

	public void setPortrait(Drawable drawable) {
		portraitView.setVisibility(View.VISIBLE);
		portraitView.setImageDrawable(drawable);
	}

	public ImageView getOperator() {
		return operatorView;
	}

	/**
	 * This getter has a side effect: it makes the portrait visible even when the caller only reads
	 * it.
	 */
	public ImageView getPortrait() {
		portraitView.setVisibility(View.VISIBLE);
		return portraitView;
	}

	public TextView getTitle() {
		return titleView;
	}

	public TextView getTip() {
		return tipView;
	}

}
