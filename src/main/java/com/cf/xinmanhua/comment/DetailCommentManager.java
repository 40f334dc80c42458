/*
 * Drives the comment tab of a work's detail screen: it wires the views, loads the first page of
 * comments and posts new comments or replies. start must run first, since onCommentsLoaded and
 * submitComment use the adapter, count view and input that initViews finds. Loads go to the
 * network when it is available and otherwise to the JSON cached under "getcomment" plus the work
 * id; either way they end in onCommentsLoaded, which fills the shared commentData and picks
 * between the list and the empty panel. Reply state (indices and the reply-to-reply flag) is
 * written by DetailReplyCallback and read by buildRequest when a type 1 comment is sent.
 */
package com.cf.xinmanhua.comment;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.login.UserLoginActivity;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.ComicInfo;
import com.cf.xinmanhua.model.ComicListResult;
import com.cf.xinmanhua.task.Task;
import com.cf.xinmanhua.task.TaskManagerActivity;
import com.cf.xinmanhua.group.ComicGroup;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.detail.DetailUI;
import com.jaldato.newcomics.util.NetworkUtils;

import java.util.HashMap;
import java.util.concurrent.CyclicBarrier;

import org.json.JSONObject;

public class DetailCommentManager {
    private CommentAdapter adapter;
    private TextView commentCountView;
    EditText commentInput;
    DetailUI detailUI;
    private ListView listView;
    /**
     * Stays null until a reply target is picked; buildRequest unboxes it for type 1 requests.
     */
    Boolean isReplyToReply;
    /**
     * Reused across loads; parseCommentPage writes into this same object.
     */
    ComicListResult commentData = new ComicListResult();
    TextView replyNickname;
    /**
     * Index of the comment in commentData.items being replied to; replyChildIndex indexes that
     * comment's tags when replying to a nested reply.
     */
    int replyGroupIndex;
    int replyChildIndex;
    int workId;

    public DetailCommentManager(DetailUI ui, int workId) {
        this.detailUI = ui;
        this.workId = workId;
    }

    public void initViews() {
        this.commentInput = (EditText) this.detailUI.getActivity().findViewById(R.id.edt_comment);
        // Caps typed length at ComicGroup.getMaxCommentLength().
        this.commentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(ComicGroup.getMaxCommentLength())});
        this.replyNickname = (TextView) this.detailUI.getActivity().findViewById(R.id.txt_replyNickname);
        this.commentCountView = (TextView) this.detailUI.getActivity().findViewById(R.id.tabview_layout).findViewById(R.id.comment_count);
        // Starts with no comments; onCommentsLoaded hands it the list later.
        this.adapter = new CommentAdapter(this.detailUI.getActivity(), null);
        this.adapter.setReplyListener(new DetailReplyCallback(this));
        this.listView = (ListView) this.detailUI.getCommentView().findViewById(R.id.list_comment);
        this.listView.setAdapter(this.adapter);
        TextView sendCont = (TextView) this.detailUI.getActivity().findViewById(R.id.txt_send);
        sendCont.setOnClickListener(new DetailPostClickListener(this));
        TextView sendReplyCont = (TextView) this.detailUI.getActivity().findViewById(R.id.txt_replySend);
        sendReplyCont.setOnClickListener(new DetailReplyClickListener(this));
        Button moreCommentCont = (Button) this.detailUI.getCommentView().findViewById(R.id.btn_moreComment);
        moreCommentCont.setOnClickListener(new MoreCommentClickListener(this));
    }

    public void start() {
        initViews();
        loadComments();
    }

    public void loadComments() {
        if (NetworkUtils.isNetworkAvailable(this.detailUI.getActivity())) {
            // Requests from offset 0 with the detail page size; success and error both end in
            // onCommentsLoaded.
            ApiRequests.requestComments(this.workId, 0, MyApplication.appConfig.detailCommentPageSize, new DetailCommentLoadListener(this), new DetailCommentErrorListener(this));
        } else {
            JSONObject cached = ResponseParser.loadCachedJson("getcomment" + this.workId);
            onCommentsLoaded(cached, false, null);
        }
    }

    protected void onCommentsLoaded(JSONObject resp, boolean cache, String cacheKey) {
        // A code of 0 shows the empty panel even if items came back; null or empty items also show
        // it, as does a failed parse.
        if (ResponseParser.parseCommentPage(this.commentData, resp, cache, cacheKey)) {
            this.adapter.setComments(this.commentData.items);
            this.adapter.notifyDataSetChanged();
            updateCommentCount();
            if (this.commentData.code == 0) {
                showNoComment();
            } else if (this.commentData.items != null && this.commentData.items.size() > 0) {
                showCommentList();
            } else {
                showNoComment();
            }
        } else {
            showNoComment();
        }
    }

    /**
     * Type 0 posts a top-level comment and type 1 a reply to the stored target.
     */
    protected void submitComment(int commentType) {
        if (!AppHolder.getLoginManager().isLoggedIn()) {
            Intent intent = new Intent(this.detailUI.getActivity(), UserLoginActivity.class);
            intent.putExtra("wid", this.workId);
            this.detailUI.getActivity().startActivity(intent);
            return;
        }
        if (!ComicGroup.hasCommentPermission()) {
            CustomToast.getInstance(this.detailUI.getActivity(), this.detailUI.getActivity().getString(R.string.comment_noPermission), 0).show(true, R.drawable.toast_jb);
            return;
        }
        String content = this.commentInput.getText().toString();
        // Whitespace-only text such as "   " trims to length 0 and is refused.
        if (content == null || content.length() == 0 || content.trim().length() == 0) {
            CustomToast.getInstance(this.detailUI.getActivity(), this.detailUI.getActivity().getString(R.string.comment_emptyContent), 0).show(true, R.drawable.toast_jb);
            return;
        }
        CustomToast.getInstance(this.detailUI.getActivity(), this.detailUI.getActivity().getString(R.string.comment_process), 0).show(true, R.drawable.toast_jb);
        // The reply panel is closed before the network check, so it also closes when the send is
        // refused for being offline.
        hideReplyInput();
        if (!NetworkUtils.isNetworkAvailable(this.detailUI.getActivity())) {
            CustomToast.getInstance(this.detailUI.getActivity(), this.detailUI.getActivity().getString(R.string.comment_noNet), 0).show(true, R.drawable.toast_jb);
            return;
        }
        CommentRequest reqParams = buildRequest(commentType, content);
        ApiRequests.submitComment(reqParams, new CommentPostListener2(this, commentType), new CommentTimeoutListener(this));
    }

    private CommentRequest buildRequest(int commentType, String content) {
        String comfirm;
        CommentRequest req = new CommentRequest();
        ComicInfo sess = AppHolder.getSession();
        // Same rule as the topic screen's author: chapter index 5 or 4 always uses
        // getShareThemeHide, even when empty; otherwise an empty value falls back to getStatus.
        if (5 == sess.getChapterIndex() || 4 == sess.getChapterIndex()) {
            comfirm = sess.getShareThemeHide();
        } else if (sess.getShareThemeHide() == null || sess.getShareThemeHide().isEmpty()) {
            comfirm = sess.getStatus();
        } else {
            comfirm = sess.getShareThemeHide();
        }
        req.type = commentType;
        req.wid = this.workId;
        req.fromNick = comfirm;
        req.fromUid = sess.getComicId();
        req.content = content;
        // Type 0 leaves the topic and target fields unset. For a reply, topicCommentId is always
        // the group comment; the target is the nested reply's id, type and url when replying to a
        // reply, else the comment's own id, readCount and cover.
        if (1 == commentType) {
            ComicListResult.ComicEntry entry = this.commentData.items.get(this.replyGroupIndex);
            req.topicCommentId = entry.id;
            if (this.isReplyToReply.booleanValue()) {
                ComicListResult.EntryExtra extra = entry.tags.get(this.replyChildIndex);
                req.commentId = extra.id;
                req.toUserId = extra.type;
                req.toUserNick = extra.url;
            } else {
                req.commentId = entry.id;
                req.toUserId = entry.readCount;
                req.toUserNick = entry.cover;
            }
        }
        return req;
    }

    public void updateCommentCount() {
        int total = this.commentData.code;
        // Example: 234 shows comment_maxCount, 233 shows "233" and 0 shows comment_zero.
        if (233 < total) {
            this.commentCountView.setText(R.string.comment_maxCount);
        } else {
            if (total == 0) {
                this.commentCountView.setText(R.string.comment_zero);
            } else {
                this.commentCountView.setText(String.valueOf(total));
            }
        }
    }

    /**
     * Visibility 0 is VISIBLE and 8 is GONE.
     */
    public void showNoComment() {
        this.commentCountView.setText(R.string.comment_zero);
        View v = this.detailUI.getCommentView();
        v.findViewById(R.id.llayout_NoComment).setVisibility(0);
        v.findViewById(R.id.llayout_comment).setVisibility(8);
    }

    public void showCommentList() {
        View v = this.detailUI.getCommentView();
        v.findViewById(R.id.llayout_NoComment).setVisibility(8);
        v.findViewById(R.id.llayout_comment).setVisibility(0);
        // The more button shows while pageSize exceeds the loaded count, e.g. pageSize 30 with 10
        // items.
        if (this.commentData.pageSize > this.commentData.items.size()) {
            v.findViewById(R.id.btn_moreComment).setVisibility(0);
        } else {
            v.findViewById(R.id.btn_moreComment).setVisibility(8);
        }
    }

    public void hideReplyInput() {
        // Hides the keyboard, swaps the reply bar for the plain send button and drops focus,
        // undoing what DetailReplyCallback opened.
        InputMethodManager imm = (InputMethodManager) this.detailUI.getActivity().getSystemService("input_method");
        imm.hideSoftInputFromWindow(this.commentInput.getWindowToken(), 0);
        this.detailUI.getActivity().findViewById(R.id.llayout_reply).setVisibility(8);
        this.detailUI.getActivity().findViewById(R.id.txt_send).setVisibility(0);
        this.commentInput.clearFocus();
    }

    protected void checkCommentTask() {
        if (NetworkUtils.isNetworkAvailable(this.detailUI.getActivity())) {
            TaskManagerActivity manager = new TaskManagerActivity();
            // Looks for the first subtask of task type 3 whose action is Comment; if there is
            // none, taskStatus stays null and no request is made.
            Task task = manager.findTaskByType(3);
            Task.TaskStatus taskStatus = null;
            if (task.subtasks != null) {
                int i = 0;
                while (true) {
                    if (i >= task.subtasks.length) {
                        break;
                    } else if (task.subtasks[i].action != Task.TaskAction.Comment) {
                        i++;
                    } else {
                        taskStatus = task.subtasks[i].subTaskStatus;
                        break;
                    }
                }
                if (Task.TaskStatus.Incomplete == taskStatus) {
                    // With one party the barrier runs AwardTipRunnable as soon as a single await
                    // reaches it.
                    CyclicBarrier mBarrier = new CyclicBarrier(1, new AwardTipRunnable(this));
                    manager.requestTask(mBarrier, 1, 2, 0, 0);
                }
            }
        } else {
            CustomToast.getInstance(this.detailUI.getActivity(), this.detailUI.getActivity().getResources().getString(R.string.network_exception), 0).show(true, R.drawable.toast_jb);
        }
    }

    protected void reportCommentEvent(int cid, int commentType) {
        // Reports only when ApiConfig.maxRetry is 1; type 0 sends action 2005, type 1 sends 5001
        // and other types send nothing.
        if (1 != ApiConfig.maxRetry) {
            return;
        }
        HashMap<String, Integer> params = new HashMap<>();
        params.put("id", this.workId);
        params.put("pid", cid);
        if (commentType == 0) {
            ApiRequests.reportAction(2005, params, null, null);
        } else if (1 == commentType) {
            ApiRequests.reportAction(5001, params, null, null);
        }
    }
}
