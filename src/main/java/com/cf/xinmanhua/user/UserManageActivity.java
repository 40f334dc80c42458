/*
 * Runs the user center screen: a header with avatar, name and VIP mark sits over four tabs whose
 * pages live in a ViewPager of fragments. Tab clicks and page swipes both end in selectTab, which
 * recolors the tab row and stores the page in currentFragment. Every touch first passes through
 * detectDirection. Once a move of 10 px or more fixes a direction, dispatchTouchEvent forwards
 * events to currentFragment.onScroll, while handleDrag and scrollHeader slide the header by its
 * top padding and fade the shade view. onResume redraws the login-dependent header from the
 * AppHolder session, and the receiver and red dot registered in onCreate are released in
 * onDestroy.
 */
package com.cf.xinmanhua.user;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.login.UserLoginActivity;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.ComicBrief;
import com.cf.xinmanhua.notice.UnreadDotManager;
import com.cf.xinmanhua.task.TaskManagerActivity;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.home.HomeActivity;
import com.jaldato.newcomics.setting.ComicDownloadMgrActivity;
import com.jaldato.newcomics.setting.MySubcribeActivity;
import com.jaldato.newcomics.setting.SettingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick serves the back, settings, avatar and task buttons, and tells them apart by view id.
 */
public class UserManageActivity extends FragmentActivity implements
        View.OnClickListener {

    private RelativeLayout titleBar;
    private TextView shadeView;
    ImageView backgroundImage;
    public LinearLayout headContainer;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    protected float screenWidth;
    protected float screenHeight;

    private ImageButton backButton, settingButton;

    // 用户名、头像、vip
    private TextView userNameView;
    private ImageView userPicView, vipView;
    //新消息红点
    private ImageView noticeRedDot;

    /**
     * Header top padding when the current gesture began; scrollHeader adds deltaY to it, so a drag
     * continues from wherever the header was left.
     */
    public int startPaddingTop;
    /**
     * Created with this activity at construction, registered for the com.cf.xinmanhua.subscribe
     * action in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver subscribeReceiver = new SubscribeReceiver(this);

    // 当前的fragment
    BroadcastFragment currentFragment = null;
    /**
     * Index i here matches page i of fragments: purchase, browse, subscribe, download.
     */
    private TabHolder[] tabs = new TabHolder[4];

    public interface TouchListener {// 定义一个事件监听的接口
        public void onScroll(MotionEvent ev);
    }

    /**
     * initTabs must run before initViewPager, because initViewPager ends in selectTab, which
     * dereferences every entry of tabs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_manage);

        WindowManager windowManager = getWindowManager();
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();

        backgroundImage = (ImageView) findViewById(R.id.background_image);
        initViews();
        initTabs();
        initViewPager();

        IntentFilter receiverFilter = new IntentFilter();
        receiverFilter.addAction("com.cf.xinmanhua.subscribe");
        registerReceiver(subscribeReceiver, receiverFilter);

        //注册用户中心红点
        noticeRedDot = (ImageView) findViewById(R.id.img_umnotice_reddot);
        // Handed to UnreadDotManager so it can toggle the unread dot; onDestroy removes the same
        // view.
        UnreadDotManager.addView(noticeRedDot);
    }

    @Override
    protected void onDestroy() {
        // Must pair with the registerReceiver call in onCreate; Android throws
        // IllegalArgumentException when unregistering a receiver that is not registered.
        unregisterReceiver(subscribeReceiver);
        if (noticeRedDot != null) {
            UnreadDotManager.removeView(noticeRedDot);
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 初始化控件
     */
    public void initViews() {
        // 三个按钮：返回、个人信息、设置
        titleBar = (RelativeLayout) findViewById(R.id.bar);
        headContainer = (LinearLayout) findViewById(R.id.head_containerssss);
        shadeView = (TextView) findViewById(R.id.transparency_shade);

        backButton = (ImageButton) findViewById(R.id.btn_back);
        settingButton = (ImageButton) findViewById(R.id.btn_set);
        userPicView = (ImageView) findViewById(R.id.userPic);
        userNameView = (TextView) findViewById(R.id.userName);
        vipView = (ImageView) findViewById(R.id.vipPic);
        // The VIP mark is shown only for a logged-in session with a nonzero page count whose
        // downloaded count exceeds its total chapters; otherwise its visibility stays as the
        // layout sets it. onResume repeats this test.
        if (AppHolder.getLoginManager().isLoggedIn()) {
            if (AppHolder.getSession().getPageCount() != 0) {
                if (AppHolder.getSession().getDownloadedCount() > AppHolder.getSession()
                        .getTotalChapters()) {
                    vipView.setVisibility(View.VISIBLE);
                }
            }
        }

        backButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        userPicView.setOnClickListener(this);
        //初始化任务按钮
        ImageButton taskButton = (ImageButton) findViewById(R.id.btn_task);
        taskButton.setOnClickListener(this);
    }

    /**
     * 初始化tab的内容
     */
    public void initTabs() {
        // All four holders must exist before their views are assigned, and indices 0–3 must stay
        // in the same order as the pages added in initViewPager.
        tabs[0] = new TabHolder();
        tabs[1] = new TabHolder();
        tabs[2] = new TabHolder();
        tabs[3] = new TabHolder();

        tabs[0].title = (TextView) findViewById(R.id.tab_title_purchase);
        tabs[0].mark = findViewById(R.id.tab_mark_purchase);
        tabs[1].title = (TextView) findViewById(R.id.tab_title_browse);
        tabs[1].mark = findViewById(R.id.tab_mark_browse);
        tabs[2].title = (TextView) findViewById(R.id.tab_title_subscribe);
        tabs[2].mark = findViewById(R.id.tab_mark_subscribe);
        tabs[3].title = (TextView) findViewById(R.id.tab_title_download);
        tabs[3].mark = findViewById(R.id.tab_mark_download);

        // Each listener captures its own index, so tapping a title jumps to the page with that
        // index.
        tabs[0].title.setOnClickListener(new TabClickListener(0));
        tabs[1].title.setOnClickListener(new TabClickListener(1));
        tabs[2].title.setOnClickListener(new TabClickListener(2));
        tabs[3].title.setOnClickListener(new TabClickListener(3));
    }

    /**
     * Tab点击事件监听
     */
    class TabClickListener implements View.OnClickListener {
        private int tabIndex = 0;

        public TabClickListener(int index) {
            tabIndex = index;
        }

        @Override
        public void onClick(View v) {
            // ViewPager fires onPageSelected only when the page actually changes, so selectTab is
            // also called here to cover a tap on the tab already showing.
            viewPager.setCurrentItem(tabIndex);
            selectTab(tabIndex);
        }
    }

    /**
     * Tab页的视图
     */
    class TabHolder {
        TextView title;
        View mark;
    }

    /**
     * Reads the start page from the start_index extra (default 0). The value must be 0–3, since
     * selectTab indexes tabs and fragments directly. The explicit selectTab covers index 0, where
     * setCurrentItem does not change the page and the listener stays silent.
     */
    public void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager_fragment);// 得到viewpager
        fragments = new ArrayList<Fragment>();

        // Page order must match tabs: purchase, browse, subscribe, download. Each page must be a
        // BroadcastFragment, or the cast in selectTab throws ClassCastException.
        fragments.add(new PurchaseHistoryFragment());
        fragments.add(new BrowseHistoryFragment());
        fragments.add(new MySubcribeActivity());
        fragments.add(new ComicDownloadMgrActivity());

        viewPager.setAdapter(new XmhFragmentPagerAdapter(getSupportFragmentManager(),
                fragments));// 给ViewPager设置适配器
        viewPager.setOnPageChangeListener(new PageChangeListener());// 页面变化时的监听器
        Intent intent = getIntent();
        int index = intent.getIntExtra("start_index", 0);
        viewPager.setCurrentItem(index);
        selectTab(index);
    }

    /**
     * Resets all four titles to gray 0xff787878 with hidden marks, then colors tab i 0xff323232
     * and shows its mark; for i = 2 only the subscribe title is dark. The stored currentFragment
     * is where dispatchTouchEvent sends scroll events.
     */
    public void selectTab(int i) {
        for (int index = 0; index < 4; index++) {
            tabs[index].title.setTextColor(0xff787878);
            tabs[index].mark.setVisibility(View.INVISIBLE);
        }
        tabs[i].title.setTextColor(0xff323232);
        tabs[i].mark.setVisibility(View.VISIBLE);
        currentFragment = (BroadcastFragment) fragments.get(i);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_back:
                // When MyApplication holds no home activity, HomeActivity is started before this
                // one finishes, so closing the user center still leads to the home screen.
                if (MyApplication.homeActivity == null) {
                    intent = new Intent(UserManageActivity.this,
                            HomeActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            // Logged-in users open UserSettingActivity; others go to UserLoginActivity with
            // caller_ismanager set to true.
            case R.id.userPic:
                if (AppHolder.getLoginManager().isLoggedIn()) {
                    intent = new Intent(this, UserSettingActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, UserLoginActivity.class);
                    intent.putExtra("caller_ismanager", true);
                    startActivity(intent);
                }
                break;
            case R.id.btn_set:
                intent = new Intent(this, SettingActivity.class);
                // Started for result with request code 2.
                startActivityForResult(intent, 2);
                break;
            case R.id.btn_task:
                //任务界面
                if (AppHolder.getLoginManager().isLoggedIn()) {
                    // Logged-in users get the task screen; others take the same login route as the
                    // avatar, with caller_ismanager true.
                    intent = new Intent(this, TaskManagerActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, UserLoginActivity.class);
                    intent.putExtra("caller_ismanager", true);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 页面切换监听类
     *
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Every page index 0–3 reaches selectTab, so swiping keeps the tab row and currentFragment
         * in step with the pager; other indices are ignored.
         */
        @Override
        public void onPageSelected(int index) {

            switch (index) {
                case 0:
                    selectTab(index);
                    break;
                case 1:
                    selectTab(index);
                    break;
                case 2:
                case 3:
                    selectTab(index);
                    break;
            }

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }

    /**
     * A null or empty chapter list clears the background. Otherwise the chapterTitle of the first
     * entry goes to the image loader as the image address, with cached thumbnail options and a
     * UserAvatarImageListener bound to this activity.
     */
    public void loadBackground() {
        List<ComicBrief> comicList = AppHolder.getSession().getChapterList();
        if (comicList == null || comicList.size() == 0) {
            backgroundImage.setImageDrawable(null);
        } else {
            AppBootstrap.imageLoader.displayImage(
                    comicList.get(0).chapterTitle,
                    backgroundImage, AppBootstrap.cachedThumbOptions,
                    new UserAvatarImageListener(this));
        }
    }

    /**
     * Runs on every return to the foreground, so the header reflects logins or logouts made on
     * other screens.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (AppHolder.getLoginManager().isLoggedIn()) {
            loadBackground();
            // When getChapterIndex is 4 or 5, the default portrait is shown and getOrigUrl
            // supplies the name, or a single space when null. Any other value loads the portrait
            // from getShareUrl and the name from getShareThemeHide.
            if (4 == AppHolder.getSession().getChapterIndex() || 5 == AppHolder.getSession().getChapterIndex()) {
                String nickName = AppHolder.getSession().getOrigUrl();
                userPicView.setImageResource(R.drawable.btn_portrait_logindefault_selector);
                userNameView.setText((nickName != null) ? nickName : " ");
            } else {
                String nickName = AppHolder.getSession().getShareThemeHide();
                // The same default bitmap serves as both the loading and the failure image for the
                // portrait.
                Bitmap defaultPortrait = BitmapFactory.decodeResource(getResources(),
                        R.drawable.head_portrait_default);

                AppBootstrap.finalBitmap.display(userPicView,
                        AppHolder.getSession().getShareUrl(),
                        defaultPortrait, defaultPortrait);
                // A null name leaves the previous text in place.
                if (nickName != null) {
                    userNameView.setText(nickName);
                }
            }
            if (AppHolder.getSession().getPageCount() != 0) {
                if (AppHolder.getSession().getDownloadedCount() > AppHolder.getSession()
                        .getTotalChapters()) {
                    vipView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // When logged out, the header shows the default portrait, the prompt "tap the avatar
            // to log in", no background and no VIP mark.
            userPicView.setImageResource(R.drawable.head_portrait_selector);
            userNameView.setText("点击头像登录");
            backgroundImage.setImageDrawable(null);
            vipView.setVisibility(View.GONE);
        }

    }

    /**
     * 捕获返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back button: it starts HomeActivity when none is held, finishes, and returns
        // true so the key is consumed. Other keys and key-up events go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {

            Intent intent = null;
            if (MyApplication.homeActivity == null) {
                intent = new Intent(UserManageActivity.this,
                        HomeActivity.class);
                startActivity(intent);
            }

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shrinks the view's scaleY from 1 to 0 over 500 ms; UserManageScaleListener receives each
     * animation frame along with this activity and the view.
     */
    public void scaleYAnimRun(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0f);
        animator.setDuration(500);
        animator.start();
        animator.addUpdateListener(new UserManageScaleListener(this, view));
    }


    /**
     * Stays -1 until the first ACTION_DOWN measures the header; after that it is not measured
     * again.
     */
    public int headHeight = -1;
    public float touchStartX, touchStartY, deltaX, deltaY;
    /**
     * 0 means undecided, 1 horizontal and 2 vertical; it is reset on ACTION_DOWN and by handleDrag
     * on ACTION_UP.
     */
    public int scrollDirection = 0;
    /**
     * Most negative top padding, -(headHeight - title bar height), so at full collapse only a
     * title-bar-tall strip of the header stays visible. A 600 px header under a 150 px bar gives
     * -450.
     */
    public int minScrollOffset = -1;
    /**
     * True from ACTION_DOWN until handleDrag first runs for the gesture.
     */
    public boolean isFirstMove = true;

    /**
     * The new padding is startPaddingTop + deltaY clamped into [minScrollOffset, 0]; with start
     * -100 and deltaY -400, the sum -500 is held at -450. The shade alpha reduces to |paddingTop|
     * / (headHeight - title bar height) using the unclamped sum, so -225 over a 450 range gives
     * 0.5.
     */
    public void scrollHeader(MotionEvent ev) {
        int paddingTop = (int) (startPaddingTop + deltaY);
        if (paddingTop <= 0 && paddingTop >= minScrollOffset) {
            headContainer.setPadding(0, paddingTop, 0, 0);
        } else if (paddingTop > 0) {
            headContainer.setPadding(0, 0, 0, 0);
        } else if (paddingTop < minScrollOffset) {
            headContainer.setPadding(0, minScrollOffset, 0, 0);
        }
        float f = (headHeight - titleBar.getHeight()) / 10.0f;
        float c = (Math.abs(paddingTop)) / f / 10.0f;
        shadeView.setAlpha(c);
        if (headHeight == headContainer.getHeight()) {
            shadeView.setAlpha(0);
        }
    }

    // 判断滚动方向
    public void detectDirection(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchStartX = ev.getX();
            touchStartY = ev.getY();
            isFirstMove = true;
            scrollDirection = 0;
            if (headContainer != null && titleBar != null) {
                startPaddingTop = headContainer.getPaddingTop();
                // Header height and the collapse limit are measured only on the first touch, when
                // layout has run and the views report their real sizes.
                if (headHeight == -1) {
                    headHeight = headContainer.getHeight();
                    minScrollOffset = -1 * (headHeight - titleBar.getHeight());

                }
            }

        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            deltaX = ev.getX() - touchStartX;
            deltaY = ev.getY() - touchStartY;
            float absDeltaX = Math.abs(deltaX);
            float absDeltaY = Math.abs(deltaY);
            if (scrollDirection == 0 && (absDeltaX >= 10.0f || absDeltaY >= 10.0f)) {
                scrollDirection = absDeltaY > absDeltaX ? 2 : 1;
            }
        }
    }

    /**
     * On the first call of a gesture, the start point and padding baseline are reset to the
     * current event and deltaY is zeroed, so the 10 px spent choosing a direction does not make
     * the header jump. Later ACTION_MOVE deltas from detectDirection measure from this new point.
     * ACTION_UP clears the direction, which returns dispatch to normal.
     */
    public void handleDrag(MotionEvent ev) {
        if (isFirstMove) {
            touchStartX = ev.getX();
            touchStartY = ev.getY();
            startPaddingTop = headContainer.getPaddingTop();
            deltaY = 0;
            isFirstMove = false;
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            scrollHeader(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            scrollDirection = 0;
        }
    }

    /**
     * While the direction is undecided, events reach the views normally. Once it is decided, each
     * event also goes to currentFragment.onScroll, and normal dispatch continues only until
     * isFirstMove turns false. From then on the event is reported handled, and the children see
     * nothing more of the gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        detectDirection(ev);
        if (scrollDirection == 0) {
            return super.dispatchTouchEvent(ev);
        } else {
            if (currentFragment != null) {
                currentFragment.onScroll(ev);
            }
            return isFirstMove ? super.dispatchTouchEvent(ev) : true;
        }
    }
}
