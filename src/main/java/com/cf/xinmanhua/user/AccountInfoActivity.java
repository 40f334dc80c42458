/*
 * Account-information screen. It builds its setting rows from the current AppHolder session, shows
 * a VIP block only when the session's membership numbers qualify, and sends row taps to the
 * password, nickname and portrait editors. Nickname and portrait edits come back through
 * onActivityResult with request codes 1 and 0. A new portrait bitmap is shown at once and uploaded
 * as base64 JPEG, while a returned URL is displayed and stored in the session. The session values
 * getChapterIndex, getShareUrl and getShareThemeHide decide which rows appear and what they show.
 */
package com.cf.xinmanhua.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.AppHolder;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.setting.SettingItemView;
import com.jaldato.newcomics.util.CommonUtils;
import com.jaldato.newcomics.util.FileUtils;
import com.jaldato.newcomics.util.StatusBarUtil;
import com.jaldato.newcomics.util.StringUtil;
import com.jaldato.newcomics.util.TextViewUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/** 用户-账户信息 */
public class AccountInfoActivity extends Activity implements OnClickListener {
    
    /**
     * Hidden in setupViews unless getDownloadedCount() exceeds getTotalChapters() and
     * getPageCount() is nonzero.
     */
    private RelativeLayout vipLayout;
    
    /**
     * A tap on this bar reaches onClick, which finishes the activity.
     */
    private RelativeLayout barLayout;
    
    private TextView vipDeadlineText;
    
    private TextView vipRemainText;
    
    /**
     * Nickname text shown on the nickname row, chosen in setupSettingItem. onClick passes it to
     * the nickname editor until an edit returns a non-null value.
     */
    private String nicknameTip;
    
    // 修改昵称传递的字符串参数
    private String newNickname;
    
    /**
     * requestWindowFeature must come before setContentView, or Android throws an
     * AndroidRuntimeException. setupViews needs the inflated layout for its findViewById calls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.activity_user_account);
        StatusBarUtil.applyRedStatusBar(this);
        
        setupViews();
    }

    /**
     * Looks up the row by id, sets its title, listener and title margin, then fills in
     * row-specific content by id. The name row is passed a null listener. Ids other than the three
     * cases, such as the password row, get only the common setup.
     */
    protected void setupSettingItem(int rid, int textStrID, OnClickListener l) {
        SettingItemView settingItem = (SettingItemView) findViewById(rid);
        settingItem.setTitle(textStrID);
        settingItem.setOnClickListener(l);
        settingItem.getOperator().setOnClickListener(l);
        
        // 设置间距
        LayoutParams layout = (LayoutParams) settingItem.getTitle()
                .getLayoutParams();
        // getDimension returns pixels as a float and the cast truncates, so 15.75 becomes 15.
        layout.leftMargin = (int) getResources().getDimension(
                R.dimen.usersetting_itemtitle_leftmargin);
        settingItem.getTitle().setLayoutParams(layout);
        
        switch (rid) {
            case R.id.account_portrait:
                settingItem.getOperator().setVisibility(View.VISIBLE);
                settingItem.setClickable(true);
                // A non-empty share URL wins and loads into the portrait view, with the default
                // head image used while loading and on failure. Otherwise login types 4 and 5 get
                // the default drawable selector, and any other type loads the URL from
                // getCategory().
                if (AppHolder.getSession().getShareUrl() != null && !AppHolder.getSession().getShareUrl().isEmpty()) {
                    Bitmap loadingDefaultBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.head_portrait_default);
                    AppBootstrap.finalBitmap.display(settingItem.getPortrait(), AppHolder.getSession().getShareUrl(), loadingDefaultBitmap, loadingDefaultBitmap);
                }
                else if(5 == AppHolder.getSession().getChapterIndex() || 4 == AppHolder.getSession().getChapterIndex()){
                    settingItem.setPortrait(this.getResources().getDrawable(R.drawable.btn_drawer_portrait_logindefault_selector));
                }else{
                    Bitmap loadingDefaultBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.head_portrait_default);
                    AppBootstrap.finalBitmap.display(settingItem.getPortrait(), AppHolder.getSession().getCategory(), loadingDefaultBitmap, loadingDefaultBitmap);
                }
                break;
            case R.id.account_nickname:
                settingItem.getOperator().setVisibility(View.VISIBLE);
                settingItem.setClickable(true);
                // For login types 4 and 5 the tip is getShareThemeHide() as it is. Otherwise it is
                // used only when non-null and different from getOrigUrl(), and getStatus() is the
                // fallback. For example, a share theme equal to the original URL shows the status
                // instead.
                if (5 == AppHolder.getSession().getChapterIndex() || 4 == AppHolder.getSession().getChapterIndex()) {
                    nicknameTip = AppHolder.getSession().getShareThemeHide();
                }else{
                    if (AppHolder.getSession().getShareThemeHide() != null && !AppHolder.getSession().getShareThemeHide().equals(AppHolder.getSession().getOrigUrl())) {
                        nicknameTip =  AppHolder.getSession().getShareThemeHide(); 
                    } else {
                         nicknameTip = AppHolder.getSession().getStatus();
                    }
                }
                // A null nickname is shown as a single space rather than passed to setTip.
                settingItem.setTip(nicknameTip == null ? " " : nicknameTip);
                break;
            // Read-only row: no operator, not clickable, and the tip gets its own right margin.
            case R. id.account_name:
                settingItem.getOperator().setVisibility(View.GONE);
                settingItem.setClickable(false);
                
                layout = (LayoutParams) settingItem.getTip().getLayoutParams();
                layout.rightMargin = (int)(int) getResources().getDimension(
                        R.dimen.usersetting_itemtip_rightmargin);
                settingItem.getTip().setLayoutParams(layout);
                
                Log.d("devlog0822","getaccount is:" + AppHolder.getSession().getOrigUrl());
                // This local shadows the nicknameTip field, so the account name never becomes the
                // nickname handed to the editor.
                String nicknameTip = AppHolder.getSession().getOrigUrl();
                settingItem.setTip(nicknameTip == null ? " " : nicknameTip);
                break;
        }
    }
    
    /**
     * Runs once from onCreate after the layout is set. The order matters only in that each
     * findViewById needs the inflated views.
     */
    protected void setupViews() {
        barLayout = (RelativeLayout) findViewById(R.id.bar);
        barLayout.setOnClickListener(this);
        
        setupSettingItem(R.id.account_portrait, R.string.usersetting_account_portrait, this);
        setupSettingItem(R.id.account_nickname, R.string.usersetting_account_nickname, this);
        setupSettingItem(R.id.account_name, R.string.usersetting_account_name, null);
        
        // 仅登录类型 4、5 可修改密码
        if (5 == AppHolder.getSession().getChapterIndex() || 4 == AppHolder.getSession().getChapterIndex()) {
            setupSettingItem(R.id.account_modifyPW, R.string.usersetting_account_modifyPW, this);
        }else{
            // The password row is hidden without going through setupSettingItem, so this code
            // gives it no listener.
            SettingItemView itemView =  (SettingItemView)findViewById(R.id.account_modifyPW);
            itemView.setVisibility(View.GONE);
        }
        
        vipLayout = (RelativeLayout)findViewById(R.id.account_vip);
        vipDeadlineText = (TextView)findViewById(R.id.account_vip_deadline);
        vipRemainText = (TextView)findViewById(R.id.account_vip_remain);
        
        // Both values are read as yyyyMMdd numbers: getDownloadedCount() is the deadline and
        // getTotalChapters() the start of the count. Because the format puts the year first and
        // has a fixed width, a later day is always the larger number, so the numeric comparison
        // orders them by date.
        if (AppHolder.getSession().getDownloadedCount() > AppHolder.getSession().getTotalChapters() && AppHolder.getSession().getPageCount() != 0) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            // The cast makes String.valueOf produce plain digits, with no decimal point, as the
            // yyyyMMdd pattern requires.
            Date deadlineDate = CommonUtils.parseDate(String.valueOf((long)AppHolder.getSession().getDownloadedCount()), "yyyyMMdd").getTime();
            // The stored yyyyMMdd value is shown reformatted as yyyy-MM-dd.
            String deadlineStr = df.format(deadlineDate);
            TextViewUtils.setColoredText(vipDeadlineText, null, "VIP", "#F43334", "有效期至：" + deadlineStr);
            
            Date d = CommonUtils.parseDate(String.valueOf(AppHolder.getSession().getTotalChapters()), "yyyyMMdd").getTime();
            int days = CommonUtils.daysBetweenRaw(d, deadlineDate);
            // The shown count is one less than daysBetweenRaw's result, so a result of 1 displays
            // 0 days left.
            int remain = days - 1;
            TextViewUtils.setColoredText(vipRemainText, "还剩", String.valueOf(remain), "#F43334", "天");
        } else {
            vipLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Repeats the common setup from setupSettingItem but always uses this activity as listener,
     * with the row clickable and its operator visible. The update methods call it to fetch a row,
     * and each call reapplies that setup.
     */
    private SettingItemView findSettingItem(int rid, int textStrID) {
        SettingItemView settingItem = (SettingItemView) findViewById(rid);
        settingItem.setTitle(textStrID);
        settingItem.setOnClickListener(this);
        settingItem.getOperator().setOnClickListener(this);
        
        //　设置间距
        LayoutParams layout = (LayoutParams) settingItem.getTitle()
                .getLayoutParams();
        layout.leftMargin = (int) getResources().getDimension(
                R.dimen.usersetting_itemtitle_leftmargin);
        settingItem.getTitle().setLayoutParams(layout);
        
        settingItem.getOperator().setVisibility(View.VISIBLE);
        settingItem.setClickable(true);
        
        return settingItem;
    }
    
    
    /************************************************
     ***                Portrait                  ***
     ************************************************/
    private void updatePortraitDrawable(Drawable drawable) {
        // The freshly picked bitmap is displayed before uploadPortrait starts the request.
        SettingItemView portraitItem = findSettingItem(R.id.account_portrait, R.string.usersetting_account_portrait);
        portraitItem.setPortrait(drawable);
    }
    
    /**
     * Loads the returned URL into the portrait view, using the default head image while loading
     * and on failure, then shows a success toast. The caller stores the URL in the session
     * afterwards.
     */
    private void showPortraitSaved(String url) {
        
        SettingItemView portraitItem = findSettingItem(R.id.account_portrait, R.string.usersetting_account_portrait);
        Bitmap loadingDefaultBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.head_portrait_default);
        AppBootstrap.finalBitmap.display(portraitItem.getPortrait(), url, loadingDefaultBitmap, loadingDefaultBitmap);
        CustomToast.getInstance(this, getResources().getString(R.string.usersetting_modifyportrait_success), Toast.LENGTH_SHORT).show(true, R.drawable.toast_icon);
    }
    
    /************************************************
     ***                Nickname                  ***
     ************************************************/    
    private void updateNickname(String nicknameStr) {
        SettingItemView nicknameItem = findSettingItem(R.id.account_nickname, R.string.usersetting_account_nickname);
        nicknameItem.setTip(nicknameStr);
        // setupSettingItem reads the nickname from getShareThemeHide, so writing it here keeps the
        // session in step with the row.
        AppHolder.getSession().setShareThemeHide(nicknameStr);
    }
    
    /**
     * Dispatches by view id. The nickname editor receives the last nickname it returned, or the
     * displayed tip before any edit.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bar) {
            AccountInfoActivity.this.finish();
        } else if (v.getId() == R.id.account_modifyPW) {
            Intent intent = new Intent(this, ModifyPasswordActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.account_nickname) {
            Intent intent = new Intent(this, ModifyNicknameActivity.class);
            if(newNickname != null){
                intent.putExtra("nickname",newNickname);
            }else{
                intent.putExtra("nickname", nicknameTip);
            }
            // Request code 1 pairs with the nickname branch of onActivityResult.
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.account_portrait) {
            Intent intent = new Intent(this, ModifyPortraitActivity.class);
            // Request code 0 pairs with the portrait branch of onActivityResult.
            startActivityForResult(intent, 0);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a cancelled editor leaves the screen unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 0:  // 上传头像
                // The "photo" bitmap takes priority over the "sysphoto" URL. If both are null,
                // nothing changes.
                Bitmap bitmap = data.getParcelableExtra("photo");
                String url = data.getStringExtra("sysphoto");
                if (null != bitmap) {
                    updatePortraitDrawable(new BitmapDrawable(null, bitmap));
                    uploadPortrait(bitmap);
                } else if (null != url) {
                    showPortraitSaved(url);
                    AppHolder.getSession().setShareUrl(url);
                }
                break;
            case 1:  // 昵称更改
                // newNickname keeps even an empty value. onClick then passes it to the editor
                // because it is non-null, although it is not displayed.
                newNickname = data.getStringExtra("newnickname");
                if (!StringUtil.isEmpty(newNickname))
                    updateNickname(newNickname);
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Compresses the bitmap at JPEG quality 70 and base64-encodes it. The request result goes to
     * the two listeners, each built with this activity.
     */
    private void uploadPortrait(Bitmap b) {
        String base64 = FileUtils.bitmapToBase64(b, Bitmap.CompressFormat.JPEG, 70);
        
        ApiRequests.uploadPortraitPic(base64,
                new AccountInfoResponseListener(this), 
                new AccountInfoErrorListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
