/*
 * Shortens the title in a TextView once its width is known after layout, so that title and suffix
 * fit on one line with the suffix shown whole; it runs once per bind.
 */
package com.jaldato.newcomics.detail;

import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

class EllipsizeLayoutListener extends ChapterListAdapter.SuffixLayoutListener {
	private ChapterListAdapter owner;

	EllipsizeLayoutListener(ChapterListAdapter owner, TextView textView, String text, String suffix) {
		owner.super(textView, text, suffix);
		this.owner = owner;
	}

	@Override
	public void onGlobalLayout() {
		TextPaint paint = textView.getPaint();
		String result = text + suffix;
		// Example: with a view 300 px wide and a suffix measuring 60 px, the title is ellipsized
		// to 240 px and the suffix is appended.
		if(paint.measureText(result) >= textView.getWidth()) {
			int width = textView.getWidth() - (int)paint.measureText(suffix);
			result = (String) TextUtils.ellipsize(text, paint, width, TextUtils.TruncateAt.END);
			result = result + suffix;
		}
		textView.setText(result);
		// Removing the listener stops it from running again on later layout passes.
		textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
