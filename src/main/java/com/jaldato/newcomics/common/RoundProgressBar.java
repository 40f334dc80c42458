/*
 * Custom view drawing a grey background ring with a progress arc or sector on it, styled from XML
 * attributes with built-in defaults. setProgress clamps the value and schedules a redraw, and
 * onDraw derives the sweep and the percentage from progress and max.
 */
package com.jaldato.newcomics.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cf.xinmanhua.R;

/**
 * A ring that fills clockwise from the top as progress grows, with the percentage in its middle
 * when textIsDisplayable is set. Style STROKE (0) draws the progress as an arc on the ring, FILL (1)
 * as a filled sector.
 */
public class RoundProgressBar extends View {

	public static final int STROKE = 0;
	public static final int FILL = 1;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	private int roundColor;
	private int roundProgressColor;
	private float roundWidth;
	private int textColor;
	private float textSize;
	private int max;
	private boolean textIsDisplayable;
	private int style;

	private int progress = 0;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, 0xFFDDDDDD);
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, 0xFFF24949);
		// When the attribute is unset, the ring is 3dp wide, converted to pixels by the display
		// density.
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 3 * getResources().getDisplayMetrics().density);
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor, 0xFFF24949);
		// When the attribute is unset, the text is 10sp, so it follows the user's font scale.
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 10 * getResources().getDisplayMetrics().scaledDensity);
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		// The radius is inset by half the stroke so the ring stays inside the view. For example, a
		// 100x80 view with a 6px stroke gets radius 40 - 3 = 37.
		float radius = Math.min(centerX, centerY) - roundWidth / 2f;
		// A view too small for its stroke draws nothing at all.
		if (radius <= 0) {
			return;
		}

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundColor);
		canvas.drawCircle(centerX, centerY, radius, paint);

		oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
		paint.setColor(roundProgressColor);
		// The arc starts at -90 degrees, the top. For example, progress 25 of max 100 sweeps 90
		// degrees, to three o'clock.
		float sweep = 360f * progress / max;
		if (style == FILL) {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			// At zero progress the filled sector is skipped, so only the background ring shows.
			if (progress != 0) {
				canvas.drawArc(oval, -90, sweep, true, paint);
			}
		} else {
			canvas.drawArc(oval, -90, sweep, false, paint);
		}

		// The percentage is truncated, not rounded: 2 of 3 gives 66.
		int percent = (int) (100f * progress / max);
		// Text appears only in STROKE style, and not at 0%.
		if (textIsDisplayable && style == STROKE && percent != 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(0);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			String text = percent + "%";
			float textWidth = paint.measureText(text);
			// The text is centred horizontally by its measured width. The baseline sits half a
			// text size below the centre, raised by half the descent, so the digits look
			// vertically centred.
			canvas.drawText(text, centerX - textWidth / 2f, centerY + textSize / 2f - paint.descent() / 2f, paint);
		}
	}

	/**
	 * Values outside 0..max are clamped. May be called from any thread.
	 */
	public synchronized void setProgress(int progress) {
		// For example, with max 100, a value of 150 is stored as 100 and -5 as 0. postInvalidate
		// lets the redraw be requested from a worker thread.
		this.progress = Math.max(0, Math.min(progress, max));
		postInvalidate();
	}
}
