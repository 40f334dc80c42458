/*
 * Builds a toolbar of buttons in code. Each button gets a generated id, a size taken from the
 * toolbar's own layout params, one RelativeLayout placement rule and the current shared click
 * listener. Each child's id is stored in buttonIds at the position the child takes, and
 * updateButtonIcon, setDirectionIcon and setFontSizeIcon later find buttons by that position. The
 * static font sizes are reloaded from resources by every constructor; they set the input text size
 * and the thresholds for the font icon.
 */
package com.jaldato.newcomics.common;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.cf.xinmanhua.R;

import java.util.concurrent.atomic.AtomicInteger;

public class ToolbarLayout extends RelativeLayout {
	/**
	 * Static, so every toolbar shares the value most recently loaded by any constructor.
	 */
	public static int smallFontSize = 19; //默认字体大小
	public static int stepFontSize = 12;
	/**
	 * Shared by all toolbars through generateId; it starts at 1, so the first id handed out is 1.
	 */
	private static final AtomicInteger idCounter = new AtomicInteger(1);
	private Context context = null;
	/**
	 * Attached to each button when it is created, so a setup method must run before its buttons
	 * are added.
	 */
	private View.OnClickListener clickListener = null;
	private RelativeLayout.LayoutParams defaultParams = new RelativeLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	/**
	 * The index is the child's position when it was added; after addInputBar, slot 0 is the edit
	 * field.
	 */
	private int[] buttonIds = new int[5]; // 按钮ids缓存,最多有5个按钮,
	//分别存放 编辑框,左1,中,右1
	public static int inputTextSize = smallFontSize + stepFontSize * 2 + 1;

	public ToolbarLayout(Context context) {
		super(context);
		this.context = context;
		setBackgroundColor(Color.parseColor("#FCFCFC"));
		smallFontSize = (int) context.getResources().getDimension(
				R.dimen.small_font_size);
		stepFontSize = (int) context.getResources().getDimension(
				R.dimen.step_font_size);
		// Recomputed after the resource reads; before any toolbar exists, the static defaults give
		// 19 + 12 * 2 + 1 = 44.
		inputTextSize = smallFontSize + stepFontSize * 2 + 1;
	}

	/**
	 * On an empty toolbar the three buttons land at children 0, 1 and 2, in that order.
	 */
	public void setupButtons(String left1, int middle, int middlePress, String right1,OnClickListener clickListener) {
		// 设置左中右3个按钮的文字和样式
		this.clickListener = clickListener;
		addTextButton(left1, RelativeLayout.ALIGN_LEFT);
		addIconButton(middle, middlePress, RelativeLayout.CENTER_HORIZONTAL);
		addTextButton(right1, RelativeLayout.ALIGN_RIGHT);
	}

	/**
	 * The two middle buttons use RIGHT_OF, and each is tied to the child added just before it, so
	 * this call order sets their left-to-right order.
	 */
	public void setupIconButtons(int leftIconAuto, int leftIconPress,
								 int centerLeftAuto, int centerLeftPress, int centerRightAuto,
								 int centerRightPress, int rightIconAuto, int rightIconPress,
								 OnClickListener clickListener) {
		// 设置4个按钮的图标样式
		this.clickListener = clickListener;
		addIconButton(leftIconAuto, leftIconPress, RelativeLayout.ALIGN_LEFT);
		addIconButton(centerLeftAuto, centerLeftPress, RelativeLayout.RIGHT_OF);
		addIconButton(centerRightAuto, centerRightPress, RelativeLayout.RIGHT_OF);
		addIconButton(rightIconAuto, rightIconPress, RelativeLayout.ALIGN_RIGHT);
	}

	public void addTextButton(String title, int alignMode) {
		Button button = new Button(context);
		button.setId(generateId());
		button.setText(title);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		
		// These two titles get the highlight colour; every other title is grey.
		if (title.equals("分享") || title.equals("完成")) {
			button.setTextColor(Color.parseColor("#FFB224"));
		} else {
			button.setTextColor(Color.parseColor("#787878"));
		}

		// 按钮宽高取工具栏高度减2,未设置时为10
		RelativeLayout.LayoutParams instance = (LayoutParams) getLayoutParams();
		int height = 10;
		int width = 10;
		if (instance != null) {
			width = height = instance.height - 2;
		}

		LayoutParams params = new LayoutParams(width, height);
		// Only left and right get rules; any other mode leaves the button at the parent's top-left
		// default.
		if (alignMode == RelativeLayout.ALIGN_RIGHT) {
			// -1 is RelativeLayout.TRUE, the value that turns on a parent-alignment rule.
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		} else if (alignMode == RelativeLayout.ALIGN_LEFT) {
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		}
		// Stored before addView, so getChildCount still equals the index the button is about to
		// take.
		buttonIds[getChildCount()] = button.getId();
		button.setBackgroundColor(0);
		button.setLayoutParams(params);
		button.setOnClickListener(clickListener);
		addView(button);
	}

	public void addIconButton(int iconAuto, int iconHover, int alignMode) {
		Button button = new Button(context);
		button.setBackgroundResource(iconAuto);
		button.setId(generateId());
		LayoutParams layoutParams = (LayoutParams) getLayoutParams();
		int height = 10;
		int width = 10;
		if (layoutParams != null) {
			// Icon buttons take the full toolbar height, while text buttons are two pixels
			// smaller.
			height = width = layoutParams.height;
		}

		// A press drawable of 0 or below gives a fixed icon with no press effect.
		if (iconHover > 0) {
			button.setOnTouchListener(new PressHighlightListener(this, iconHover, iconAuto));
		}

		LayoutParams layoutParam = new LayoutParams(width, height);
		if (alignMode == RelativeLayout.ALIGN_RIGHT) {
			layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			layoutParam.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			layoutParam.rightMargin = 1;
		} else if (alignMode == RelativeLayout.CENTER_HORIZONTAL) {
			layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
			layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		} else if (alignMode == RelativeLayout.ALIGN_LEFT) {
			layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
			layoutParam.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			layoutParam.leftMargin = 1;
		} else if (alignMode == RelativeLayout.RIGHT_OF) {
			layoutParam.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			// RIGHT_OF needs an existing child, because it anchors to the last one added; on an
			// empty toolbar getChildAt(-1) returns null.
			layoutParam.addRule(RelativeLayout.RIGHT_OF,
					getChildAt(getChildCount() - 1).getId());
		}
		// Stored before addView, for the same index reason as in addTextButton.
		buttonIds[getChildCount()] = button.getId();
		button.setLayoutParams(layoutParam);
		button.setOnClickListener(clickListener);
		addView(button);
	}

	/**
	 * @param childIndex
	 *            按钮索引
	 * @param iconAutoId
	 *            普通情况下图标id
	 * @param pressHoverId
	 *            点击时的图标id,为0时表示无点击效果
	 * */
	public void updateButtonIcon(int childIndex, int iconAutoId, int pressHoverId) {
		if (buttonIds == null || childIndex > buttonIds.length)
			return;
		// Finds the child by position, which matches the buttonIds order; the child must be a
		// Button or the cast throws.
		Button child = (Button) getChildAt(childIndex);
		child.setBackgroundResource(iconAutoId);
		if (pressHoverId != 0) {
			// The new listener restores iconAutoId on release; when pressHoverId is 0, any
			// listener set earlier stays attached.
			child.setOnTouchListener(new PressFeedbackListener(this, pressHoverId, iconAutoId));
		}
		child.postInvalidate();
	}

	public void setDirectionIcon(boolean isVertical) {
		if (isVertical) {
			// Child 1 is the centre-left icon when the toolbar was built by setupIconButtons on an
			// empty layout.
			updateButtonIcon(1, R.drawable.vertical_auto, R.drawable.vertical_hover);
		} else {
			updateButtonIcon(1, R.drawable.horizontal_auto, R.drawable.horizontal_hover);
		}

	}

	public void setFontSizeIcon(int iconSize) {
		// The thresholds use integer division. With 19 and 12, a size above 37 picks big and a
		// size above 25 picks middle; 31, for example, gives the middle icon on child 2.
		if (iconSize > smallFontSize + stepFontSize * 3 / 2) {
			updateButtonIcon(2, R.drawable.font_big_auto, R.drawable.font_big_hover);
		} else if (iconSize > smallFontSize + stepFontSize / 2) {
			updateButtonIcon(2, R.drawable.font_middle_auto, R.drawable.font_middle_hover);
		} else {
			updateButtonIcon(2, R.drawable.font_small_auto, R.drawable.font_small_hover);
		}
	}

	/**
	 * Expects an empty toolbar, because it writes slot 0 itself and then treats children 1 to 3 as
	 * the three icon buttons it adds.
	 */
	public void addInputBar(int inputHeight, int buttonHeight, OnClickListener clickListener) {
		this.clickListener = clickListener;
		EditText input = new EditText(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, inputHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		input.setLayoutParams(params);
		input.setBackgroundResource(R.drawable.dialogue_editborder);
		input.setId(generateId());
		// Pixel units, because inputTextSize is built from getDimension values, which are already
		// in pixels.
		input.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputTextSize);
		input.setTextColor(Color.parseColor("#323232"));
		input.setHint("开启脑洞模式");
		input.setHintTextColor(Color.parseColor("#C8C8C8"));
		input.setGravity(Gravity.CENTER);
		buttonIds[0] = input.getId();
		addView(input);
		addIconButton(R.drawable.edit_cancel_auto, R.drawable.edit_cancel_hover, RelativeLayout.ALIGN_LEFT);
		addIconButton(R.drawable.edit_del_auto, R.drawable.edit_del_hover, RelativeLayout.CENTER_HORIZONTAL);
		addIconButton(R.drawable.edit_submit_auto, R.drawable.edit_submit_hover, RelativeLayout.ALIGN_RIGHT);
		int width = (int) context.getResources().getDimension(R.dimen.inputbar_btn_width);
		// Overrides the size that addIconButton set and adds bottom alignment; the rules added
		// earlier stay in the same params.
		for (int ii = 1; ii <= 3; ii++) {
			Button child = (Button) getChildAt(ii);
			RelativeLayout.LayoutParams childParam = (LayoutParams) child.getLayoutParams();
			childParam.width = width;
			childParam.height = buttonHeight;
			childParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
			if (ii == 1) {
				childParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
			} else if (ii == 2) {
				childParam.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
			} else {
				childParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			}
			child.setLayoutParams(childParam);
		}
	}

	public EditText getEditText() {
		// Returns null unless slot 0 holds an EditText; after setupButtons, for example, slot 0
		// holds a Button.
		View child = findViewById(buttonIds[0]);
		if (child instanceof EditText) {
			return (EditText) child;
		}
		return null;
	}

	public int[] getIDs() {
		// Returns the toolbar's own array, not a copy, so a caller's writes change its stored ids.
		return buttonIds;
	}

	/**
	 * Compare-and-set loop that retries if another thread moves the counter between the read and
	 * the write. Values run from 1 to 0x00ffffff; when the counter holds 0x00ffffff, that value is
	 * returned and the counter goes back to 1.
	 */
	public static int generateId() {
		for (;;) {
			final int result = idCounter.get();
			int newValue = result + 1;
			if (newValue > 0x00ffffff)
				newValue = 1; // Roll over to 1, not 0.
			if (idCounter.compareAndSet(result, newValue)) {
				return result;
			}
		}
	}
}
