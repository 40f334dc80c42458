/*
 * Settings screen. On create it hides the title, applies the red status bar and wires each
 * settings row to its own click listener. It shows the logout button and its divider only while a
 * user is logged in. addSettingItem sets up one SettingItemView, adding a cache-size tip for the
 * storage row and a version tip for the update row. The back key returns to HomeComicActivity with
 * activityCode 106, and every activity result is passed to ShareHelper.
 */
package com.jaldato.newcomics.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.AppHolder;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.BaseActivityToCheckUpdate;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.common.SafeHandler;
import com.jaldato.newcomics.home.HomeComicActivity;
import com.jaldato.newcomics.share.ShareHelper;
import com.jaldato.newcomics.util.AppHelper;
import com.jaldato.newcomics.util.CacheUtils;
import com.jaldato.newcomics.util.StatusBarUtil;

import java.util.ArrayList;

public class SettingActivity extends BaseActivityToCheckUpdate {

    /**
     * Formatted total of three cache directories. If the size calculation throws it keeps its
     * previous value, which is null on the first call, and setTip then receives that value.
     */
    String cacheSize;
    SafeHandler releaser = new SafeHandler();
    private RelativeLayout titleBar;
    TextView logoutButton;  // 退出登陆
    View logoutLine;


    private ArrayList<Integer> itemIds = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_setting);

        StatusBarUtil.applyRedStatusBar(this);

        // Runs after setContentView because it looks up each row by id.
        addSettingItems();

        titleBar = (RelativeLayout) findViewById(R.id.bar);


        titleBar.setOnClickListener(new HomeNavClickListener(this));

        logoutButton = (TextView) findViewById(R.id.logout);
        logoutLine = findViewById(R.id.logoutline);

        logoutButton.setOnClickListener(new LogoutClickListener(this));


        // Visibility is set only in onCreate, so a login change while this screen stays alive does
        // not show until the screen is recreated.
        if (AppHolder.getLoginManager().isLoggedIn()) {  //已登录
            logoutButton.setVisibility(View.VISIBLE);
            logoutLine.setVisibility(View.VISIBLE);
        } else {
            logoutButton.setVisibility(View.GONE);
            logoutLine.setVisibility(View.GONE);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);   // 友盟统计activity启动
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);  // 友盟统计activity暂停
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaser.removeCallbacks(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to ShareHelper, whatever the request code.
        ShareHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The id must belong to a SettingItemView in activity_setting, or the cast throws. The same
     * listener goes on the row and on its operator icon, so tapping either one runs the same
     * action.
     */
    protected void addSettingItem(int id, int titleResId, View.OnClickListener l) {
        SettingItemView view = (SettingItemView) findViewById(id);
        view.setTitle(titleResId);
        view.setOnClickListener(l);
        //let operator icon clickable
        view.getOperator().setOnClickListener(l);
        //set title leftmargin
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getTitle().getLayoutParams();
        // getDimension returns pixels as a float and the cast truncates; for example, 15.75
        // becomes 15.
        lp.leftMargin = (int) getResources().getDimension(R.dimen.usersetting__setting_itemtitle_leftmargin);
        view.getTitle().setLayoutParams(lp);
        if (id == R.id.memoryMgr) {
            try {
                // The app cache, the external cache and the image loader's disk cache are summed
                // before formatting; any exception is only printed.
                cacheSize = CacheUtils.formatFileSize(CacheUtils.calculateSize(MyApplication.cacheDir) + CacheUtils.calculateSize(MyApplication.externalCacheDir) + CacheUtils.calculateSize(AppBootstrap.imageLoader.getDiskCache().getDirectory()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            view.setTip(cacheSize);
        } else if (id == R.id.update) {
            // The tip is "V" followed by the app's version name.
            view.setTip("V" + AppHelper.getVersionName(getApplicationContext()));
        }
    }

    /**
     * Each row id is paired with its title string and a listener that holds this activity.
     */
    protected void addSettingItems() {
        addSettingItem(R.id.mySubribe, R.string.setting_my_subribe, new SubscribeClickListener(this));
        addSettingItem(R.id.softwareMgr, R.string.setting_software, new SoftwareMgrClickListener(this));
        addSettingItem(R.id.downloadMgr, R.string.setting_download, new DownloadMgrClickListener(this));
        addSettingItem(R.id.purchaseMgr, R.string.setting_purchase, new PurchaseSettingClickListener(this));
        addSettingItem(R.id.memoryMgr, R.string.setting_buffer, new ClearCacheClickListener(this));
        addSettingItem(R.id.feedback, R.string.setting_feedback, new FeedbackNavClickListener(this));
        addSettingItem(R.id.grade, R.string.setting_grade, new MarketClickListener(this));
        addSettingItem(R.id.shareToFriends, R.string.setting_share, new RateAppClickListener(this));
        addSettingItem(R.id.update, R.string.setting_update, new UpdateClickListener(this));
        addSettingItem(R.id.duty, R.string.setting_duty, new DutyClickListener(this));
        addSettingItem(R.id.about, R.string.setting_about, new AboutClickListener(this));


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Only the key-down of back is intercepted; other keys and actions go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(this, HomeComicActivity.class);
            // Put as a long extra, so a reader has to use getLongExtra.
            intent.putExtra("activityCode", 106L);
            startActivity(intent);
            // Finishing after the start takes this screen off the back stack.
            finish();
            // True marks the event as consumed, so the default back handling does not also run.
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }
}
