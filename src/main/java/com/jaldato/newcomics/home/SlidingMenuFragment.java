/*
 * Drives the side drawer. It binds the portrait area, the sign-in button and the menu rows, and
 * routes each tap to a screen. For rows that need an account, logged-out users go to
 * UserLoginActivity with activityCode 109. The refresh methods redraw the background cover, star
 * count, avatar, name and sign-in button from AppHolder's login manager and session. onUserChanged
 * loads user data and task sync status. Both the user-data load and the sign-in request use a
 * one-party CyclicBarrier, whose barrier action, the follow-up runnable, runs as soon as a single
 * await is made.
 */
package com.jaldato.newcomics.home;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.group.ComicGroup;
import com.cf.xinmanhua.login.UserLoginActivity;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.ComicBrief;
import com.cf.xinmanhua.model.ComicInfo;
import com.cf.xinmanhua.notice.NewsActivity;
import com.cf.xinmanhua.signin.SigninWithH5Activity;
import com.cf.xinmanhua.sync.SyncManager;
import com.cf.xinmanhua.task.Task;
import com.cf.xinmanhua.task.TaskManagerActivity;
import com.cf.xinmanhua.task.TaskWithH5Activity;
import com.cf.xinmanhua.user.AccountInfoActivity;
import com.cf.xinmanhua.user.BrowseHistoryActivity;
import com.cf.xinmanhua.user.PurchaseHistoryActivity;
import com.cf.xinmanhua.user.StarCoinActivity;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.setting.DownloadActivity;
import com.jaldato.newcomics.setting.SettingActivity;
import com.jaldato.newcomics.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CyclicBarrier;

/**
 * 侧滑界面各列表点击事件
 */
public class SlidingMenuFragment extends Fragment implements View.OnClickListener {


	/** 背景图片 */
	ImageView backgroundImage;

	/** 用户头像 */
	private ImageView avatarImage;

	/** VIP标识 */
	private ImageView vipImage;

	/** 用户昵称 */
	private TextView nameText;

	/** 设置页面 */
	private View settingView;

	/** 我的浏览 */
	private View browsePicView;

	/** 离线缓存 */
	private View downView;

	/** 购买历史 */
	private View purchaseView;

	/** 星币 */
	private TextView starCountText;

	/** 星币 */
	private LinearLayout starLayout;

	/** 我的任务 */
	private LinearLayout taskLayout;

	/** 消息 */
	private LinearLayout newsLayout;

	/** 红点 */
	public ImageView feedRedDot;

	/** 登录签到 */
	Button signinButton;

	/**
	 * Tapping it opens login when logged out and account info when logged in.
	 */
	private RelativeLayout  portraitLayout;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Not attached here: the fragment manager adds the returned view to the container.
		View mainView = inflater.inflate(R.layout.activity_drawer, container, false);

		// Must run before refreshSignButton, which writes to signinButton.
		bindViews(mainView);

		refreshSignButton();

		return mainView;
	}

	protected void bindViews(View mainView) {
		// With no view, every view field stays null.
		if (mainView == null) {
			return;
		}

		portraitLayout = (RelativeLayout) mainView.findViewById(R.id.portrait);
		portraitLayout.setOnClickListener(this);

		backgroundImage = (ImageView) mainView
				.findViewById(R.id.background_image);

		vipImage = (ImageView) mainView.findViewById(R.id.drawer_img_vip);
		avatarImage = (ImageView) mainView.findViewById(R.id.drawer_img_portrait);
		signinButton = (Button) mainView.findViewById(R.id.btn_homeprompt);
		signinButton.setOnClickListener(this);
		nameText = (TextView) mainView.findViewById(R.id.drawer_login_label);

		settingView = (View) mainView.findViewById(R.id.drawer_setting);
		settingView.setOnClickListener(this);

		browsePicView = (View) mainView.findViewById(R.id.browse_pic);
		browsePicView.setOnClickListener(this);

		downView = (View) mainView.findViewById(R.id.down_pic);
		downView.setOnClickListener(this);

		purchaseView = (View) mainView.findViewById(R.id.purchase_pic);
		purchaseView.setOnClickListener(this);

		starLayout = (LinearLayout) mainView.findViewById(R.id.drawer_star);
		starLayout.setOnClickListener(this);

		taskLayout = (LinearLayout) mainView.findViewById(R.id.drawer_task);
		taskLayout.setOnClickListener(this);

		newsLayout = (LinearLayout) mainView.findViewById(R.id.drawer_news);
		newsLayout.setOnClickListener(this);

		feedRedDot = (ImageView) mainView.findViewById(R.id.feed_reddot);

		starCountText = (TextView) mainView.findViewById(R.id.star_num);

		// Content descriptions are set only when ApiConfig.debugEnabled is on.
		if (ApiConfig.debugEnabled) {
			avatarImage.setContentDescription("btn_portrait_drawerpage");
			signinButton.setContentDescription("btn_sign_drawerpage");
			browsePicView.setContentDescription("btn_browse_drawerpage");
			downView.setContentDescription("btn_down_drawerpage");
			purchaseView.setContentDescription("btn_purchase_drawerpage");
			settingView.setContentDescription("btn_sett_drawerpage");
			starCountText.setContentDescription("btn_balance_drawerpage");
		}
	}
	
    /**
     * 加载个人信息
     */
    public void loadUserData() {
        // Without a network, a toast is shown whether or not the user is logged in. When logged
        // out with a network, nothing happens.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
        	if(AppHolder.getLoginManager().isLoggedIn()) {
	            ArrayList<ComicInfo> items = new ArrayList<ComicInfo>();
	            ArrayList<ComicBrief> saveitems = new ArrayList<ComicBrief>();
	            // Both lists are shared: saveitems goes to the response listener and to
	            // LoadRunnable, and items only to LoadRunnable. With one party, LoadRunnable runs
	            // as soon as a single await is called on the barrier.
	            CyclicBarrier operation = new CyclicBarrier(1, new LoadRunnable(this, items, saveitems));
	            // No error listener is given for this request.
	            ApiRequests.requestServerTime(new BarrierResponseListener(this, saveitems, operation), null);
        	}
    	} else {
            CustomToast.getInstance(getActivity(), getActivity().getResources()
					.getString(R.string.network_exception), 0)
					.show(true, R.drawable.toast_jb);
        }
    }
	
	
    /**
     * 刷新背景图片
     */
    public void refreshBackground() {
    	// Uses the first entry of the session's chapter list and passes its chapterTitle as the
    	// image to load. When logged out, or when the list is null or empty, the background is
    	// cleared.
    	if (AppHolder.getLoginManager().isLoggedIn()) {
	        List<ComicBrief> chapterList = AppHolder.getSession().getChapterList();
	        if (chapterList != null && chapterList.size() != 0) {
	            ComicBrief chapter = chapterList.get(0);
	            AppBootstrap.imageLoader.displayImage(chapter.chapterTitle, backgroundImage,
	                    AppBootstrap.cachedThumbOptions, new CoverLoadListener(this));
	        } else {
	            backgroundImage.setImageBitmap(null);
	        }
        } else {
        	backgroundImage.setImageBitmap(null);
        }
    }
    
	@Override
	public void onResume() {
		// The background is refreshed before super.onResume runs.
		refreshBackground();
		super.onResume();
	}
	
	
	/**
	 * 刷新星币数量
	 */
    public void refreshStarCount() {
        // Does nothing until bindViews has set the view. INVISIBLE keeps the row's space when
        // logged out; when logged in, the text is the session version followed by the suffix.
        if (starCountText != null) {
        	if (!AppHolder.getLoginManager().isLoggedIn()) {
                starCountText.setVisibility(View.INVISIBLE);
        	} else {
        		
                starCountText.setVisibility(View.VISIBLE);
                String count = AppHolder.getSession().getVersion() + "星币";
                starCountText.setText(count);
            
        	}
        }
    }
	
    /**
     * 刷新用户信息
     */
    public void refreshUserInfo(ComicInfo comic) {
    	// The comic argument is only read when logged in, so the logged-out branch works with any
    	// argument. Each logged-in branch other than the built-in portrait casts the host to
    	// HomeComicActivity for defaultAvatar, so it needs that host.
    	if(AppHolder.getLoginManager().isLoggedIn()){
            refreshSignButton();
            Bitmap progress;
            Log.d("debug0901","sliding InstanceSet.getUser().getAvatar() is:"+AppHolder.getSession().getShareUrl());
            
            // With no share URL and chapter index 4 or 5, the built-in portrait is used. Every
            // other case loads an image through finalBitmap with defaultAvatar.
            if ( (AppHolder.getSession().getShareUrl() == null) || AppHolder.getSession().getShareUrl().isEmpty()) {
            	// Example: no share URL and chapter index 4 shows the built-in portrait. With no
            	// share URL and index 1, the image is loaded from the comic's category.
            	if(4==comic.getChapterIndex() || 5==comic.getChapterIndex()) {
            		avatarImage.setImageResource(R.drawable.btn_portrait_logindefault_selector);
                	nameText.setText(comic.getShareThemeHide());
            	} else {
            		progress = ((HomeComicActivity)getActivity()).defaultAvatar;
            		AppBootstrap.finalBitmap.display(avatarImage, comic.getCategory(),
            				progress, progress);
                	if (AppHolder.getSession().getShareThemeHide() != null &&
                    		!AppHolder.getSession().getShareThemeHide().equals(AppHolder.getSession().getOrigUrl())) {
                    	nameText.setText(comic.getShareThemeHide());
                    } else {
                    	nameText.setText(comic.getStatus());
                    }
            	}
            } else {
            	// With a share URL, the avatar always loads from it. For indices 4 and 5, both
            	// branches set the name to getShareThemeHide. For other indices, getStatus is used
            	// when the session's theme is null or equals its original URL.
            	if(4==comic.getChapterIndex() || 5==comic.getChapterIndex()) {
            		progress = ((HomeComicActivity)getActivity()).defaultAvatar;
            		AppBootstrap.finalBitmap.display(avatarImage, AppHolder.getSession().getShareUrl(),
							progress, progress);
                	if (AppHolder.getSession().getShareThemeHide() != null &&
                    		!AppHolder.getSession().getShareThemeHide().equals(AppHolder.getSession().getOrigUrl())) {
                    	nameText.setText(comic.getShareThemeHide());
                    } else {
                    	nameText.setText(comic.getShareThemeHide());
                    }
            	} else {
            		progress = ((HomeComicActivity)getActivity()).defaultAvatar;
            		AppBootstrap.finalBitmap.display(avatarImage, AppHolder.getSession().getShareUrl(),
							progress, progress);
                	if (AppHolder.getSession().getShareThemeHide() != null &&
                    		!AppHolder.getSession().getShareThemeHide().equals(AppHolder.getSession().getOrigUrl())) {
                    	nameText.setText(comic.getShareThemeHide());
                    } else {
                    	nameText.setText(comic.getStatus());
                    }
            	}
            }
            // The VIP badge follows hasMoreChapters and is set only for logged-in users.
            vipImage.setVisibility(comic.hasMoreChapters() ? View.VISIBLE : View.GONE);
    	} else {
    		// Resets the drawer to the logged-out look, including the sign-in label and
    		// background.
    		avatarImage.setImageResource(R.drawable.head_portrait_selector);
    		vipImage.setVisibility(View.GONE);
    		nameText.setText(getResources().getString(R.string.notlogin));
    		signinButton.setText(getActivity().getResources().getString(R.string.usersetting_signin));
        	signinButton.setBackgroundResource(R.drawable.btn_sign_h);
    	}
    	
    }
	
	@Override
	public void onClick(View v) {
		// Settings, browse history and downloads open for anyone. Portrait, purchases, stars,
		// tasks, news and sign-in check login first.
		if (v.getId() == R.id.portrait) {
			if (!AppHolder.getLoginManager().isLoggedIn()) {
				Intent login = new Intent(getActivity(), UserLoginActivity.class);
				login.putExtra("activityCode", 109L);
				startActivity(login);
			} else {
                Intent account = new Intent(getActivity(), AccountInfoActivity.class);
                startActivity(account);
			}
		} else if (v.getId() == R.id.drawer_setting) {//设置页面
			Intent setting = new Intent(getActivity(), SettingActivity.class);
			startActivity(setting);
		} else if (v.getId() == R.id.browse_pic) {//我的浏览
			Intent browsePic = new Intent(getActivity(), BrowseHistoryActivity.class);
			startActivity(browsePic);
		} else if (v.getId() == R.id.down_pic) {//离线缓存
			Intent download = new Intent(getActivity(), DownloadActivity.class);
			startActivity(download);
		} else if (v.getId() == R.id.purchase_pic) {//购买历史
			if (AppHolder.getLoginManager().isLoggedIn()) {
				Intent purchase = new Intent(getActivity(), PurchaseHistoryActivity.class);
				startActivity(purchase);
			} else {
                Intent login = new Intent(getActivity(), UserLoginActivity.class);
                login.putExtra("activityCode", 109L);
                startActivity(login);
			}
		} else if (v.getId() == R.id.drawer_star) {//星币
			if (AppHolder.getLoginManager().isLoggedIn()) {
				Intent star = new Intent(getActivity(), StarCoinActivity.class);
				startActivity(star);
			} else {
                Intent login = new Intent(getActivity(), UserLoginActivity.class);
    			login.putExtra("activityCode", 109L);
				startActivity(login);
			}
		} else if (v.getId() == R.id.drawer_task) {//我的任务
			if (AppHolder.getLoginManager().isLoggedIn()) {
                startActivity(new Intent(getActivity(), TaskWithH5Activity.class));
			} else {
                Intent login = new Intent(getActivity(), UserLoginActivity.class);
                login.putExtra("activityCode", 109L);
                startActivity(login);
			}
		} else if (v.getId() == R.id.drawer_news) {
			if (AppHolder.getLoginManager().isLoggedIn()) {
				// Writes the intoNews flag to "commoncfg" before opening news; commit writes
				// synchronously.
				SharedPreferences pref = MyApplication.getAppContext()
						.getSharedPreferences("commoncfg", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("intoNews", true);
				editor.commit();
				Intent news = new Intent(getActivity(), NewsActivity.class);
				startActivity(news);
			} else {
                Intent login = new Intent(getActivity(), UserLoginActivity.class);
                login.putExtra("activityCode", 109L);
                startActivity(login);
			}
            
		} else if (v.getId() == R.id.btn_homeprompt) {//登录签到
			if (AppHolder.getLoginManager().isLoggedIn()) {
				if(ComicGroup.hasPermission()) {
                    // Opens the H5 sign-in page when getDownloadedCount() is at most
                    // getTotalChapters(), or when getPageCount() is 0. Otherwise it signs in
                    // directly, and only when the button still shows the unsigned label. For
                    // example, with counts 3 and 5, the page opens.
                    if ((AppHolder.getSession().getDownloadedCount() <= AppHolder.getSession().getTotalChapters() ||
                            AppHolder.getSession().getPageCount() == 0)) {
                        Intent task = new Intent(getActivity(), SigninWithH5Activity.class);
                        startActivity(task);
                    }else{
                        if(signinButton.getText().equals(getActivity().getResources().getString(R.string.usersetting_signin))) {
                            // 刷新数据
                            SigninWithH5Activity.updateSignStatus();
                            doSignin();
                        }
                    }
				} else {
		            CustomToast.getInstance(getActivity(), getActivity().getResources()
							.getString(R.string.signin_hasnoauthority), 0)
							.show(true, R.drawable.toast_jb);
				}
			} else {
                Intent login = new Intent(getActivity(), UserLoginActivity.class);
                login.putExtra("activityCode", 109L);
                startActivity(login);
			}
		}
	}

    public void onUserChanged() {
        // Does nothing when logged out; onLogout handles that case.
        if (AppHolder.getLoginManager().isLoggedIn()) {
            loadUserData();
            loadTaskStatus();
        }
    }

	public void onLogout() {
		// Acts only if the login manager already reports logged out; otherwise the red dot and
		// background are kept.
		if (!AppHolder.getLoginManager().isLoggedIn()) {
			feedRedDot.setVisibility(View.GONE);
			backgroundImage.setImageBitmap(null);
		}
	}
	
	private void loadTaskStatus() {
		SyncManager.requestSyncStatus(new AutoLoginListener(this));
    }

	/**
	 * 刷新一下签到状态
	 */
	public void refreshSignButton() {
        // Updates the static signStatus first and then reads it: Complete shows the signed label
        // and style, and any other status shows the sign-in label and style.
        SigninWithH5Activity.updateSignStatus();
		if (Task.TaskStatus.Complete == SigninWithH5Activity.signStatus) {
			signinButton.setText(getActivity().getResources().getString(R.string.usersetting_signin_already));
			signinButton.setBackgroundResource(R.drawable.btn_signed);
		} else {
			signinButton.setText(getActivity().getResources().getString(R.string.usersetting_signin));
			signinButton.setBackgroundResource(R.drawable.btn_sign_h);
		}
	}

	/**
	 * 请求签到
	 */
	private void doSignin() {
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			// A one-party barrier runs SigninRunnable as soon as a single await is made on it;
			// without a network, a toast is shown instead.
			CyclicBarrier barrier = new CyclicBarrier(1, new SigninRunnable(this));
			(new TaskManagerActivity()).requestTask(barrier,
					1,
					1, 0, 0);
		} else {
            CustomToast.getInstance(getActivity(), getActivity().getResources().getString(R.string.network_exception),
            		0).show(true, R.drawable.toast_jb);
        }
	}
}
