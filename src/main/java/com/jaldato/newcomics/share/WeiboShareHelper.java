package com.jaldato.newcomics.share;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Wraps the Weibo share SDK: a static API handle created on first use, static share text and image
 * set by setShareContent, and share(), which sends them as one multi-message. The API handle and
 * content are static, so every instance sees them and they outlive the instance that set them.
 * TokenStore keeps the access token in shared preferences; sendMultiMessage reads it and
 * WeiboAuthCallback writes it.
 */
public class WeiboShareHelper {
	public static IWeiboShareAPI shareApi = null;
	private int authMode = 2;

	public static Bitmap shareImage = null;
	public static String shareText = null;
	
	Context context;

	/**
	 * Needs an Activity context whenever shareApi is still null, because checkInstallState casts
	 * it to create the API.
	 */
	public WeiboShareHelper(Context context) {
		this.context = context;
		checkInstallState();
	}

	public static void initWeiboApi(Activity activity) {
		shareApi = WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");
		shareApi.registerApp();
		Log.d("weibo", "app is registered");
	}

	/**
	 * Creates the API only if no earlier call has done so.
	 */
	private void checkInstallState() {
		authMode = 1;
		
		if (shareApi == null) {
			initWeiboApi((Activity) context);
		}

		if (!shareApi.isWeiboAppInstalled()) {
			authMode = 2;
		}
		shareApi.getWeiboAppSupportAPI();

	}
	
	/**
	 * data must not be null; an immutable RGB_565 copy is kept, so the caller's bitmap may be
	 * recycled later. The text goes into the static field through this instance.
	 */
	public void setShareContent(String text,Bitmap data)
	{
		shareImage=data.copy(Bitmap.Config.RGB_565, false);
		this.shareText = text;
	}
	
	/**
	 * Sends only when both text and image are set; otherwise it does nothing.
	 */
	public void share()
	{
		if(shareImage!= null && shareText != null)
		{		
			sendMultiMessage(shareText,shareImage);
			
		}
	}
	
	/**
	 * Recycles and clears only the image; shareText keeps its value.
	 */
	public static void clearShareImage()
	{
		if(shareImage!= null)
		{
			shareImage.recycle();
			shareImage=null;
		}
	}

	private ImageObject buildImageObject(Bitmap data) {
		ImageObject imageObject = new ImageObject();
		if (data != null) {
			imageObject.setImageObject(data);
		}
		return imageObject;
	}

	/**
	 * Builds a text-plus-image message and sends it through the static API with the stored token
	 * and WeiboAuthCallback as listener; the context must be an Activity.
	 */
	public void sendMultiMessage(String text, Bitmap data) {
		// 1. Initialize WeiboMultiMessage object
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

		// 2. Initialize TextObject when user need share text.
		TextObject textObject = new TextObject();
		textObject.text = text;
		weiboMessage.textObject = textObject;

		// 3. Initialize ImageObject when user need share image
		weiboMessage.imageObject = buildImageObject(data);

		// 4. Initialize SendMultiMessageToWeiboRequest when user need share
		// object
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// Current time in milliseconds serves as the transaction id, so requests made in the same
		// millisecond share one id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// 5. Initialize AuthInfo to get response
		AuthInfo mAuthInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY",
				"https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		Oauth2AccessToken mAccessToken = TokenStore
				.loadToken(context);
		// Falls back to an empty token only when loadToken returns null, which happens only for a
		// null context.
		String token = "";
		if (mAccessToken != null) {
			token = mAccessToken.getToken();
		}

		// 6. Send request to sdk
		shareApi.sendRequest((Activity) context, request, mAuthInfo, token,
				new WeiboAuthCallback(this));

	}

	public static class TokenStore {
		/**
		 * Does nothing if either argument is null; otherwise writes uid, token and expiry time,
		 * and commit writes them at once.
		 */
		public static void saveToken(Context context,
				Oauth2AccessToken accessToken) {
			if (context == null || accessToken == null) {
				return;
			}
			SharedPreferences pref = context.getSharedPreferences(
					"com_weibo_sdk_android", Context.MODE_APPEND);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("uid", accessToken.getUid());
			editor.putString("access_token", accessToken.getToken());
			editor.putLong("expires_in", accessToken.getExpiresTime());

			editor.commit();
		}

		/**
		 * Returns null only for a null context; a token never saved loads as empty uid and token
		 * with expiry 0 instead of null.
		 */
		public static Oauth2AccessToken loadToken(Context context) {
			if (context == null) {
				return null;
			}

			Oauth2AccessToken accessToken = new Oauth2AccessToken();
			SharedPreferences pref = context.getSharedPreferences(
					"com_weibo_sdk_android", Context.MODE_APPEND);
			accessToken.setUid(pref.getString("uid", ""));
			accessToken.setToken(pref
					.getString("access_token", ""));

			accessToken.setExpiresTime(pref.getLong("expires_in", 0));

			return accessToken;
		}

	}
}
