/*
 * Switches one loading area between an animated loading state and two error states. Callers use
 * showLoading while work runs and showErrorState on failure. showErrorState picks the network or
 * load error screen from NetworkUtils.isNetworkAvailable. Both error screens enable the image and
 * clear the bottom padding that showLoading set.
 */
package com.jaldato.newcomics.util;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cf.xinmanhua.R;

public class LoadingViews {

	public static void showLoading(Activity activity,View loadLayout,ImageView loadingImage,TextView loadingTip,AnimationDrawable loadingAnimation) {
		// Any missing view makes the call a no-op. The activity is needed for dimensions in every
		// method.
		if(loadLayout==null|| loadingTip ==null||loadingImage==null){
			return;
		}
		loadLayout.setVisibility(View.VISIBLE);
		loadingTip.setText(CommonUtils.randomLoadingText());
		// The image stays disabled while loading; both error states enable it again.
		loadingImage.setEnabled(false);
		loadingImage.setBackgroundResource(R.drawable.ani_loading);
		loadingImage.getLayoutParams().width=(int)activity.getResources().getDimension(R.dimen.home_loading_w);
		loadingImage.getLayoutParams().height=(int)activity.getResources().getDimension(R.dimen.home_loading_h);

		// The animation is started only when no loadingAnimation is passed. The cast relies on the
		// ani_loading drawable being an AnimationDrawable.
		if (loadingAnimation == null) {
			((AnimationDrawable) loadingImage.getBackground()).start();
		}
		loadLayout.setPadding(0, 0, 0, (int)activity.getResources().getDimension(R.dimen.loadani_offer));
	}
	/**
	 * Unlike showLoading, each view is null-checked on its own, so the views that are present
	 * still update.
	 */
	public static void showNetworkError(Activity activity,View loadLayout,ImageView loadingImage,TextView loadingTip) {
		if(loadingImage!=null){
			loadingImage.setBackgroundResource(R.drawable.networkanomaly);
			loadingImage.getLayoutParams().width=(int)activity.getResources().getDimension(R.dimen.home_loading_neterr_w);
			loadingImage.getLayoutParams().height=(int)activity.getResources().getDimension(R.dimen.home_loading_neterr_h);
			loadingImage.setEnabled(true);
		}
		if(loadingTip!=null){
			loadingTip.setText(activity.getResources().getString(R.string.net_exception_tip));
		}
		if(loadLayout!=null){
			loadLayout.setPadding(0, 0, 0, 0); 
		}
	}
	public static void showLoadError(Activity activity,View loadLayout,ImageView loadingImage,TextView loadingTip) {
		if(loadingImage!=null){
			loadingImage.setBackgroundResource(R.drawable.loadfailed);
			loadingImage.getLayoutParams().width=(int)activity.getResources().getDimension(R.dimen.home_loading_loaderr_w);
			loadingImage.getLayoutParams().height=(int)activity.getResources().getDimension(R.dimen.home_loading_loaderr_h);
			loadingImage.setEnabled(true);
		}
		if(loadingTip!=null){
			loadingTip.setText(activity.getResources().getString(R.string.load_again_tip));
		}
		if(loadLayout!=null){
			loadLayout.setPadding(0, 0, 0, 0); 
		}
	}

	/**
	 * This choice depends only on connectivity, not on the cause of the failure itself.
	 */
	public static void showErrorState(Activity activity,View loadLayout,ImageView loadingImage,TextView loadingTip) {
		if(!NetworkUtils.isNetworkAvailable(activity)){//网络异常
			showNetworkError(activity, loadLayout, loadingImage,loadingTip);
		}
		else{//加载失败
			showLoadError(activity, loadLayout, loadingImage, loadingTip);
		}

	}
}
