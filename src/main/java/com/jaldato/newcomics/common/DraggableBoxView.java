/*
 * A frame, drawn as a red rectangle with a resize handle on its bottom-right corner, that the user
 * drags or resizes by touch inside a RelativeLayout; its position is the leftMargin and topMargin
 * of its layout parameters. After each move event applyBoundsToText copies the frame's bounds onto
 * the bound text view, and positionToolbar keeps the bound toolbar below the frame, or above it
 * when there is no room. A tap without movement calls showEditor to open the bound input bar with
 * the text.
 */
package com.jaldato.newcomics.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Selection;
import android.text.Spannable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.reader.EditDialogueActivity;

public class DraggableBoxView extends View implements View.OnTouchListener{

	/**
	 * Size of the frame itself in pixels; the handle overhangs it, so the measured size is larger
	 * by iconSize/2 on each axis.
	 */
	private int width;
	private int height;

	private Context context;

	// 拖动框右下角的缩放图标
	private Bitmap moveAutoBitmap = null;
	private Bitmap moveHoverBitmap = null;
	private Rect bitmapBounds;
	private Rect iconBounds;
	private int iconSize = 100;
	private final int defaultGap = 100;
	private Paint paint;
	float downRawX;
	private int downX;
	private float downRawY;
	private int downY;
	private int screenHeight;
	private int screenWidth;
	private int bottomBarHeight;
	/**
	 * Set at ACTION_DOWN when the finger lands on the handle and cleared at ACTION_UP; it chooses
	 * resizing over dragging, and the highlighted bitmap in onDraw.
	 */
	private boolean pressedOnResizeHandle = false;
	/** 绑定的工具栏 */
	RelativeLayout boundingToolbar = null;
	RelativeLayout inputBar = null;
	/** 输入框绑定的文本视图 */
	View boundingTextView = null;
	/**
	 * Finger position minus the frame's margins at ACTION_DOWN, so a drag keeps the same point of
	 * the frame under the finger instead of jumping.
	 */
	private int touchOffsetX;
	private int touchOffsetY;
	private int resetCounter = 0;
	private long pressStartTime = 0, releaseTime = 0;
	private boolean dragReady = true, layoutReady = true;

	/**
	 * The context must be an Activity, as it is cast to read the display size; touch moves further
	 * require an EditDialogueActivity.
	 */
	public DraggableBoxView(Context context) {
		super(context);
		this.context = context;
		loadDimensions();
		bottomBarHeight = (int) context.getResources().getDimension(
				R.dimen.bottombar_height);
		// 记录屏幕的高和宽
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		this.screenHeight = metric.heightPixels;
		this.screenWidth = metric.widthPixels;

		iconSize = (int) context.getResources().getDimension(
				R.dimen.scale_icon_size);
		moveAutoBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.move_auto);
		moveHoverBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.move_hover);
		// 记录要绘制的位图大小
		if (moveAutoBitmap != null) {
			bitmapBounds = new Rect(0, 0, moveAutoBitmap.getWidth(),
					moveAutoBitmap.getHeight());
		}

		iconBounds = new Rect();

		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(Color.RED);
		setOnTouchListener(this);
		setClickable(true);
	}

	private void loadDimensions() {
		this.width = (int) context.getResources().getDimension(
				R.dimen.def_dragger_width);
		this.height = (int) context.getResources().getDimension(
				R.dimen.def_dragger_height);
	}

	/**
	 * Measure specs are ignored: with width 300, height 200 and iconSize 100 the view measures 350
	 * by 250, room for the half of the handle that sticks out past the frame.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// 图标不存在时只使用边框尺寸，否则为右下角图标留出一半的空间

		if (moveAutoBitmap == null) {
			setMeasuredDimension(width, height);
		} else {
			setMeasuredDimension(width + iconSize/2, height + iconSize/2);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 绘制提示边框
		canvas.drawRect(0, 0, this.width, height, this.paint);

		// 在右下角绘制缩放图标，按下时使用高亮图
		if (moveAutoBitmap != null) {
			// 重新计算魔法棒图标的边界
			iconBounds.left = width - iconSize/2;
			// With those numbers the handle square spans 250 to 350 across and 150 to 250 down,
			// centred on the frame's corner.
			iconBounds.top = height - iconSize/2;
			iconBounds.right = iconBounds.left + iconSize;
			iconBounds.bottom = iconBounds.top + iconSize;
			canvas.drawBitmap(pressedOnResizeHandle ? moveHoverBitmap
					: moveAutoBitmap, bitmapBounds, iconBounds, paint);
		}
	}

	public void resetPosition() {

		loadDimensions();

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this
				.getLayoutParams();
		params.leftMargin = this.getRootView().getWidth() / 2 - width / 2;
		params.topMargin = this.getRootView().getHeight() / 2 - height / 2;
		
		positionToolbar(params.leftMargin, params.topMargin + height + defaultGap);

		this.setLayoutParams(params);
		this.invalidate();
		// The frame is detached from its text view, so showEditor and applyBoundsToText do nothing
		// until setBoundingTextView is called again.
		boundingTextView = null;
	}

	/**
	 * 将拖动框移动到指定位置
	 * 
	 * @param x
	 * @param y
	 */
	public void moveTo(int x, int y) {

		loadDimensions();

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this
				.getLayoutParams();
		// Centres the frame on (x, y); the checks below clamp only the left, right and bottom
		// edges, against the screen size recorded at construction.
		params.leftMargin = x - width / 2;
		params.topMargin = y - height / 2;

		if(x < width/2){
			params.leftMargin = 0;
		}
		
		if(x > screenWidth - width / 2){
			params.leftMargin = screenWidth - width;
		}

		// With screen height 1920, bottom bar 150 and height 200, any y above 1670 puts the top
		// margin at 1570, so the frame ends at the bar.
		if (y > screenHeight - this.bottomBarHeight - height / 2) {
			params.topMargin = screenHeight - this.bottomBarHeight - height;
		}

		positionToolbar(params.leftMargin, params.topMargin + height + defaultGap);

		this.setLayoutParams(params);
		this.invalidate();
		boundingTextView = null;
	}

	/**
	 * 设置新的视图尺寸
	 * 
	 * @param w
	 * @param h
	 */
	public void setSize(int w, int h) {
		height = h;
		width = w;
	}

	public boolean onTouch(View v, MotionEvent e) {

		int eventaction = e.getAction();

		int X = (int) e.getRawX();
		int Y = (int) e.getRawY();

		switch (eventaction & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:

			RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) v
					.getLayoutParams();
			touchOffsetX = X - lParams.leftMargin;
			touchOffsetY = Y - lParams.topMargin;
			// The handle is hit within iconSize/2 of the frame's corner on both axes: margins 100
			// and 200, frame 300 by 200, iconSize 100 and a press at 390, 410 give offsets 290 and
			// 210, each within 50 of 300 and 200.
			pressedOnResizeHandle = (Math.abs(touchOffsetX - width) < iconSize/2)
					&& (Math.abs(touchOffsetY - height) < iconSize/2);

			 downX = X;
			 downY = Y;
			 downRawX = e.getRawX();
			 downRawY = e.getRawY();
			break;

		case MotionEvent.ACTION_MOVE:

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v
					.getLayoutParams();

			EditDialogueActivity edit = (EditDialogueActivity) context;

			// Resizing keeps the margins and stretches the frame to the finger; an event that
			// would make a side shorter than iconSize or reach below the bottom bar is dropped.
			if (pressedOnResizeHandle) {
				// 超出允许范围时忽略本次缩放
				if (X < layoutParams.leftMargin + iconSize || 
						Y < layoutParams.topMargin + iconSize ||
								Y > this.getRootView().getHeight() - (int) context.getResources().getDimension(
										R.dimen.bottombar_height)) {
					break;
				}
				this.width = X - layoutParams.leftMargin;
				this.height = Y - layoutParams.topMargin;
			} else {
				// Dragging clamps the frame at 0 on the top and left, and at the right edge of the
				// root view and the top of the bottom bar.
				layoutParams.leftMargin = X - touchOffsetX;
				layoutParams.topMargin = Y - touchOffsetY;

				if (layoutParams.leftMargin < 0) {
					layoutParams.leftMargin = 0;
				}
				if (layoutParams.topMargin < 0) {
					layoutParams.topMargin = 0;
				}

				edit.boundingView.getBoundingTextView();
				
				if (layoutParams.leftMargin + this.width > this.getRootView()
						.getWidth()) {
					layoutParams.leftMargin = this.getRootView().getWidth()
							- this.width;
				}

				int bottom_bar_h = (int) context.getResources().getDimension(
						R.dimen.bottombar_height);
				if (layoutParams.topMargin + this.height > this.getRootView()
						.getHeight() - bottom_bar_h) {
					layoutParams.topMargin = this.getRootView().getHeight()
							- height - bottom_bar_h;
				}

			}
			// Setting the parameters requests a layout, which is how a resize reaches onMeasure
			// even though the margins did not change.
			v.setLayoutParams(layoutParams);
			this.invalidate();

			// layout toolbar
			positionToolbar(layoutParams.leftMargin, layoutParams.topMargin + height + defaultGap);
			
			applyBoundsToText();
			break;
		case MotionEvent.ACTION_UP:

			// A release at exactly the press position counts as a tap; a tap on the handle does
			// not open the editor.
			if(downRawX == e.getRawX() && downRawY == e.getRawY()){
				if (!pressedOnResizeHandle) {
					showEditor();
				}
			}
			pressedOnResizeHandle = false;
			dragReady = true;
			layoutReady = true;
			break;
		}
		return true;
	}

	public void showEditor() {

		// Opens the editor only when the input bar is a ToolbarLayout that is currently GONE and a
		// text view is bound.
		if (this.inputBar != null
				&& this.inputBar.getVisibility() == View.GONE
				&& inputBar instanceof ToolbarLayout
				&& this.boundingTextView != null) {

			this.inputBar.bringToFront();
			this.inputBar.setVisibility(VISIBLE);
			EditText input = ((ToolbarLayout) this.inputBar).getEditText();
			if (input != null) {
				String txt = DraggableBoxView.this.getTextOf(boundingTextView);
				// When the bound text is still this fixed prompt, the input starts empty and shows
				// the prompt as its hint.
				if (txt.equals("开启脑洞模式")) {
					input.setText("");
					input.setHint(txt);
				} else {
					input.setText(txt);
				}
				// 将光标移动到最后
				CharSequence text = input.getText();
				if (text instanceof Spannable) {
					Spannable spanText = (Spannable) text;
					Selection.setSelection(spanText, text.length());
				}
				input.requestFocus();
				InputMethodManager imm = (InputMethodManager) getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(input, 0);
			}
		}
	}

	protected String getTextOf(View tv) {
		if (tv instanceof TextView) {
			return ((TextView) tv).getText().toString();
		} else if (tv instanceof VerticalTextView) {
			return ((VerticalTextView) tv).getText();
		} else {
			return "";
		}
	}

	public void setText(String text) {
		if (this.boundingTextView != null) {
			if (this.boundingTextView instanceof TextView) {
				((TextView) this.boundingTextView).setText(text);
			} else if (this.boundingTextView instanceof VerticalTextView) {
				((VerticalTextView) this.boundingTextView).setText(text);
			}
		}
	}

	protected int getTextSizeOf(View tv) {
		if (tv instanceof TextView) {
			return (int) ((TextView) tv).getTextSize();
		} else if (tv instanceof VerticalTextView) {
			return ((VerticalTextView) tv).getTextSize();
		} else {
			return 0;
		}
	}

	/**
	 * 设定绑定的工具栏
	 * 
	 * @param toolbar
	 */
	public void setBoundingToolbar(RelativeLayout toolbar) {
		this.boundingToolbar = toolbar;
	}

	private void positionToolbar(int leftMargin, int topMargin) {

		// Keeps the toolbar's right edge inside the root view; if its bottom would pass the root
		// it moves up: topMargin 1800, toolbar height 150 and root height 1920 give max(5, 1800 -
		// 180 - 100) = 1520.
		if (this.boundingToolbar != null) {
			RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) boundingToolbar
					.getLayoutParams();
			if (params.width + leftMargin > this.getRootView().getWidth()) {
				params.leftMargin = this.getRootView().getWidth() - params.width;
			} else {
				params.leftMargin = leftMargin;
			}
			if (params.height + topMargin > this.getRootView().getHeight()) {
				params.topMargin = Math
						.max(5,
								(int) (topMargin - params.height * 1.2 - defaultGap));
			} else {
				params.topMargin = topMargin;
			}
			this.boundingToolbar.setLayoutParams(params);
			this.boundingToolbar.bringToFront();
			this.boundingToolbar.invalidate();
		}
	}

	public void alignToolbar() {
		RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) this
				.getLayoutParams();
		positionToolbar(params.leftMargin, params.topMargin + height + defaultGap);
	}

	public void setBoundingTextView(View tv) {
		this.boundingTextView = tv;

		if (this.boundingToolbar != null) {
			// adjust icon
			ToolbarLayout bar = (ToolbarLayout) this.boundingToolbar;
			bar.setDirectionIcon(tv instanceof VerticalTextView);
			bar.setFontSizeIcon(getTextSizeOf(tv));
		}
	}

	public View getBoundingTextView() {
		return this.boundingTextView;
	}

	/**
	 * 将摆设的位置与大小应用到文本框上
	 */
	public void applyBoundsToText() {
		if (this.boundingTextView != null) {
			// The text view gets the frame's size without the handle overhang, placed at the
			// frame's left and top from its last completed layout.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					this.width, this.height);
			params.leftMargin = this.getLeft();
			params.topMargin = this.getTop();
			boolean changed = boundingTextView instanceof VerticalTextView;
			this.boundingTextView.setLayoutParams(params);
			this.boundingTextView.requestLayout();
			Log.d("comic", "request over");
			if (boundingTextView instanceof VerticalTextView) {
				// Only a resize changes the area the vertical text must fit, so a plain drag skips
				// recalculating it.
				if (this.pressedOnResizeHandle) {
					//触发重新计算文字，控制文本区的尺寸
					((VerticalTextView) boundingTextView)
							.recalculateText();
				}
			}
		}
	}

	public void setBoundingInputbar(RelativeLayout bar) {
		this.inputBar = bar;
	}
}
