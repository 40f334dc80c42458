/*
 * Software settings screen backed by the "commoncfg" preferences. onCreate loads the saved reading
 * orientation and two mobile-network flags into the static Display.ScreenConfig fields, shows them
 * and attaches change listeners. This activity's own onClick handles the title bar, the
 * orientation row and the download-directory row. A tap on the orientation row moves to the next
 * orientation, saves its ordinal and may report it. The download row opens a dialog whose two
 * buttons get their own listeners.
 */
package com.jaldato.newcomics.setting;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.common.DialogHelper;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.data.Display;
import com.jaldato.newcomics.util.StatusBarUtil;
import com.jaldato.newcomics.util.StorageUtil;

import java.util.HashMap;

public class SoftwareMgrActivity extends Activity implements View.OnClickListener {

    SharedPreferences prefs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting_software);

        StatusBarUtil.applyRedStatusBar(this);

        findViewById(R.id.bar).setOnClickListener(this);

        prefs = getSharedPreferences("commoncfg", MODE_PRIVATE);

        findViewById(R.id.set_screen).setOnClickListener(this);
        // The saved int is used as an ordinal. The default 0 picks the first Orientation value,
        // and a stored value outside the enum's range would throw ArrayIndexOutOfBoundsException.
        Display.ScreenConfig.orientation = Display.ScreenConfig.Orientation.values()[prefs.getInt("screenOrientation", 0)];//0 -shu 1-heng
        updateOrientationTip(Display.ScreenConfig.orientation);

        // 手机网络阅读
        CheckBox swPush = (CheckBox) findViewById(R.id.netRead_check);

        // The isMobileReader preference is held in ScreenConfig.fullScreen and drives this check
        // box; it defaults to false.
        Display.ScreenConfig.fullScreen = prefs.getBoolean("isMobileReader", false);
        swPush.setChecked(Display.ScreenConfig.fullScreen);
        swPush.setOnCheckedChangeListener(new MobileReaderCheckListener(this));

        // 是否在移动网络下下载（在移动网络能否进行下载）
        CheckBox mobileDownLoad = (CheckBox) findViewById(R.id.netDownload_check);
        // The isMobileDownload preference is held in ScreenConfig.keepOn and drives this check
        // box; it defaults to false.
        Display.ScreenConfig.keepOn = prefs.getBoolean("isMobileDownload", false);
        mobileDownLoad.setChecked(Display.ScreenConfig.keepOn);
        mobileDownLoad.setOnCheckedChangeListener(new MobileDownloadCheckListener(this));

        findViewById(R.id.download_dir).setOnClickListener(this);
        updateDownloadStorage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar:
                finish();
                break;
            case R.id.set_screen:
                // n is the next ordinal: ordinal 0 gives values()[1], and ordinal 1 or higher
                // gives n above 1, which resets to Portrait.
                int n = Display.ScreenConfig.orientation.ordinal() + 1;
                if (n > 1) {
                    Display.ScreenConfig.orientation = Display.ScreenConfig.Orientation.Portrait;
                } else {
                    Display.ScreenConfig.orientation = Display.ScreenConfig.Orientation.values()[n];
                }
                // updateOrientationTip both refreshes the label on screen and returns it, so the
                // toast reads the new label text.
                CustomToast.getInstance(SoftwareMgrActivity.this, "已将漫画阅读模式设置为 " + updateOrientationTip(Display.ScreenConfig.orientation).getText(), Toast.LENGTH_SHORT).show(true, R.drawable.toast_icon);

                SharedPreferences.Editor pe = prefs.edit();
                pe.putInt("screenOrientation", Display.ScreenConfig.orientation.ordinal());
                // commit writes synchronously, so the new ordinal is stored before any report is
                // sent.
                pe.commit();
                // Only when maxRetry is 1 is action 1007 reported, with the new ordinal under "sort".
                if (ApiConfig.maxRetry == 1) {
                    HashMap<String, Integer> data = new HashMap<String, Integer>();
                    data.put("sort", Display.ScreenConfig.orientation.ordinal());
                    ApiRequests.reportAction(1007, data, null, null);
                }
                break;
            case R.id.download_dir:
                DialogHelper.showDownloadDirOption(this, new PrimaryActionClickListener(this), new SecondaryActionClickListener(this));
                break;
        }
    }



    /**
     * Maps the orientation to its label. Any other value leaves the label null, and the TextView
     * then shows empty text.
     */
    private TextView updateOrientationTip(Display.ScreenConfig.Orientation o) {
        TextView tip2TextView = (TextView) findViewById(R.id.tip2);
        String orientation = null;
        if (o == Display.ScreenConfig.Orientation.Portrait) //Vertical
            orientation = "竖版";
        else if (o == Display.ScreenConfig.Orientation.Landscape)
            orientation = "横版";
        else if (o == Display.ScreenConfig.Orientation.Adaptive)
            orientation = "智能";
        tip2TextView.setText(orientation);


        return tip2TextView;
    }

    /**
     * Package-visible, and it reads the directory afresh on each call, so calling it again
     * refreshes the path shown.
     */
    final void updateDownloadStorage() {
        String downloadStorageDir = StorageUtil.DownloadCache.getDownloadDir();
        TextView downloadStorage = ((TextView) findViewById(R.id.downloadStorage));
        downloadStorage.setText(downloadStorageDir);
    }


}
