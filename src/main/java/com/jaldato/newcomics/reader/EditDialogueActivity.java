/*
 * Lets the user place, edit and save text boxes of dialogue over one comic page image. onCreate
 * reads the work, chapter and page ids and the image URL from the intent, then initViews builds
 * the bottom, edit and input toolbars and a draggable bounding box, restores the page's saved
 * dialogues from the database and starts loading the image behind a loading page. Touches on the
 * image clear the current selection and show the bottom menu, and toolbar clicks all go through
 * onClick to delete, resize, convert or edit the selected box. onDestroy writes every non-empty
 * text view back to the database, replacing the page's previous set.
 */
package com.jaldato.newcomics.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.common.DraggableBoxView;
import com.jaldato.newcomics.common.ImageTailor;
import com.jaldato.newcomics.common.SafeHandler;
import com.jaldato.newcomics.common.ToolbarLayout;
import com.jaldato.newcomics.common.VerticalTextView;
import com.jaldato.newcomics.data.Dialogue;
import com.jaldato.newcomics.data.ImagePath;
import com.jaldato.newcomics.util.LoadingViews;
import com.jaldato.newcomics.util.ScreenCapture;

import java.util.ArrayList;

/**
 * Serves as the Handler callback (handleMessage reloads the image), the click listener for every
 * toolbar button and the back button, and the touch listener for the comic image.
 */
public class EditDialogueActivity extends Activity implements Handler.Callback, View.OnClickListener, View.OnTouchListener {

	// post delayed event
	private final static int POST_MESSAGE_DELAYED = 1;

	// loading view in reader view
	RelativeLayout loadingPage;
	ImageView loadingImage;
	TextView loadingText;
	SafeHandler loadingHelper;

	// root layout
	public ViewGroup rootLayout;

	// place holder
	View placeholderView = null;

	// bars
	int editBarIds[];
	/**
	 * Filled from each ToolbarLayout's getIDs; onClick compares the clicked id against fixed
	 * indexes of these arrays, so the order of buttons set up in initViews decides which action
	 * each index triggers.
	 */
	int inputBarIds[];
	int bottomBarIds[];
	public ToolbarLayout bottomBar;
	public ToolbarLayout editBar;
	public ToolbarLayout inputBar;
	/**
	 * Frames the selected text view; initViews links it to editBar and inputBar, and
	 * selectTextView and addTextView change which view it is bound to.
	 */
	public DraggableBoxView boundingView;
	public ImageTailor dialogueTailor;
	protected ImageView modifyTip;

	boolean fadeEnabled = true;
	boolean fadeRunning = false;

	private final int dragThreshold = 45;

	/** 键盘是否可见 */
	boolean keyboardVisible = false;

	Typeface typeface = null;

	// intent extras
	int workId = 1, chapterId = 1, pageNumber = 1;
	String imageUrl = "http://cdn.example/132092900/1/m/3_c9a87d06b487673e.jpg";

	// various views
	ImageView comicView = null;

	// fixed sizes
	final int barWidth = 220;
	final int minBarHeight = 140;
	final int inputBarHeight = 660;
	/**
	 * Replaced in initViews by the inputbar_btn_height dimension; setInputBarHeight subtracts it
	 * to size the EditText.
	 */
	private int inputBtnHeight = 160;

	SafeHandler dialogueHelperCache = new SafeHandler();

	// edit mode
	boolean editMode = false;

	// variables for judging long press
	private long touchDownTime = 0, touchUpTime = 0;

	// flag detect the brain mode is on
	private boolean brainModeOn = false;

	// flag indicates the dialogues are loaded
	private boolean dialogueLoaded = false;

	private Handler handler = new Handler();

	private boolean menuShown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both window settings must come before setContentView, which Android requires for
		// requestWindowFeature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_dialogue_edit);

		loadingHelper = new SafeHandler(this);

		// retrieve intent
		Intent intent = getIntent();
		// Each id falls back to 1 when the extra is missing; together the three ids key the
		// dialogue rows that loadDialogues and saveDialogues read and write.
		workId = intent.getIntExtra("wid", 1);
		chapterId = intent.getIntExtra("cid", 1);
		pageNumber = intent.getIntExtra("pageNO", 1);
		imageUrl = intent.getStringExtra("url");
		if (null == imageUrl) {
			imageUrl = "http://cdn.example/132092900/1/m/3_c9a87d06b487673e.jpg";
		}

		// initialize views
		initViews();
		// ADJUST_RESIZE makes the window shrink when the soft keyboard opens, so the root is laid
		// out again and the global layout listener added in initViews is called.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs while rootLayout still holds its children, so the text views on screen at close are
		// what gets stored.
		saveDialogues();

		loadingHelper.removeCallbacks(null);
		dialogueHelperCache.removeCallbacks(null);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Children are added to rootLayout in a fixed order: bottom bar, bounding box, edit bar, input
	 * bar, then the restored text views; later children draw on top, which is why views are raised
	 * with bringToFront wherever stacking matters.
	 */
	protected void initViews() {
		modifyTip = (ImageView) findViewById(R.id.modify_course);

		// create the comic image view
		comicView = (ImageView) findViewById(R.id.comicwork);
		comicView.setOnTouchListener(this);

		// create root layout
		rootLayout = (ViewGroup) findViewById(R.id.root);

		// create bottom bar

		bottomBar = new ToolbarLayout(this);
		bottomBar.setBackgroundResource(R.drawable.dialogue_bottombar);
		int barHeight = (int) getResources().getDimension(R.dimen.bottombar_height);
		LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight);
		// -1 equals RelativeLayout.TRUE, so this pins the bar to the parent's bottom edge.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		bottomBar.setLayoutParams(params);
		bottomBarIds = bottomBar.getIDs();
		rootLayout.addView(bottomBar);

		bottomBar.setupButtons("取消", R.drawable.modifycontent_auto, R.drawable.modifycontent_auto, "完成", this);
		// 249 of 255 leaves the bar almost opaque.
		bottomBar.getBackground().setAlpha(249);

		 boundingView = new DraggableBoxView(this);
		 LayoutParams draggerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
		 ViewGroup.LayoutParams.WRAP_CONTENT);
		 // Starting position only; selectTextView and continueModify move the box before it is
		 // shown.
		 draggerParams.leftMargin = 300;
		 draggerParams.topMargin = 400;

		 boundingView.setLayoutParams(draggerParams);
		 boundingView.setVisibility(View.GONE);
		 rootLayout.addView(boundingView);
		
		// create editor bar
		
		 editBar = new ToolbarLayout(this);

		 editBar.setBackgroundResource(R.drawable.dialogue_editbar);
		 barHeight = (int) getResources().getDimension(R.dimen.editbar_height);
		 // Width is four bar heights to fit the four icon buttons set up below; a 100 px bar
		 // height gives a 400 x 100 bar.
		 params = new RelativeLayout.LayoutParams(barHeight * 4, barHeight);
		 params.leftMargin = 300;
		 params.topMargin = 700;
		
		 editBar.setLayoutParams(params);
		 boundingView.setBoundingToolbar(editBar);
		
		 editBar.setupIconButtons(R.drawable.edit_auto, R.drawable.edit_hover, R.drawable.vertical_auto,
		 R.drawable.vertical_hover, R.drawable.font_middle_auto, R.drawable.font_middle_hover,
		 R.drawable.rubber_auto, R.drawable.rubber_hover, this);
		
		 editBarIds = editBar.getIDs();
		 editBar.setVisibility(View.GONE);
		 rootLayout.addView(editBar);

		// create input bar
		inputBar = new ToolbarLayout(this);
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, inputBarHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		inputBarIds = inputBar.getIDs();
		inputBar.setLayoutParams(params);
		inputBar.setVisibility(View.GONE);
		boundingView.setBoundingInputbar(inputBar);
		rootLayout.addView(inputBar);

		// Must run before addInputBar and before any setInputBarHeight call, both of which use
		// this height.
		inputBtnHeight = (int) getResources().getDimension(R.dimen.inputbar_btn_height);
		inputBar.addInputBar(400, inputBtnHeight, this);

		inputBar.getBackground().setAlpha(249);

		ViewTreeObserver observer = rootLayout.getViewTreeObserver();

		observer.addOnGlobalLayoutListener(new DialogueKeyboardLayoutListener(this));

		// load dialogues
		loadDialogues();

		// loading page
		loadingPage = (RelativeLayout) findViewById(R.id.loadingpage);
		// Raised last so the loading page covers the toolbars and restored dialogues until the
		// image arrives.
		loadingPage.bringToFront();
		loadingText = (TextView) loadingPage.findViewById(R.id.loading_text);
		((ImageView) findViewById(R.id.btn_back)).setOnClickListener(this);
		loadingImage = (ImageView) loadingPage.findViewById(R.id.loading);
		loadingImage.setOnClickListener(new DialogueSendClickListener(this));
		LoadingViews.showLoading(this, loadingPage, loadingImage, loadingText, null);

		loadComicImage(imageUrl);
	}

	/**
	 * Resizes the input bar and stretches its EditText to fill what the buttons leave; with h =
	 * 660 and a 160 px button row the EditText gets 500 px.
	 */
	public void setInputBarHeight(int h) {
		LayoutParams params = (LayoutParams) inputBar.getLayoutParams();
		params.height = h;
		inputBar.setLayoutParams(params);
		EditText input = inputBar.getEditText();
		if (null != input) {
			// maximal match the input bar
			params = (LayoutParams) input.getLayoutParams();
			params.height = h - inputBtnHeight;
			input.setLayoutParams(params);
		}
	}

	/**
	 * Hides the loading page and shows the tip image while the activity-private preference
	 * modify_03 is still unset (it defaults to true).
	 */
	final void hideLoadingAndShowTip() {
		((RelativeLayout) findViewById(R.id.loadingpage)).setVisibility(View.GONE);
		SharedPreferences settings = getPreferences(0);

		if (settings.getBoolean("modify_03", true)) {
			modifyTip.setVisibility(View.VISIBLE);
			modifyTip.bringToFront();
			modifyTip.setOnClickListener(new ModifyHintListener(this));
		}

	}

	private void loadComicImage(String url) {
		AppBootstrap.imageLoader.loadImage(url, new DialogueImageListener(this));
	}

	/**
	 * Each touch on the image while the input bar is hidden clears the selection, and any touch
	 * shows the bottom bar if it is gone. In editMode, an ACTION_UP more than 500 ms after
	 * ACTION_DOWN counts as a long press: down at 1000 ms and up at 1600 ms gives 600 > 500 and
	 * opens the text tip at the raw screen point. Returning true consumes ACTION_DOWN, which
	 * Android needs before it sends the matching ACTION_UP.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (v.getId() == R.id.comicwork) {
			if (inputBar.getVisibility() == View.GONE) {
				boundingView.setVisibility(View.GONE);
				editBar.setVisibility(View.GONE);

				View boundingView2 = boundingView.getBoundingTextView();
					if (boundingView2 instanceof OutlinedTextView) {
						((OutlinedTextView) boundingView2).release();
					}
					boundingView.setBoundingTextView(null);
			}

		}
		if (this.bottomBar.getVisibility() == View.GONE) {
			showMenu();
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchDownTime = System.currentTimeMillis();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			touchUpTime = System.currentTimeMillis();
			if ((touchUpTime - touchDownTime) > 500 && this.editMode) {
				showBrainModeTipAt((int) event.getRawX(), (int) event.getRawY());
				touchDownTime = 0;
				touchUpTime = 0;
			}
			else {
				touchDownTime = touchUpTime;
			}
		}
		return true;
	}

	/**
	 * TextView is checked first, so a view that matches both types takes the TextView path; other
	 * views are left unchanged.
	 */
	protected void setViewText(View v, String text) {
		if (v instanceof TextView) {
			((TextView) v).setText(text);
		} else if (v instanceof VerticalTextView) {
			((VerticalTextView) v).setText(text);
		}
	}

	/**
	 * Other view types yield an empty string, which saveDialogues treats as nothing to store.
	 */
	protected String getViewText(View v) {
		return v instanceof TextView ? ((TextView) v).getText().toString()
				: (v instanceof VerticalTextView ? ((VerticalTextView) v).getText() : "");
	}

	/**
	 * TextView sizes are in pixels and truncated to int; other views give 0.
	 */
	protected int getViewTextSize(View v) {
		return v instanceof TextView ? (int) ((TextView) v).getTextSize()
				: (v instanceof VerticalTextView ? ((VerticalTextView) v).getTextSize() : 0);
	}

	/**
	 * Rebuilds one view per stored Dialogue at its stored margins and size: vertical rows become
	 * VerticalTextView, others OutlinedTextView with the size read as pixels, matching the pixel
	 * size saveDialogues stores. A null result adds nothing.
	 */
	private void loadDialogues() {
		ArrayList<Dialogue> elems = (ArrayList<Dialogue>) AppBootstrap.databaseHelper.loadDialogues(workId, chapterId, pageNumber);
		if (null != elems) {
			for (int i = 0; i < elems.size(); ++i) {
				Dialogue e = elems.get(i);
				View child;
				if (e.vertical) {
					child = new VerticalTextView(this);
					((VerticalTextView) child).setTextSize(e.textSize);
				} else {
					child = new OutlinedTextView(this);
					((OutlinedTextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, e.textSize);
				}
				// Restored views get DialogueClickListener, while views made by addTextView get
				// EditDialogueClickListener.
				child.setOnClickListener(new DialogueClickListener(this));
				LayoutParams params = new RelativeLayout.LayoutParams(e.width, e.height);
				params.leftMargin = e.leftMargin;
				params.topMargin = e.topMargin;
				child.setLayoutParams(params);
				setViewText(child, e.text);
				rootLayout.addView(child);
			}
		}
	}

	/**
	 * Scans only direct children of rootLayout and keeps text views with non-empty text, recording
	 * position, size, text, pixel text size and orientation.
	 */
	private void saveDialogues() {
		int cnt = rootLayout.getChildCount();
		ArrayList<Dialogue> elems = new ArrayList<Dialogue>();
		for (int i = 0; i < cnt; ++i) {
			View child = rootLayout.getChildAt(i);
			if (child instanceof VerticalTextView || child instanceof TextView) {
				Dialogue e = new Dialogue();
				e.comicId = workId;
				e.chapterId = chapterId;
				e.pageNo = pageNumber;
				e.imageUrl = imageUrl;
				e.vertical = (child instanceof VerticalTextView);

				// Every text view added in this class gets RelativeLayout params, so this cast
				// holds for them.
				LayoutParams params = (LayoutParams) child.getLayoutParams();
				e.leftMargin = params.leftMargin;
				e.topMargin = params.topMargin;
				e.width = params.width;
				e.height = params.height;

				e.text = getViewText(child);
				if (e.text.length() == 0)
					continue;
				e.textSize = getViewTextSize(child);
				Log.d("comic", "found elem " + e.text);
				elems.add(e);
			}
		}

		// The page's old rows are deleted first so saving never duplicates them; when no box has
		// text, the page ends up with no stored dialogues.
		AppBootstrap.databaseHelper.deleteDialogues(workId, chapterId, pageNumber);
		if (elems.size() > 0) {
			AppBootstrap.databaseHelper.saveDialogues(elems);
		}
	}

	/**
	 * With null params the view gets the default dragger size and the bounding box's current
	 * margins; with given params those are reused as they are. The new view is bound to the box
	 * before it is added, and the box is then raised above it.
	 */
	private void addTextView(boolean vertical, String text, LayoutParams params, int textSize) {
		View child;
		if (vertical) {
			child = new VerticalTextView(this);
			((VerticalTextView) child).setText(text);
			((VerticalTextView) child).setTextSize(textSize);
		} else {
			child = new OutlinedTextView(this);
			((OutlinedTextView) child).setText(text);
			((OutlinedTextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
		child.setOnClickListener(new EditDialogueClickListener(this));
		if (null == params) {
			params = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.def_dragger_width),
					(int) getResources().getDimension(R.dimen.def_dragger_height));
			LayoutParams paramsOld = (LayoutParams) boundingView.getLayoutParams();
			params.leftMargin = paramsOld.leftMargin;
			params.topMargin = paramsOld.topMargin;
			child.setLayoutParams(params);
		} else {
			child.setLayoutParams(params);
		}
		this.boundingView.setBoundingTextView(child);
		this.rootLayout.addView(child);

		this.boundingView.bringToFront();
		child.postInvalidate();
	}

	/**
	 * onDraw paints the text twice: first white with a 4 px FILL_AND_STROKE stroke, then black
	 * fill over it, so the text shows black with a white outline.
	 */
	private class OutlinedTextView extends TextView {
		public OutlinedTextView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas c) {
			setTextColor(Color.WHITE);
			TextPaint p = getPaint();
			p.setStrokeWidth(4);
			p.setStyle(Paint.Style.FILL_AND_STROKE);
			p.setColor(Color.WHITE);
			super.onDraw(c);

			p.setColor(Color.BLACK);
			p.setStyle(Paint.Style.FILL);
			setTextColor(Color.BLACK);
			super.onDraw(c);
		}

		public void release(){
		}
		
		/**
		 * Fits the measured size to the layout params. If the params are wider than the text, the
		 * text's own size is kept; if narrower, the params width is used and the height is
		 * estimated from wrapped lines, capped at the params height; if the measured width is 0 or
		 * equal, height is 1.1 times lineHeight times lineCount, capped likewise. Params widths of
		 * 0 or below fall through all three cases only when the measured width is non-zero and
		 * different, and then the super result stays.
		 */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			int measuredHeight = this.getMeasuredHeight();
			int measuredWidth = this.getMeasuredWidth();

			LayoutParams params = (LayoutParams) getLayoutParams();
			int width = params.width;
			int height = params.height;

			if (width > measuredWidth && measuredWidth > 0) {
				// when labelWidth>textWidth
				setMeasuredDimension(measuredWidth, measuredHeight);
			} else if (width < measuredWidth && width > 0) {
				// when labelWidth<textWidth
				int lineHeight = getLineHeight();
				// (measuredWidth - 1) / width is the wrapped line count minus one; measuredWidth
				// 500 and width 200 give 2 + 2 = 4 lines, so with 40 px lines the height is
				// min(height, 160).
				int line = 2 + (measuredWidth - 1) / width;
				setMeasuredDimension(width, Math.min(height, line * lineHeight));
			} else if (measuredWidth == 0 || width == measuredWidth) {
				setMeasuredDimension(width, Math.min(height, ((int) (getLineHeight() * getLineCount() * 1.1))));
			}
		}
	}

	/**
	 * Does nothing while the tailor view is visible. Otherwise moves the box to the view's
	 * laid-out left and top, sizes it from the view's params, and shows the box and edit bar on
	 * top.
	 */
	final void selectTextView(View v) {
		if (null != dialogueTailor) {
			if (null != dialogueTailor) {
				if (dialogueTailor.getVisibility() == View.VISIBLE) {
					return;
				}
			}
		}

		v.bringToFront();
		boundingView.setBoundingTextView(v);
		LayoutParams draggerParams = (LayoutParams) boundingView.getLayoutParams();
		LayoutParams contentParams = (LayoutParams) v.getLayoutParams();
		draggerParams.leftMargin = v.getLeft();
		draggerParams.topMargin = v.getTop();
		boundingView.setLayoutParams(draggerParams);
		boundingView.setSize(contentParams.width, contentParams.height);

		boundingView.setVisibility(View.VISIBLE);

		boundingView.bringToFront();
		boundingView.alignToolbar();
		boundingView.postInvalidate();

		editBar.setVisibility(View.VISIBLE);
		editBar.bringToFront();
		editBar.postInvalidate();
	}

	/**
	 * The three id checks are separate ifs, so each click is tested against every bar; the bottom
	 * bar reacts only in editMode.
	 */
	@Override
	public void onClick(View v) {
		Log.d("comic", (String) null + "onclick happen");
		new ImageTailor(this, null);
		int id = v.getId();

		if (null != bottomBarIds && this.editMode) {
			// finish leads to onDestroy, which still saves the dialogues.
			if (id == bottomBarIds[0] || id == R.id.btn_back) {
				this.finish();
			} else if (id == bottomBarIds[1]) {
				showBrainModeTip();
			} else if (id == bottomBarIds[2]) {
				// finish edit
				boundingView.setVisibility(View.GONE);
				// Finishing hides the box and all bars and opens the tailor; the first time, the
				// modify_share preference is also cleared and the tip hidden.
				editBar.setVisibility(View.GONE);
				inputBar.setVisibility(View.GONE);
				bottomBar.setVisibility(View.GONE);

				SharedPreferences settings = getPreferences(0);

				if (settings.getBoolean("modify_share", true)) {
					modifyTip.setVisibility(View.GONE);
					if (getPreferences(0) != null) {
						SharedPreferences.Editor editor = getPreferences(0).edit();

						editor.putBoolean("modify_share", false);
						editor.commit();
					}
					showDialogueTailor();
				} else {
					showDialogueTailor();
				}
			}
		}
		if (null != editBarIds) {
			// Delete button: removes the bound text view and hides the box and edit bar.
			if (id == editBarIds[3]) {
				rootLayout.removeView(boundingView.getBoundingTextView());
				boundingView.setVisibility(View.GONE);
				editBar.setVisibility(View.GONE);
			} else if (id == editBarIds[2]) {
				View textView = boundingView.getBoundingTextView();
				// Font size button: vertical views step through stepTextSize; horizontal views add
				// stepFontSize to their pixel size and wrap to smallFontSize once the result
				// exceeds inputTextSize, so repeated taps cycle from small to large.
				float changeSize = ToolbarLayout.stepFontSize;
				if (textView instanceof VerticalTextView) {
					((VerticalTextView) textView).stepTextSize(changeSize);
					if (null != editBar) {
						editBar.setFontSizeIcon(((VerticalTextView) textView).getTextSize());
					}
				} else if (textView instanceof TextView) {
					TextView t = (TextView) textView;
					changeSize = changeSize + t.getTextSize();
					if (changeSize > ToolbarLayout.inputTextSize) {
						changeSize = ToolbarLayout.smallFontSize;
					}
					((TextView) textView).setTextSize(TypedValue.COMPLEX_UNIT_PX, changeSize);
					if (null != editBar) {
						editBar.setFontSizeIcon((int) changeSize);
					}
				}
				textView.invalidate();
			} else if (id == editBarIds[1]) {
				// A horizontal view is rebuilt vertical (inputLarge becomes addTextView's vertical
				// flag) and a vertical one horizontal, so this button toggles orientation; the
				// edit bar is raised again since addTextView raised the box.
				convertBoundingView(false, true);
				editBar.bringToFront();

			} else if (id == editBarIds[0]) {
				boundingView.showEditor();
			}
		}

		if (null != inputBarIds) {
			// Buttons 1 and 3 both hide the keyboard and input bar; only button 3 writes the input
			// into the bound box.
			if (id == inputBarIds[1] || id == inputBarIds[3]) {
				EditText edit = inputBar.getEditText();
				InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
				// hide the input panel
				imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
				this.keyboardVisible = false;

				this.inputBar.setVisibility(View.GONE);
				if (null != edit && id == inputBarIds[3]) {
					// Empty input falls back to the hint text.
					if (edit.getEditableText().toString().equals("")) {
						this.boundingView.setText(edit.getHint().toString());
					} else {
						this.boundingView.setText(edit.getEditableText().toString());
					}
				}
			} else if (id == inputBarIds[2]) {
				EditText edit = inputBar.getEditText();
				if (null != edit) {
					edit.setText("");
				}
			}
		}
	}

	/**
	 * Hands a screen capture to the tailor and shows it; if the view or bitmap is missing nothing
	 * appears, and while it is visible selectTextView ignores taps.
	 */
	private void showDialogueTailor() {
		dialogueTailor = (ImageTailor) findViewById(R.id.dialoguetailor);
		if (null != dialogueTailor) {
			Bitmap bm = ScreenCapture.capture(this);
			if (null != bm) {
				dialogueTailor.setBitmap(bm, 2);
				dialogueTailor.setVisibility(View.VISIBLE);
				dialogueTailor.setScreenMode(0);
			}
		}
	}

	/**
	 * Replaces the bound view with a new one of the chosen orientation, keeping its text, size and
	 * the same LayoutParams object; addTextView rebinds the box to the new view before the old one
	 * is removed.
	 */
	public void convertBoundingView(boolean vertical, boolean inputLarge) {
		View textView = boundingView.getBoundingTextView();
		if (textView instanceof VerticalTextView) {
			addTextView(vertical, ((VerticalTextView) textView).getText(),
					(LayoutParams) textView.getLayoutParams(), ((VerticalTextView) textView).getTextSize());
		} else if (textView instanceof TextView) {
			addTextView(inputLarge, ((TextView) textView).getText().toString(), (LayoutParams) textView.getLayoutParams(),
					(int) ((TextView) textView).getTextSize());
		}
		rootLayout.removeView(textView);
	}

	/**
	 * Shows the tip while modify_05 is unset; otherwise adds a text box at the box's reset
	 * position.
	 */
	private void showBrainModeTip() {
		SharedPreferences settings = getPreferences(0);
		if (settings.getBoolean("modify_05", true)) {
			modifyTip.setVisibility(View.VISIBLE);
			modifyTip.setImageResource(R.drawable.course_modify_05);
			modifyTip.bringToFront();
			modifyTip.setOnClickListener(new ModifyHintClickListener(this));
		} else {
			continueModify(0, 0);
		}
	}

	/**
	 * New text takes the size of the currently bound view, or smallFontSize plus stepFontSize when
	 * none is bound. An x or y of 0 means no point was given, so a point on row or column 0 also
	 * resets the position.
	 */
	void continueModify(int x, int y) {
		int textSize = ToolbarLayout.smallFontSize + ToolbarLayout.stepFontSize;
		if (this.boundingView.getBoundingTextView() != null) {
			textSize = this.getViewTextSize(this.boundingView.getBoundingTextView());
		}
		if (x == 0 || y == 0) {
			boundingView.resetPosition();
		} else {
			boundingView.moveTo(x, y);
		}
		boundingView.bringToFront();
		editBar.bringToFront();
		boundingView.setVisibility(View.VISIBLE);
		this.editBar.setVisibility(View.VISIBLE);
		addTextView(true, "开启脑洞模式", null, textSize);
	}

	/**
	 * Same as showBrainModeTip, but passes the touch point on to the tip's click listener.
	 */
	private void showBrainModeTipAt(int x, int y) {
		SharedPreferences settings = getPreferences(0);
		if (settings.getBoolean("modify_05", true)) {
			modifyTip.setVisibility(View.VISIBLE);
			modifyTip.setImageResource(R.drawable.course_modify_05);
			modifyTip.bringToFront();
			modifyTip.setOnClickListener(new ModifyHintPositionClickListener(this, x, y));
		} else {
			continueModify(x, y);
		}
	}

	/**
	 * Every message is reported handled; only POST_MESSAGE_DELAYED acts, by loading the page image
	 * again.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case POST_MESSAGE_DELAYED:
			loadComicImage(imageUrl);
			break;
		}
		return true;
	}
	
	/**
	 * Slides the bottom bar in and raises it above the other children.
	 */
	public void showMenu() {
		this.bottomBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.reader_menu_bottom_in));
		this.bottomBar.setVisibility(View.VISIBLE);
		this.bottomBar.bringToFront();
		menuShown = false;
	}
	
	/**
	 * Builds a fresh key from the current ids on each call.
	 */
	public ImagePath currentPageKey() {
		ImagePath p = new ImagePath();
		p.chapterNo = this.chapterId;
		p.comicId = this.workId;
		p.pageNo = this.pageNumber;
		return p;
	}


}
