/*
 * Bottom reader menu, built by inflating one of two layouts chosen by a screen mode. inflateMenu
 * must run before anything else: it binds the buttons, progress views and animations that every
 * other method and getter reads, and the update methods skip any view that mode's layout lacks.
 * The update methods restyle buttons to match reader state. updateOrientation and updateSeeMode
 * also write the static MyApplication.pageIndex and chapterIndex, so calling them changes state
 * shared outside this view. The "more" panel's open state is tracked in a flag that toggleMoreMenu
 * reads.
 */
package com.jaldato.newcomics.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.MyApplication;

public class ReaderMenuBottomView extends RelativeLayout {

    private Button captureBtn;
    private Button lightBtn;
    private Button orientationBtn;
    private Button shareBtn;
    private Button commentBtn;
    private Button seeModeBtn;
    private Context context;
    private Button pageModeBtn;
    private Button moreBtn;
    private LinearLayout moreMenuLayout;
    private ImageView moreMenuMark;
    /**
     * Mirrors the more panel's visibility; it starts from the layout's own visibility and changes
     * only through showMoreMenu and hideMoreMenu.
     */
    private boolean moreMenuShown = false;

    /**
     * Loaded only outside the layout editor; showMenu and hideMenu play them.
     */
    public Animation inAnimation;
    public Animation outAnimation;

    // Seek bar for progress
    protected SeekBar progressSeekBar;
    protected TextView progressText;
    protected TextView pagesText;
    private ImageView lightMarkImg;

    public ReaderMenuBottomView(Context context) {
        this(context, null);
    }

    public ReaderMenuBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Must be called once after construction, because the constructor only stores the context.
     * Modes 0 and 1 share the portrait layout and mode 2 uses the landscape one. Any other value
     * inflates nothing, so every findViewById below returns null and the null-checked update
     * methods do nothing.
     */
    public void inflateMenu(int screenMode) {
        if (0 == screenMode || 1 == screenMode ) {
            LayoutInflater.from(context).inflate(R.layout.portrait_reader_menu_bottom, this, true);

            // Bind left-right readable button
            pageModeBtn = (Button) findViewById(R.id.btn_left_right);

            // Bind on_off button
            moreBtn = (Button) findViewById(R.id.btn_more);
            moreMenuLayout = (LinearLayout) findViewById(R.id.llayout_moreMenu);
            moreMenuMark = (ImageView) findViewById(R.id.img_moreMenuMark);
            // Seeding the flag from the inflated layout keeps the first toggle correct whether the
            // panel starts visible or hidden.
            moreMenuShown = moreMenuLayout.getVisibility() == View.VISIBLE;
            moreBtn.setOnClickListener(new ReaderMenuBottomClickListener(this));

            // Mode 1 uses the portrait layout with the left-right button disabled and dimmed to an
            // alpha of 100 out of 255.
            if (1 == screenMode) {
                pageModeBtn.setEnabled(false);
                pageModeBtn.getBackground().setAlpha(100);
                pageModeBtn.setTextColor(context.getResources().getColor(R.color.xmh_transgray));
            }

        } else if (2 == screenMode) {
            // The landscape layout binds no page-mode or more-menu views, so in mode 2 those
            // fields stay null and updatePageMode and the more-menu methods do nothing.
            LayoutInflater.from(context).inflate(R.layout.landscape_reader_menu_bottom, this,
                    true);
        }

        // Bind progress views
        findProgressViews();

        // Find mode buttons
        captureBtn = (Button) findViewById(R.id.btn_screen_cut);
        lightBtn = (Button) findViewById(R.id.btn_light);
        orientationBtn = (Button) findViewById(R.id.btn_orientation);
        shareBtn = (Button) findViewById(R.id.btn_comic_share);
        commentBtn = (Button) findViewById(R.id.btn_comment);
        seeModeBtn = (Button) findViewById(R.id.btn_see_mode);

        lightMarkImg = (ImageView) findViewById(R.id.img_lightMark);

        if (!isInEditMode()) {
            inAnimation = AnimationUtils.loadAnimation(context, R.anim.reader_menu_bottom_in);
            outAnimation = AnimationUtils.loadAnimation(context, R.anim.reader_menu_bottom_out);
        }

        // Always resets the orientation button to its portrait-state style, which also writes
        // MyApplication.pageIndex = 0 whenever that button exists.
        updateOrientation(0);

    }

    /**
     * Bind progress seek bar and text
     */
    protected void findProgressViews() {
        progressSeekBar = (SeekBar) findViewById(R.id.seekBar_progress);
        progressText = (TextView) findViewById(R.id.txt_progress);
        pagesText = (TextView) findViewById(R.id.txt_pages);
    }

    /**
     * Update progress seek bar and related text views
     */
    public void updateProgress(int position, int pages) {
        // position is zero-based while the label is one-based. For example, position 4 with pages
        // 20 shows "5" and "20" and puts the seek bar at 4.
        if (progressText != null) {
            progressText.setText(String.valueOf(position + 1));
        }

        if (pagesText != null) {
            pagesText.setText(String.valueOf(pages));
        }

        if (progressSeekBar != null) {
            progressSeekBar.setProgress(position);
        }
    }

    /**
     * Update orientation button's resource
     *
     * @param orientation
     */
    public void updateOrientation(int orientation) {
        // 0 selects the landscape-switch look and pageIndex 0; any other value selects the
        // portrait-switch look and pageIndex 1. Nothing is written when the layout has no
        // orientation button.
        if (orientationBtn != null) {
            if (orientation != 0) {
                orientationBtn
                        .setBackgroundResource(R.drawable.reader_bottommenu_portrait_selector);
                orientationBtn.setText(getResources().getString(R.string.reader_portscreen));
                MyApplication.pageIndex=1;
            } else {
                orientationBtn
                        .setBackgroundResource(R.drawable.reader_bottommenu_landscape_selector);
                orientationBtn.setText(getResources().getString(R.string.reader_landscreen));
                MyApplication.pageIndex=0;
            }
        }
    }

    /**
     * Update see mode button's resource
     *
     * @param orientation
     */
    public void updateSeeMode(int orientation) {
        // Only 1 gives the smooth-viewing label and chapterIndex 1; every other value gives the
        // high-definition label and chapterIndex 0.
        if (seeModeBtn != null) {
            if (orientation== 1) {
                seeModeBtn.setBackgroundResource(R.drawable.reader_see_h);
                seeModeBtn.setText(getResources().getString(R.string.reader_see_smooth));
                MyApplication.chapterIndex=1;
            } else {
                seeModeBtn.setBackgroundResource(R.drawable.reader_see_n);
                seeModeBtn.setText(getResources().getString(R.string.reader_see_highDef));
                MyApplication.chapterIndex=0;
            }
        }
    }


    /**
     * Update page mode button's resource
     *
     * @param position
     */
    public void updatePageMode(int position) {
        // Only 0 and 1 restyle the button; any other position leaves its current look unchanged.
        if (pageModeBtn != null) {
            if (position== 0) {
                pageModeBtn.setBackgroundResource(R.drawable.reader_read_left);
                pageModeBtn.setText(R.string.reader_left_read);
            }
            if(1 == position) {
                pageModeBtn.setBackgroundResource(R.drawable.reader_read_right);
                pageModeBtn.setText(R.string.reader_right_read);
            }
        }
    }

    /**
     * Show or hide "more menu"
     */
    public void toggleMoreMenu() {
        // Calls through the show and hide methods so the flag and the views change together.
        if (moreMenuShown) {
            hideMoreMenu();
        } else {
            showMoreMenu();
        }
    }

    /**
     * Show "more menu"
     */
    public void showMoreMenu() {
        // With no more-menu views bound, as in landscape, the flag is left untouched, so toggling
        // stays a no-op.
        if (moreMenuLayout != null && moreMenuMark != null) {
            moreMenuLayout.setVisibility(View.VISIBLE);
            moreMenuMark.setVisibility(View.VISIBLE);
            moreMenuShown = true;
        }
    }

    /**
     * Hide "more menu"
     */
    public void hideMoreMenu() {
        if (moreMenuLayout != null && moreMenuMark != null) {
            moreMenuLayout.setVisibility(GONE);
            moreMenuMark.setVisibility(GONE);
            moreMenuShown = false;
        }
    }

    public ImageView getLightMarkImg() {
        return lightMarkImg;
    }

    public Button getCaptureBtn() {
        return captureBtn;
    }

    public Button getLightBtn() {
        return lightBtn;
    }

    public Button getOrientationBtn() {
        return orientationBtn;
    }

    public Button getShareBtn() {
        return shareBtn;
    }

    public Button getCommentBtn() {
        return commentBtn;
    }

    public Button getSeeModeBtn() {
        return seeModeBtn;
    }

    public Button getPageModeBtn() {
        return pageModeBtn;
    }

    /**
     * Visibility is set first so the in-animation plays on a visible view. hideMenu sets
     * INVISIBLE, not GONE, so the view keeps its layout space.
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
     * Called when the modify guide is dismissed. This menu shows no modify state of its own, so
     * only the "more" panel is closed to leave the page in view.
     */
    public void resetModifyState() {
        hideMoreMenu();
    }
}
