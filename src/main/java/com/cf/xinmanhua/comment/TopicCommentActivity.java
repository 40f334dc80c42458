/*
 * Lists the comments of one topic on a comic work, taken from the wid and topicid extras, and lets
 * the user post comments or replies. onCreate shows the loading page and posts message 1, which
 * handleMessage routes to loadCommentList. Online, that method shows cached comments at once and
 * refreshes them, or fetches from the network when no cache exists; offline, it falls back to the
 * cache. initViews builds the list, adapter and input bar and must run before onCommentLoaded,
 * updateEmptyView or hideReplyBox. submitComment builds a CommentRequest from the session and from
 * the reply target fields.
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

public class TopicCommentActivity extends Activity implements Handler.Callback {
    // 主界面
    LinearLayout loadingPage; // 主加载界面
    TextView loadingTip;
    ImageView loadingImage;
    private ListView commentList; // 评论列表
    TextView detailButton; // 跳到详情的按钮
    EditText commentEdit; // 评论文本框
    TextView replyNickname; // 评论回复
    TextView footerLoadingText; // 底部加载文本

    /**
     * Ids from the launching intent, -1 when an extra is missing; the detail button shows only
     * when topicId and commentId are both set.
     */
    int workId, topicId, commentId; // 漫画id，话题id，评论id
    CommentAdapter commentAdapter;
    private ImageView noCommentImage; // 无评论图片
    /**
     * Set true by TopicLoadSuccessListener and cleared when loadCommentList starts a network
     * fetch.
     */
    boolean dataLoaded; // 是否已经更新评论列表

    /**
     * Parsed comment page; its items list is handed to the adapter after each successful parse.
     */
    ComicListResult commentData = new ComicListResult();
    /**
     * Boxed with no initial value; buildCommentRequest unboxes it for replies, so it must be set
     * before a reply is built.
     */
    Boolean replyToReply; // 当前回复是否是回复评论下的子评论
    /**
     * Reply target: an index into commentData.items and an index into that entry's tags.
     */
    int replyGroupPos, replyChildPos; // 回复的评论position
    Boolean loadingMore = false; // true代表正在加载评论，防止重复
    int pageIndex = 0;
    AnimationDrawable loadingAnimation;
    /**
     * All three are bound to this activity as callback: mainHandler carries message 1,
     * retryHandler runs retries and delayHandler runs the delayed loading check.
     */
    SafeHandler mainHandler, retryHandler;
    private SafeHandler delayHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_morecomment);
        StatusBarUtil.applyRedStatusBar(this);
        Intent fromIntent = getIntent();
        workId = fromIntent.getIntExtra("wid", -1);
        topicId = fromIntent.getIntExtra("topicid", -1);
        commentId = fromIntent.getIntExtra("commentid", -1);
        // 初始化并显示加载界面
        loadingPage = findViewById(R.id.loadingpage);
        loadingTip = loadingPage.findViewById(R.id.loading_text);
        loadingImage = loadingPage.findViewById(R.id.loading);
        loadingImage.setOnClickListener(new RetryClickListener(this));
        LoadingViews.showLoading(this, loadingPage, loadingImage, loadingTip, loadingAnimation);
        loadingPage.setVisibility(View.VISIBLE);
        mainHandler = new SafeHandler(this);
        retryHandler = new SafeHandler(this);
        delayHandler = new SafeHandler(this);
        if (null != mainHandler) {
            // The load is queued as message 1 on mainHandler, the same path RetryCallback uses
            // after a successful retry.
            mainHandler.obtainMessageWhat(1).sendToTarget();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only what 1 is acted on, reloading the comment list; returning true marks every message
        // as handled.
        switch (msg.what) {
            case 1:
                loadCommentList();
                break;
            default:
                break;
        }
        return true;
    }

    private void reloadComments() {
        // Background refresh after the cached page is shown; it passes null as the error listener,
        // so this path adds no error handling of its own.
        ApiRequests.requestTopicComments(workId, topicId, new TopicCommentLoadListener(this), null);
    }

    /**
     * Picks one of three paths: online with a cache shows it and refreshes; online without a cache
     * fetches and schedules a check two seconds later; offline shows the cache or the error state.
     */
    protected void loadCommentList() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // The cache key holds workId and topicId. onCommentLoaded stores network results under
            // the same key.
            JSONObject cacheObj = ResponseParser.loadCachedJson("gettopiccomment" + workId + "_" + topicId);
            if (ResponseParser.parseCommentInfo(commentData, cacheObj, false, null)) {
                // cache exist
                loadingPage.setVisibility(View.GONE);
                // 初始化界面组件
                initViews();
                commentAdapter.setComments(commentData.items);
                // The detail button needs both ids; e.g. topicId 7 with commentId -1 hides it.
                detailButton.setVisibility(topicId == -1 || commentId == -1 ? View.GONE : View.VISIBLE);
                reloadComments();
            } else {
                fetchFromNetwork();
                dataLoaded = false;
                delayHandler.postDelayed(new LoadingAnimationRunnable2(this), 2000);
            }
        } else {
            loadFromCache();
        }
    }

    /**
     * Looks up and wires the views of the loaded screen and creates the adapter with no data;
     * callers run it after hiding the loading page and before handing over comments. The footer is
     * added before setAdapter, which ListView requires on older platforms.
     */
    public void initViews() {
        // 跳到详情的按钮
        detailButton = findViewById(R.id.startdetail);
        detailButton.setOnClickListener(new OpenDetailClickListener2(this));
        commentEdit = findViewById(R.id.edt_comment);
        // 设置评论输入框字数
        int maxLength = ComicGroup.getMaxCommentLength();
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        commentEdit.setFilters(filters);
        // 评论回复
        replyNickname = findViewById(R.id.txt_replyNickname);
        // 评论列表Adapter
        commentAdapter = new CommentAdapter(this, null);
        // 评论列表
        commentList = findViewById(R.id.list_comment);
        // 没有评论图片
        noCommentImage = findViewById(R.id.img_noComment);
        // 评论
        RelativeLayout commentBar = findViewById(R.id.bar);
        commentBar.setOnClickListener(new FinishClickListener2(this));
        TextView txt_sendComment = findViewById(R.id.txt_send);
        txt_sendComment.setOnClickListener(new PostCommentClickListener2(this));
        TextView txt_sendReply = findViewById(R.id.txt_replySend);
        txt_sendReply.setOnClickListener(new SendReplyClickListener(this));
        commentAdapter.setReplyListener(new ReplySelectListener2(this));
        // 初始化底部加载框
        View loadMoreView = LayoutInflater.from(this).inflate(R.layout.list_comment_footerload, null);
        footerLoadingText = loadMoreView.findViewById(R.id.txt_loading);
        commentList.addFooterView(loadMoreView);
        commentList.setAdapter(commentAdapter);
        commentList.setOnScrollListener(new LoadMoreScrollListener(this));
        commentList.setOnTouchListener(new TopicCommentTouchListener(this));
    }

    /**
     * Initial network load: success builds the screen and caches the response, failure shows the
     * error state on the loading page.
     */
    public void fetchFromNetwork() {
        ApiRequests.requestTopicComments(workId, topicId,
                new TopicLoadSuccessListener(this),
                new TopicLoadErrorListener(this));
    }

    /**
     * Parses respJson into commentData, passing forceCache and cacheKey through to ResponseParser,
     * and refreshes the adapter on success. The empty view is updated either way, so a failed
     * parse still shows the no-comment image when there are no items.
     */
    protected void onCommentLoaded(JSONObject respJson, boolean forceCache, String cacheKey) {
        if (ResponseParser.parseCommentInfo(commentData, respJson, forceCache, cacheKey)) {
            commentAdapter.setComments(commentData.items);
            commentAdapter.notifyDataSetChanged();
            updateEmptyView();
        } else {
            updateEmptyView();
        }
    }

    /**
     * Offline path using the same per-topic cache key; with no usable cache the loading page shows
     * its error state, whose image starts a retry when tapped.
     */
    protected void loadFromCache() {
        JSONObject cacheObj = ResponseParser.loadCachedJson("gettopiccomment" + workId + "_" + topicId);
        if (ResponseParser.parseCommentInfo(commentData, cacheObj, false, null)) {
            loadingPage.setVisibility(View.GONE);
            // 初始化界面组件
            initViews();
            commentAdapter.setComments(commentData.items);
            detailButton.setVisibility(topicId == -1 || commentId == -1 ? View.GONE : View.VISIBLE);
        } else {
            loadingPage.setVisibility(View.VISIBLE);
            LoadingViews.showErrorState(this, loadingPage, loadingImage, loadingTip);
        }
    }

    /**
     * Checks run in order: login, comment permission, non-blank text, then network. A logged-out
     * user is sent to UserLoginActivity with the work id. The reply box is hidden before the
     * network check, so an offline send still closes it.
     */
    protected void submitComment(int replyKind) {
        if (!AppHolder.getLoginManager().isLoggedIn()) {
            // 未登录
            Intent intent = new Intent(this, UserLoginActivity.class);
            intent.putExtra("wid", workId);
            startActivity(intent);
        } else if (!ComicGroup.hasCommentPermission()) {
            // 当前用户无评论权限
            CustomToast.getInstance(this, getString(R.string.comment_noPermission), Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
        } else {
            String content = commentEdit.getText().toString();
            // Whitespace-only text such as three spaces counts as empty because of the trim check.
            if (null == content || 0 == content.length() || 0 == content.trim().length()) {
                // 评论内容为空
                CustomToast.getInstance(this, getString(R.string.comment_emptyContent), Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
            } else {
                // 提示正在评论
                CustomToast.getInstance(this, getString(R.string.comment_process), Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
                hideReplyBox();
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    // 当前无网络连接
                    CustomToast.getInstance(this, getString(R.string.comment_noNet), Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
                    return;
                }
                CommentRequest commentRequest = buildCommentRequest(replyKind, content);
                ApiRequests.submitComment(commentRequest,
                        new CommentPostListener(this, replyKind, commentRequest),
                        new TimeoutErrorListener(this));
            }
        }
    }

    /**
     * The sender nickname comes from getShareThemeHide when the chapter index is 4 or 5, or when
     * that value is non-empty; otherwise it comes from getStatus.
     */
    private CommentRequest buildCommentRequest(int replyKind, String content) {
        CommentRequest result = new CommentRequest();
        ComicInfo comicInfo = AppHolder.getSession();
        if (5 == comicInfo.getChapterIndex() || 4 == comicInfo.getChapterIndex()) {
            result.fromNick = comicInfo.getShareThemeHide();
        } else {
            if (null != comicInfo.getShareThemeHide() && !comicInfo.getShareThemeHide().isEmpty()) {
                result.fromNick = comicInfo.getShareThemeHide();
            } else {
                result.fromNick = comicInfo.getStatus();
            }
        }
        result.type = replyKind;
        result.wid = workId;
        result.fromUid = comicInfo.getComicId();
        result.content = content;
        // Only kind 1 carries a target. topicCommentId is always the group entry's id; a sub-reply
        // then targets the tag's id, type and url, while a direct reply targets the entry's id,
        // readCount and cover.
        if (1 == replyKind) {
            ComicListResult.ComicEntry entry = commentData.items.get(replyGroupPos);
            result.topicCommentId = entry.id;
            if (replyToReply) {
                ComicListResult.EntryExtra tag = entry.tags.get(replyChildPos);
                result.commentId = tag.id;
                result.toUserId = tag.type;
                result.toUserNick = tag.url;
            } else {
                result.commentId = entry.id;
                result.toUserId = entry.readCount;
                result.toUserNick = entry.cover;
            }
        }
        return result;
    }

    /**
     * Hides the keyboard, brings back the plain send button in place of the reply bar and clears
     * focus, reversing the reply bar changes.
     */
    public void hideReplyBox() {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
        findViewById(R.id.llayout_reply).setVisibility(View.GONE);
        findViewById(R.id.txt_send).setVisibility(View.VISIBLE);
        commentEdit.clearFocus();
    }

    /**
     * Needs initViews to have run, since it touches commentList and noCommentImage; a null or
     * empty items list shows the no-comment image instead of the list.
     */
    public void updateEmptyView() {
        if (commentData.items == null || commentData.items.size() == 0) {
            commentList.setVisibility(View.GONE);
            noCommentImage.setVisibility(View.VISIBLE);
        } else {
            commentList.setVisibility(View.VISIBLE);
            noCommentImage.setVisibility(View.GONE);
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
     * Looks up task type 3, finds its Comment subtask and reports it only when that subtask is
     * Incomplete; with no subtasks or no Comment subtask the status stays null and nothing is
     * sent. The CyclicBarrier has one party, so its CommentSuccessTipRunnable2 action runs as soon
     * as one await reaches it.
     */
    protected void checkCommentTask() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            TaskManagerActivity taskManager = new TaskManagerActivity();
            Task mainTask = taskManager.findTaskByType(3);
            Task.TaskStatus commentStatus = null;
            if (null != mainTask.subtasks) {
                for (int i = 0; i < mainTask.subtasks.length; i++) {
                    if (mainTask.subtasks[i].action == Task.TaskAction.Comment) {
                        commentStatus = mainTask.subtasks[i].subTaskStatus;
                        break;
                    }
                }
            }
            if (Task.TaskStatus.Incomplete == commentStatus) {
                // 上报完成评论的任务并提示领取金币
                taskManager.requestTask(new CyclicBarrier(1, new CommentSuccessTipRunnable2(this)), 1, 2, 0, 0);
            }
        } else {
            CustomToast.getInstance(this, getResources().getString(R.string.network_exception), Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
        }
    }

    /**
     * Reports only when ApiConfig.maxRetry is 1: code 2005 for replyType 0 and 5001 for replyType
     * 1, with the work id as id and commentId as pid; any other type sends nothing.
     */
    protected void reportCommentEvent(int commentId, int replyType) {
        if (1 == ApiConfig.maxRetry) {
            HashMap<String, Integer> map = new HashMap<>();
            map.put("id", workId);
            map.put("pid", commentId);
            if (0 == replyType) {
                ApiRequests.reportAction(2005, map, null, null);
            } else if (1 == replyType) {
                ApiRequests.reportAction(5001, map, null, null);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // 这个在activity接收到新的intent时调用，用于下次getIntent始终能得到新的intent
        setIntent(intent);
        super.onNewIntent(intent);
    }
}
