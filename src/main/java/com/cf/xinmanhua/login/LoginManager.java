/*
 * Signs users in and out through the QQ, WeChat and Weibo SDKs and the app's own login endpoint,
 * keeping results in the shared session from AppHolder. Each third-party login stores its channel
 * in the session's chapterIndex: 1 for QQ, 2 for WeChat, 3 for Weibo. The Weibo profile listener
 * ends in requestLogin, whose reply handleLoginResponse turns into session fields, task bonuses
 * and a saved user row. logout reads chapterIndex back to choose which SDK to sign out of. init
 * must run first, because appContext feeds every SDK call and is cast to Activity for the QQ and
 * Weibo logins.
 */
package com.cf.xinmanhua.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.openapi.legacy.AccountAPI;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.MyApplication;
import com.android.volley.toolbox.JsonObjectRequest;
import com.jaldato.newcomics.common.Logger2;
import com.jaldato.newcomics.common.SafeHandler;
import com.jaldato.newcomics.data.ApiConfig;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.ComicInfo;
import com.cf.xinmanhua.sync.LoginUrlBuilder;
import com.cf.xinmanhua.task.TaskParser;
import com.cf.xinmanhua.callback.DoneListener;
import com.cf.xinmanhua.callback.ProgressListener;
import com.cf.xinmanhua.callback.ViewController;

import org.json.JSONException;
import org.json.JSONObject;

// Manages login lifecycle across QQ, WeChat, and Sina Weibo
public class LoginManager {

	/**
	 * Null until loginWithWeibo runs; each call replaces it with the handler for the newest
	 * authorization.
	 */
	private SsoHandler ssoHandler = null;

	/**
	 * Set true once the WeChat token exchange is queued. loginWithWeixin clears it when it starts
	 * a new request, but only if a callback is set.
	 */
	public static boolean wxLoginPending = false;

	/**
	 * Package-visible because WeiboLoginListener passes it to UsersAPI. loadAppKeys can overwrite
	 * it and the two ids below from appConfig.
	 */
	String weiboAppKey = "YOUR_WEIBO_APP_KEY";
	private String qqAppId = "YOUR_QQ_APP_ID";
	private String wxAppId = "YOUR_WX_APP_ID";
	/**
	 * Created lazily by loginWithQq. logoutQq skips the sign-out while it is still null.
	 */
	Tencent tencent = null;
	private IWXAPI wxApi = null;
	/**
	 * Parsed from the authorization bundle by WeiboLoginListener and handed to AccountAPI by
	 * logoutWeibo.
	 */
	Oauth2AccessToken weiboToken;
	/**
	 * Both success listeners use it to post signInTipTask after the VIP greeting.
	 */
	SafeHandler handler = new SafeHandler();
	/**
	 * Every call in this class checks it for null first, so it may stay unset; setLoginCallback
	 * swaps it between flows.
	 */
	ViewController loginCallback;
	/**
	 * Set by autoLogin, AutoLoginSuccessListener and TaskCompleteCallback. Cleared by logout,
	 * logoutSilently and an autoLogin call that finds no saved remark.
	 */
	boolean loggedIn;
	/**
	 * Static so the listeners and SignInTipTask can reach it without a manager; init sets it for
	 * every instance at once.
	 */
	static Context appContext;
	/**
	 * One shared Runnable, posted 2000 ms after the VIP greeting by both success listeners.
	 */
	static final Runnable signInTipTask = new SignInTipTask();

	public SsoHandler getSsoHandler() {
		return ssoHandler;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public LoginManager() {
		loggedIn = false;
	}

	/**
	 * Must run before any login call. The QQ and Weibo logins cast this context to Activity, so it
	 * has to be an Activity when they run.
	 */
	public void init(Context context, ViewController callback) {
		LoginManager.appContext = context;
		this.loginCallback = callback;
	}

	/**
	 * SendCodeCallback calls this to put the activity's LoginCallback back after it handles a
	 * reply.
	 */
	public void setLoginCallback(ViewController loginListener) {
		loginCallback = loginListener;
	}

	// 注销
	public void logout(DoneListener logoutListener) {
		// chapterIndex holds the channel stored at login. Any value other than 1, 2 or 3, such as
		// 4 or 5, falls to the QQ sign-out, which does nothing while tencent is null.
		final int sort = AppHolder.getSession().getChapterIndex();
		if (sort == 1) {
			logoutQq();
			Logger2.logLogin("->注销QQ");
		} else if (sort == 2) {
			logoutWeixin();
			Logger2.logLogin("->注销微信");
		} else if (sort == 3) {
			logoutWeibo();
			Logger2.logLogin("->注销新浪");
		} else {
			logoutQq();
		}
		// The session is cleared only after the sign-out branch, because that branch reads
		// chapterIndex; the listener is notified last.
		AppHolder.getSession().reset();
		loggedIn = false;
		if (logoutListener != null)
			logoutListener.onFinished();
	}

	/**
	 * Same SDK sign-out as logout, but it keeps the session data and notifies no listener.
	 */
	public void logoutSilently() {
		final int sort = AppHolder.getSession().getChapterIndex();
		if (sort == 1) {
			logoutQq();
			Logger2.logLogin("->注销QQ");
		} else if (sort == 2) {
			logoutWeixin();
			Logger2.logLogin("->注销微信");
		} else if (sort == 3) {
			logoutWeibo();
			Logger2.logLogin("->注销新浪");
		} else {
			logoutQq();
		}
		loggedIn = false;
	}

	/**
	 * Returns true only when retcode is 0 and every required key parses. In that case it fills the
	 * session, parses tasks into ComicInfo.taskList, applies bonuses and saves the user. A nonzero
	 * retcode goes to showError with the reply's msg. A missing key or wrong type ends in the
	 * JSONException branch with code -1, and fields already set before the failure stay in the
	 * session.
	 */
	boolean handleLoginResponse(JSONObject jso) {
		Logger2.logLogin("[xmhlogin] json=" + jso);
		try {
			int res = jso.getInt("retcode");
			if (res == 0) {
				ComicInfo session = AppHolder.getSession();
				session.setTotalChapters(jso.getInt("systemtime"));
				session.setComicId(jso.getInt("userid"));
				session.setRemark(jso.getString("xid"));

				JSONObject userInfo = jso.getJSONObject("userinfo");
				session.setSortMode(userInfo.getInt("group"));
				session.setLastChapter(userInfo.getInt("level"));
				session.setPageIndex(userInfo.getInt("point"));

				// 登陆渠道
				session.setChapterIndex(userInfo.getInt("logintype"));

				session.setVersion(userInfo.getInt("surplus"));
				session.setOrigUrl(userInfo.getString("account"));
				session.setShareUrl(userInfo.getString("avatar"));
				session.setShareTheme(userInfo.getString("username"));
				session.setShareThemeHide(userInfo.getString("xnickname"));

				// vip and otime are read only when vip is present and not null; otherwise those
				// two session fields keep their previous values.
				if (!userInfo.isNull("vip")) {
					session.setPageCount(userInfo.getInt("vip"));
					session.setDownloadedCount(userInfo.getInt("otime"));
				}

				// Must come before applyTaskBonuses, which reads the list this call fills.
				TaskParser.parseTasks(ComicInfo.taskList, jso, true, "taskinfo");
				applyTaskBonuses();

				AppBootstrap.databaseHelper.saveUser(session);
				return true;
			} else {
				if (loginCallback != null)
					loginCallback.showError(res, jso.getString("msg"));
			}
		} catch (JSONException e) {
			if (loginCallback != null)
				loginCallback.showError(-1, "json解析异常");
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Scans every task whose taskId is 3 and copies the subAward of subtasks 6, 7 and 8 into
	 * signInAward, commentAward and shareAward. A later match overwrites an earlier one, and an
	 * empty list leaves all three unchanged.
	 */
	public void applyTaskBonuses() {
		if ((0 != ComicInfo.taskList.size() && ComicInfo.taskList != null)) {
			for (int n = 0; n < ComicInfo.taskList.size(); n++) {
				if (3 == ComicInfo.taskList.get(n).taskId) {
					for (int i = 0; i < ComicInfo.taskList.get(n).subtasks.length; i++) {
						if (6 == ComicInfo.taskList.get(n).subtasks[i].subTaskId) {
							MyApplication.signInAward = (ComicInfo.taskList.get(n).subtasks[i].subAward);
						} else if (7 == ComicInfo.taskList.get(n).subtasks[i].subTaskId) {
							MyApplication.commentAward = (ComicInfo.taskList.get(n).subtasks[i].subAward);
						} else if (8 == ComicInfo.taskList.get(n).subtasks[i].subTaskId) {
							MyApplication.shareAward = (ComicInfo.taskList.get(n).subtasks[i].subAward);
						}
					}
				}
			}
		}
	}

	/**
	 * Success goes to TaskLoginSuccessListener, which runs handleLoginResponse before any UI
	 * update.
	 */
	public void requestLogin() {
		Logger2.logLogin("[xmhlogin] request...");
		LoginUrlBuilder.requestLogin(false, new TaskLoginSuccessListener(this),
				new LoggingWxLoginErrorListener(this));
	}

	// ///////qq/////////

	protected void fetchQqUserInfo() {
		// Needs tencent already created and holding a token, so it can only follow loginWithQq;
		// the profile goes to QqLoginUiListener.
		UserInfo info = new UserInfo(appContext, tencent.getQQToken());
		info.getUserInfo(new QqLoginUiListener(this));
	}

	/**
	 * Returns the result of Tencent.login when a new login starts. Returns 0 when the existing QQ
	 * session is still valid, a case reported to the callback through showError.
	 */
	public int loginWithQq() {
		if (tencent == null) {
			tencent = Tencent.createInstance(qqAppId,
					MyApplication.getAppContext());
		}
		if (!tencent.isSessionValid()) {
			if (loginCallback != null) {
				loginCallback.reset();
				// The channel is recorded only when a callback is set; without one, chapterIndex
				// keeps its old value.
				AppHolder.getSession().setChapterIndex(1);
			}
			return tencent.login((Activity) appContext,
					"all", new QqAuthUiListener(this));
		} else {
			if (loginCallback != null) {
				loginCallback.showError(-1, "qq会话Session有效");
			}
		}
		return 0;
	}

	private void logoutQq() {
		if (tencent != null)
			tencent.logout(appContext);
	}

	// ///////wechant/////////

	public int loginWithWeixin() {
		// The API object is built and registered only once, so app id changes made later by
		// loadAppKeys do not reach it.
		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(appContext, wxAppId, true);
			wxApi.registerApp("YOUR_WX_APP_ID");
		}
		// Without the WeChat app installed, the callback gets release and no request is sent; the
		// method returns 0 in both cases.
		if (!wxApi.isWXAppInstalled()) {
			if (loginCallback != null) {
				loginCallback.release();
			}
		} else {
			if (loginCallback != null) {
				loginCallback.reset();
				AppHolder.getSession().setChapterIndex(2);
				wxLoginPending = false;
			}
			// The auth request asks for the snsapi_userinfo scope with state wxapp_login. The
			// WeChat SDK delivers the reply asynchronously, not to this method.
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wxapp_login";
			wxApi.sendReq(req);
		}
		return 0;
	}

	private void logoutWeixin() {
		if (wxApi != null)
			wxApi.unregisterApp();
	}

	/**
	 * Volley method 0 is GET; the profile reply goes to WxUserInfoResponseListener.
	 */
	protected void fetchWeixinUserInfo(String accessToken, String openId) {
		String url = String.format(
				"https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s",
				accessToken, openId);
		JsonObjectRequest l = new JsonObjectRequest(0, url,
				(JSONObject) null, new WxUserInfoResponseListener(this),
				new WxLoginErrorListener(this));
		AppBootstrap.requestQueue.add(l);
	}

	public void requestWeixinAccessToken(String appid, String secret,
			String code) {
		String url = String
				.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
						appid, secret, code);
		// Volley method 1 is POST with all values in the query string. wxLoginPending is set only
		// after the request is queued.
		JsonObjectRequest l = new JsonObjectRequest(1, url,
				(JSONObject) null, new WxAccessTokenResponseListener(this),
				new LoggingQqLoginErrorListener(this));
		AppBootstrap.requestQueue.add(l);
		wxLoginPending = true;
	}

	// ///////weibo/////////

	public void loginWithWeibo() {
		if (loginCallback != null) {
			loginCallback.reset();
			AppHolder.getSession().setChapterIndex(3);
		}

		String redirectUrl = "http://sns.whalecloud.com/sina2/callback";
		String scope = "email,direct_messages_read,direct_messages_write,"
				+ "friendships_groups_read,friendships_groups_write,"
				+ "statuses_to_me_read,follow_app_official_microblog,"
				+ "invitation_write";
		AuthInfo authInfo = new AuthInfo(appContext, weiboAppKey, redirectUrl,
				scope);
		// A new SsoHandler is built on every call; getSsoHandler exposes this latest instance.
		ssoHandler = new SsoHandler((Activity) appContext, authInfo);
		ssoHandler.authorize(new WeiboLoginListener(this));
	}

	public void logoutWeibo() {
		new AccountAPI(appContext, weiboAppKey, weiboToken)
				.endSession(new WeiboLogoutListener(this));
	}

	/**
	 * Saves the session's updateTime value under login_phoneNumber in commoncfg, where autoLogin
	 * reads it back for channels 4 and 5. commit writes synchronously before the login request is
	 * sent.
	 */
	public void saveLoginPhoneAndRequest() {
		if (loginCallback != null)
			loginCallback.reset();
		SharedPreferences.Editor editor = MyApplication.getAppContext()
				.getSharedPreferences("commoncfg", 0).edit();
		editor.putString("login_phoneNumber", AppHolder.getSession()
				.getUpdateTime());
		editor.commit();

		requestLogin();
	}

	/**
	 * Returns false and sends nothing when the session remark, which holds the xid saved by
	 * handleLoginResponse, is empty. Otherwise it sets loggedIn right away, notifies the listener
	 * and queues a POST that AutoLoginSuccessListener checks. A true result means a request was
	 * sent, not that login succeeded.
	 */
	public boolean autoLogin(ProgressListener syncCallback) {
		if (AppHolder.getSession().getRemark().equals("")) {
			loggedIn = false;
			Logger2.logLogin("--自动登录失败--");
			return false;
		} else {// 自动登录
			Logger2.logLogin("开始自动登录-->");
			loggedIn = true;
			if (syncCallback != null) {
				syncCallback.onProgressLoaded(AppHolder.getSession());
			}
			// For chapterIndex 4 or 5, the number saved by saveLoginPhoneAndRequest is restored
			// into updateTime before the request is built; it is null if nothing was ever saved.
			if (5 == AppHolder.getSession().getChapterIndex()
					|| 4 == AppHolder.getSession().getChapterIndex()) {
				String phoneNum = MyApplication
						.getAppContext()
						.getSharedPreferences("commoncfg", 0)
						.getString("login_phoneNumber", null);
				AppHolder.getSession().setUpdateTime(phoneNum);

			}
			String url = LoginUrlBuilder.getLoginUrl(true);
			JsonObjectRequest l = new JsonObjectRequest(1,
					url, (JSONObject) null, new AutoLoginSuccessListener(this, syncCallback),
					new AutoLoginErrorListener(this));
			AppBootstrap.requestQueue.add(l);
		}

		return true;
	}

	/**
	 * Entry code 1 sets the QQ id, 2 the WeChat id, 3 the Weibo key. This must run before the
	 * first QQ or WeChat login, since those SDK objects are built once with the values current at
	 * that time.
	 */
	public void loadAppKeys() {
		for (ApiConfig.ApiEntry entry : MyApplication.appConfig.entries) {
			if (entry.code == 1) {
				qqAppId = entry.name;
			} else if (entry.code == 2) {
				wxAppId = entry.name;
			} else if (entry.code == 3) {
				weiboAppKey = entry.name;
			}
		}
	}
}
