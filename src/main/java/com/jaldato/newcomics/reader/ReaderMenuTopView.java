/*
 * Top reader menu that inflates its portrait layout into itself at construction. It binds the back
 * and sections buttons and the chapter and title texts, exposes the buttons to callers and slides
 * in or out through showMenu and hideMenu.
 */
package com.jaldato.newcomics.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.cf.xinmanhua.R;

public class ReaderMenuTopView extends ViewAnimator {
	private ImageView backBtn;

	private ImageView sectionsBtn;

	private TextView chapterText;
	private TextView titleText;

	private Animation inAnimation;
	private Animation outAnimation;

	public ReaderMenuTopView(Context context) {
		this(context, null);
	}

	public ReaderMenuTopView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Inflating with this as root attaches the children directly, which lets the findViewById
		// calls below locate them.
		LayoutInflater.from(context).inflate(R.layout.portrait_reader_menu_top,
				this);

		// Animations are loaded only when not in the layout editor.
		if (!isInEditMode()) {
			inAnimation = AnimationUtils.loadAnimation(context,
					R.anim.reader_menu_top_in);
			outAnimation = AnimationUtils.loadAnimation(context,
					R.anim.reader_menu_top_out);
		}

		backBtn = (ImageView) findViewById(R.id.btn_back);
		sectionsBtn = (ImageView) findViewById(R.id.btn_sections);

		chapterText = (TextView) findViewById(R.id.chapter);
		titleText = (TextView) findViewById(R.id.title);
	}

	public ImageView getBackBtn() {
		return backBtn;
	}

	public ImageView getSectionsBtn() {
		return sectionsBtn;
	}

	public void setChapterText(String str) {
		chapterText.setText(str);
	}

	public void setTitleText(String str) {
		titleText.setText(str);
	}

	/**
	 * Visibility is set before the animation starts. hideMenu uses INVISIBLE, so the menu keeps
	 * its layout space while hidden.
	 */
	public void showMenu() {
		setVisibility(View.VISIBLE);
		startAnimation(inAnimation);
	}

	public void hideMenu() {
		setVisibility(View.INVISIBLE);
		startAnimation(outAnimation);
	}

	/**
	 * Called when the modify guide is dismissed; the top menu keeps no modify tip of its own, so
	 * there is nothing to hide here.
	 */
	public void hideModifyTip() {
	}
}
