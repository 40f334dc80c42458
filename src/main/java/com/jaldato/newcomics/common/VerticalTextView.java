package com.jaldato.newcomics.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialogue bubble that writes its text top to bottom in columns running from right to left, in
 * the same outlined look as the horizontal bubbles: black letters over a white outline. Sizes are in
 * pixels.
 */
public class VerticalTextView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private String text = "";

	private int textSize;

	/** The text cut into the columns that fit the view's height. */
	private final List<String> columns = new ArrayList<String>();

	public VerticalTextView(Context context) {
		this(context, null);
	}

	public VerticalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textSize = ToolbarLayout.smallFontSize;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		recalculateText();
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int size) {
		this.textSize = size;
		recalculateText();
	}

	/**
	 * Grows the text by step, wrapping back to the small size once it passes the input size, as
	 * the horizontal bubbles do.
	 */
	public void stepTextSize(float step) {
		float size = textSize + step;
		if (size > ToolbarLayout.inputTextSize) {
			size = ToolbarLayout.smallFontSize;
		}
		setTextSize((int) size);
	}

	/**
	 * Cuts the text into columns again for the current height and size, e.g. after the bubble was
	 * resized, and redraws.
	 */
	public void recalculateText() {
		columns.clear();
		int height = getHeight();
		if (height <= 0 && getLayoutParams() != null) {
			height = getLayoutParams().height;
		}
		int perColumn = textSize > 0 && height > 0 ? Math.max(1, (height - getPaddingTop() - getPaddingBottom()) / textSize) : Integer.MAX_VALUE;
		for (String line : text.split("\n", -1)) {
			if (line.length() == 0) {
				columns.add("");
			}
			for (int start = 0; start < line.length(); start += perColumn) {
				columns.add(line.substring(start, Math.min(line.length(), start + perColumn)));
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (h != oldh) {
			recalculateText();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int longest = 0;
		for (String column : columns) {
			longest = Math.max(longest, column.length());
		}
		int wantedWidth = columns.size() * textSize + getPaddingLeft() + getPaddingRight();
		int wantedHeight = longest * textSize + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		float x = getWidth() - getPaddingRight() - textSize / 2f;
		Paint.FontMetrics metrics = paint.getFontMetrics();
		for (String column : columns) {
			float y = getPaddingTop() - metrics.ascent;
			for (int i = 0; i < column.length(); i++) {
				String ch = column.substring(i, i + 1);
				// White outline first, black letter over it.
				paint.setColor(Color.WHITE);
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				paint.setStrokeWidth(4);
				canvas.drawText(ch, x, y, paint);
				paint.setColor(Color.BLACK);
				paint.setStyle(Paint.Style.FILL);
				paint.setStrokeWidth(0);
				canvas.drawText(ch, x, y, paint);
				y += textSize;
			}
			x -= textSize;
		}
	}
}
