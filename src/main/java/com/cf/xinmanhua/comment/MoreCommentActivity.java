/*
 * Shows the comment list for one work, whose id comes in the "wid" extra, and lets a logged-in
 * user post a comment or a reply. onCreate shows a loading page and posts message 1, which
 * handleMessage turns into loadComments. That path fills the shared commentData from the cached
 * "getcomment"+workId JSON when it parses, builds the views once through initViews, and then asks
 * the server for a fresh first page. Listener classes hand server results back to onCommentsLoaded
 * and updateListVisibility. Posting goes through sendComment, which checks login, permission,
 * content and network before buildCommentRequest turns the reply target fields into a
 * CommentRequest.
 */
package com.cf.xinmanhua.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.group.ComicGroup;
import com.cf.xinmanhua.login.UserLoginActivity;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.ComicInfo;
import com.cf.xinmanhua.model.ComicListResult;
import com.cf.xinmanhua.task.Task;
import com.cf.xinmanhua.task.TaskManagerActivity;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.common.SafeHandler;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.util.LoadingViews;
import com.jaldato.newcomics.util.NetworkUtils;
import com.jaldato.newcomics.util.StatusBarUtil;

import java.util.HashMap;
import java.util.concurrent.CyclicBarrier;

import org.json.JSONObject;

/**
 * Acts as its own Handler.Callback: the three SafeHandlers are built with this activity, and
 * message what 1 is the only one handleMessage acts on.
 */
public class MoreCommentActivity extends Activity implements Handler.Callback {

	CommentAdapter commentAdapter;
	/**
	 * Page of comments shared by every load path; parseCommentPage fills it in place, and the
	 * adapter is handed its items list.
	 */
	ComicListResult commentData = new ComicListResult();

	/**
	 * For a type 1 request, picks whether the reply targets the sub-reply at subReplyPosition or
	 * the topic at replyPosition. Being a Boolean, it is unboxed there, so it has to be set before
	 * a reply is sent.
	 */
	Boolean isSubReply;
	int workId;

	/**
	 * Index into commentData.items of the topic being replied to.
	 */
	int replyPosition;

	/**
	 * Index into that topic's tags list of the sub-reply being replied to.
	 */
	int subReplyPosition;

	int pageCursor = 0;

	EditText editInput;

	TextView replyNickname;

	TextView loadingFooterText;

	LinearLayout loadingPage;

	ImageView loadingImage;

	TextView loadingText;

	AnimationDrawable loadingAnimation;

	SafeHandler mainHandler;

	SafeHandler retryHandler;
	
	private ListView commentList;
	private ImageView emptyView;

	private TextView detailButton;
	/**
	 * Row to scroll to when the screen opens on a topic. It keeps its previous value, 0 at first,
	 * when the topic id is not in the loaded page.
	 */
	private int selectedPosition;
	private int commentId;
	private int topicId;
	Boolean loadedOnce = false;
	boolean requestPending;
	/** Index of the last visible row and whether a next page is being fetched (CommentScrollListener). */
	int lastVisibleItem;
	boolean loadingMore;
	private SafeHandler delayHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_morecomment);
		StatusBarUtil.applyRedStatusBar(this);
		// Each missing extra reads as -1; the detail button is shown only when both topicid and
		// commentid are present.
		workId = getIntent().getIntExtra("wid", -1);
		topicId = getIntent().getIntExtra("topicid", -1);
		commentId = getIntent().getIntExtra("commentid", -1);
		loadingPage = (LinearLayout) findViewById(R.id.loadingpage);
		loadingText = (TextView) loadingPage.findViewById(R.id.loading_text);
		loadingImage = (ImageView) loadingPage.findViewById(R.id.loading);
		loadingImage.setOnClickListener(new RefreshClickListener(this));
		LoadingViews.showLoading(this, loadingPage, loadingImage, loadingText, loadingAnimation);
		loadingPage.setVisibility(View.VISIBLE);
		// Loading does not start from onCreate directly; message 1, sent below, is what leads to
		// loadComments.
		mainHandler = new SafeHandler(this);
		retryHandler = new SafeHandler(this);
		delayHandler = new SafeHandler(this);
		if (mainHandler != null) {
			mainHandler.obtainMessageWhat(1).sendToTarget();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				loadComments();
				break;

			default:
				break;
		}
		// Returns true for every message, including unknown ones, so no message is passed on for
		// further handling.
		return true;
	}

	/**
	 * With a network, the cached page is shown first and then refreshed from the server. If no
	 * cache parses, a request with a retrying error listener is sent instead, and a
	 * LoadingAnimationRunnable is posted on delayHandler 2000 ms later. Without a network,
	 * loadLocalComments shows the cache or the error state.
	 */
	protected void loadComments() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			JSONObject localComments = ResponseParser.loadCachedJson("getcomment"
					+ workId);
			if (ResponseParser.parseCommentPage(commentData, localComments, false, null)) {
				loadingPage.setVisibility(View.GONE);
				// initViews must run before the adapter, the list and the detail button below are
				// used.
				initViews();
				commentAdapter.setComments(commentData.items);
				if ((topicId != -1) && (commentId != -1)) {
					detailButton.setVisibility(View.VISIBLE);
					// Scroll to the topic the screen was opened for
					for (int i = 0; i < commentData.items.size(); i++) {
						if (topicId == commentData.items.get(i).id) {
							selectedPosition = i;
							break;
						}
					}
					// Example: if topicId 42 is at items index 3, this calls setSelection(3); if
					// no item has id 42, the earlier selectedPosition is used.
					commentList.setSelection(selectedPosition);
				} else {
					detailButton.setVisibility(View.GONE);
				}
				// Refreshes from the server with CommentsReloadListener; no error listener is
				// passed for this refresh.
				requestCommentPage();
			} else {
				requestComments();
				requestPending = false;
				this.delayHandler.postDelayed(new LoadingAnimationRunnable(this), 2000L);
			}
		} else {
			loadLocalComments();
		}
	}

	/**
	 * Binds every view and listener. Each call creates a new adapter and adds another footer view
	 * to the list. It is called from loadComments or loadLocalComments, and only after a cached
	 * page has parsed.
	 */
	public void initViews() {
		detailButton = (TextView) findViewById(R.id.startdetail);
		detailButton.setOnClickListener(new OpenDetailClickListener(this));
		editInput = (EditText) findViewById(R.id.edt_comment);
		int maxCommentLength = ComicGroup.getMaxCommentLength();
		// Caps the typed comment at ComicGroup's maximum length; with a limit of 140, characters
		// typed past the 140th are dropped.
		editInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxCommentLength)});
		replyNickname = (TextView) findViewById(R.id.txt_replyNickname);
		commentAdapter = new CommentAdapter(this, null);
		commentList = (ListView) findViewById(R.id.list_comment);
		emptyView = (ImageView) findViewById(R.id.img_noComment);
		RelativeLayout barLayout = (RelativeLayout) findViewById(R.id.bar);
		barLayout.setOnClickListener(new FinishClickListener(this));
		((TextView) findViewById(R.id.txt_send)).setOnClickListener(new PostCommentClickListener(this));
		((TextView) findViewById(R.id.txt_replySend)).setOnClickListener(new PostReplyClickListener(this));
		commentAdapter.setReplyListener(new ReplySelectListener(this));
		View view = LayoutInflater.from(this).inflate(R.layout.list_comment_footerload, null);
		loadingFooterText = (TextView) view.findViewById(R.id.txt_loading);
		// The footer is added before setAdapter, because ListView on older platforms accepts
		// addFooterView only before an adapter is set.
		commentList.addFooterView(view);
		commentList.setAdapter(commentAdapter);
		commentList.setOnScrollListener(new CommentScrollListener(this));
		commentList.setOnTouchListener(new MoreCommentTouchListener(this));
	}

	/**
	 * Sends the same request as requestCommentPage; only the listeners differ, and this one passes
	 * ErrorRetryListener for failures.
	 */
	public void requestComments() {
		ApiRequests.requestComments(
				workId, 0, MyApplication.appConfig.commentPageSize,
				new CommentsLoadedListener(this),
				new ErrorRetryListener(this)
		);
	}

	protected void requestCommentPage() {
		ApiRequests.requestComments(
				workId, 0, MyApplication.appConfig.commentPageSize,
				new CommentsReloadListener(this),
				null
		);
	}

	/**
	 * Parses the response into commentData, passing isLocal and apiKey through to
	 * parseCommentPage. The list or the empty image is updated in both outcomes, so a failed parse
	 * with empty commentData shows the empty image. It needs commentAdapter from initViews.
	 */
	protected void onCommentsLoaded(JSONObject jsonObj, boolean isLocal, String apiKey) {
		if (ResponseParser.parseCommentPage(commentData, jsonObj, isLocal, apiKey)) {
			commentAdapter.setComments(commentData.items);
			commentAdapter.notifyDataSetChanged();
			updateListVisibility();
		} else {
			updateListVisibility();
		}
	}

	/**
	 * Offline path: it does the same cache read and view setup as loadComments but sends no server
	 * refresh. If the cache does not parse, the loading page switches to its error state.
	 */
	protected void loadLocalComments() {
		JSONObject localComments = ResponseParser.loadCachedJson("getcomment" + workId);
		if (ResponseParser.parseCommentPage(commentData, localComments, false, null)) {
			loadingPage.setVisibility(View.GONE);
			initViews();
			commentAdapter.setComments(commentData.items);
			if((topicId != -1) && (commentId != -1)) {
				detailButton.setVisibility(View.VISIBLE);
				for(int i = 0; i < commentData.items.size(); i++) {
					if(topicId == commentData.items.get(i).id) {
						selectedPosition = i;
						break;
					}
				}
				commentList.setSelection(selectedPosition);
			} else {
				detailButton.setVisibility(View.GONE);
			}
		} else {
			loadingPage.setVisibility(View.VISIBLE);
			LoadingViews.showErrorState(this, loadingPage, loadingImage, loadingText);
		}
	}

	/**
	 * Same request as requestComments, but topicId takes the place of appConfig.commentPageSize and
	 * results go to CommentListLoadListener.
	 */
	final void requestReplyPage(int topicId) {
		ApiRequests.requestComments(
				workId, 0, topicId,
				new CommentListLoadListener(this),
				new EmptyErrorListener(this)
		);
	}

	/**
	 * Checks in order: login (otherwise it opens UserLoginActivity with the work id), comment
	 * permission, non-blank content, then network. Only when all four pass is the request
	 * submitted. The type is passed to buildCommentRequest and CommentSubmitListener.
	 */
	protected void sendComment(int type) {
		if (!AppHolder.getLoginManager().isLoggedIn()) {
			Intent comicSelfIntent = new Intent(this, UserLoginActivity.class);
			comicSelfIntent.putExtra("wid", workId);
			startActivity(comicSelfIntent);
		} else if (!ComicGroup.hasCommentPermission()) {
			CustomToast.getInstance(
					MoreCommentActivity.this,
					getString(R.string.comment_noPermission),
					Toast.LENGTH_SHORT
			).show(true, R.drawable.toast_jb);
		} else {
			String content = editInput.getText().toString();
			// Rejects empty and whitespace-only text; for example, "   " trims to length 0 and
			// shows the empty-content toast.
			if ((content == null) || (content.length() == 0) || (content.trim().length() == 0)) {
				CustomToast.getInstance(
						MoreCommentActivity.this,
						getString(R.string.comment_emptyContent),
						Toast.LENGTH_SHORT
				).show(true, R.drawable.toast_jb);
			} else {
				CustomToast.getInstance(
						MoreCommentActivity.this,
						getString(R.string.comment_process),
						Toast.LENGTH_SHORT
				).show(true, R.drawable.toast_jb);
				// The input is hidden before the network check, so an offline attempt also closes
				// the reply bar; the typed text is not cleared here.
				hideReplyInput();
				if (!NetworkUtils.isNetworkAvailable(this)) {
					CustomToast.getInstance(
							MoreCommentActivity.this,
							getString(R.string.comment_noNet),
							Toast.LENGTH_SHORT
					).show(true, R.drawable.toast_jb);
				} else {
					ApiRequests.submitComment(buildCommentRequest(type, content),
							new CommentSubmitListener(this, type),
							new SubmitTimeoutListener(this)
					);
				}
			}
		}
	}

	/**
	 * fromUid is the session's comic id. fromNick comes from getShareThemeHide whatever its value
	 * when getChapterIndex is 4 or 5. Otherwise it comes from getShareThemeHide when that is
	 * non-empty, and from getStatus when it is not.
	 */
	private CommentRequest buildCommentRequest(int type, String content) {
		CommentRequest commentRequest = new CommentRequest();
		ComicInfo watchSession = AppHolder.getSession();
		if ((5 == watchSession.getChapterIndex())
				|| (4 == watchSession.getChapterIndex())) {
			commentRequest.fromNick = watchSession.getShareThemeHide();
		} else if ((watchSession.getShareThemeHide() != null)
				&& (!watchSession.getShareThemeHide().isEmpty())) {
			commentRequest.fromNick = watchSession.getShareThemeHide();
		} else {
			commentRequest.fromNick = watchSession.getStatus();
		}
		commentRequest.type = type;
		commentRequest.wid = workId;
		commentRequest.fromUid = watchSession.getComicId();
		switch (type) {
			case 0:
				break;
			case 1:
				// replyPosition must be a valid index into commentData.items, or get throws
				// IndexOutOfBoundsException.
				ComicListResult.ComicEntry wComic = commentData.items
						.get(replyPosition);
				commentRequest.topicCommentId = wComic.id;
				// A reply targets either a sub-reply of the topic or the topic itself
				if (isSubReply) {
					// Example: a sub-reply entry with id 7, type 12 and url "nick" sends commentId
					// 7, toUserId 12 and toUserNick "nick".
					ComicListResult.EntryExtra remark = wComic.tags
							.get(subReplyPosition);
					commentRequest.commentId = remark.id;
					commentRequest.toUserId = remark.type;
					commentRequest.toUserNick = remark.url;
				} else {
					// A reply to the topic itself sends the topic's readCount as toUserId and its
					// cover as toUserNick.
					commentRequest.commentId = wComic.id;
					commentRequest.toUserId = wComic.readCount;
					commentRequest.toUserNick = wComic.cover;
				}
				break;
			// Types 0 and 2 and any other value set no reply fields; only type 1 does.
			case 2:
				break;
			default:
				break;
		}
		commentRequest.content = content;
		return commentRequest;
	}

	/**
	 * Hides the soft keyboard, closes the reply bar and brings back the plain send button.
	 */
	public void hideReplyInput() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				editInput.getWindowToken(), 0);
		findViewById(R.id.llayout_reply).setVisibility(View.GONE);
		findViewById(R.id.txt_send).setVisibility(View.VISIBLE);
		editInput.clearFocus();
	}

	/**
	 * Needs initViews to have run, since it uses commentList and emptyView; a null or empty items
	 * list shows the empty image.
	 */
	public void updateListVisibility() {
		if ((commentData.items == null) || (commentData.items.size() == 0)) {
			commentList.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			commentList.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mainHandler.removeCallbacks(null);
		delayHandler.removeCallbacks(null);
		retryHandler.removeCallbacks(null);
	}

	/**
	 * Looks up task type 3 and takes the status of its first Comment subtask. Only when that
	 * status is Incomplete does it request the task, with a one-party CyclicBarrier whose barrier
	 * action, CommentSuccessTipRunnable, runs as soon as a single party awaits. A task with no
	 * subtasks or no Comment subtask sends nothing.
	 */
	protected void checkCommentTask() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			TaskManagerActivity taskManagerActivity = new TaskManagerActivity();
			Task commentTask = taskManagerActivity.findTaskByType(3);
			Task.TaskStatus subTaskStatus = null;
			if (commentTask.subtasks != null) {
				for (int i = 0; i < commentTask.subtasks.length; i++) {
					if (commentTask.subtasks[i].action == Task.TaskAction.Comment) {
						subTaskStatus = commentTask.subtasks[i].subTaskStatus;
						break;
					}
				}
				if (Task.TaskStatus.Incomplete == subTaskStatus) {
					taskManagerActivity.requestTask(new CyclicBarrier(1,
									new CommentSuccessTipRunnable(this)), 1, 2,
							0, 0);
				}
			}
		} else {
			CustomToast.getInstance(this, getResources().getString(R.string.network_exception), Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);

		}
	}

	protected void trackCommentAction(int topicId, int flag) {
		// Reports only when ApiConfig.maxRetry equals 1. Flag 0 and flag 1 send different action
		// codes, and any other flag sends nothing.
		if (1 == ApiConfig.maxRetry) {
			HashMap<String, Integer> parameters = new HashMap<String, Integer>();
			parameters.put("id", workId);
			parameters.put("pid", topicId);
			if (flag == 0) {
				ApiRequests.reportAction(2005, parameters, null, null);
			} else if (1 == flag) {
				ApiRequests.reportAction(5001, parameters, null, null);
			}
		}
	}
}
