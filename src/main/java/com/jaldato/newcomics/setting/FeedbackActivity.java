/*
 * Runs the feedback screen. onCreate builds avatar image options, shows a loading page and posts
 * message 1 through a SafeHandler, and handleMessage answers it with loadFeedbacks. loadFeedbacks
 * requests the notice list when the network is up and otherwise shows an error state, with the
 * response and error listeners receiving this activity. showInitialView chooses between the empty
 * first-level layout and showDetailView, which binds feedbackItems to FeedbackAdapter.
 * sendFeedback checks the input, guards with the sending flag, shows a loading dialog, schedules a
 * 2-second task on delayHandler and submits the URL-encoded text; the fields sending, sendDone and
 * loadingDialog are shared with listeners built with this.
 */
package com.jaldato.newcomics.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.AppHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.common.SafeHandler;
import com.jaldato.newcomics.data.ActionRecord;
import com.jaldato.newcomics.util.CommonUtils;
import com.jaldato.newcomics.util.LoadingViews;
import com.jaldato.newcomics.util.NetworkUtils;
import com.jaldato.newcomics.util.StatusBarUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedbackActivity extends Activity implements Handler.Callback {

    /**
     * Loading dialog for a send; sendFeedback creates a new one on each send that passes its
     * checks.
     */
    Dialog loadingDialog = null;

    /**
     * Backing list for the thread; showDetailView hands this same list to FeedbackAdapter rather
     * than a copy.
     */
    ArrayList<ActionRecord> feedbackItems = new ArrayList<ActionRecord>();
    /**
     * Read by showInitialView: false shows the empty-state layout, true shows the detail list.
     */
    boolean showDetail = false;
    ListView feedbackListView = null;
    FeedbackAdapter feedbackAdapter = null;

    /**
     * Set to true when a send starts; while it is true, sendFeedback returns without doing
     * anything.
     */
    boolean sending = false;
    /**
     * Holds the FeedbackConnectTimeoutTask that sendFeedback posts; its pending work is dropped in
     * onDestroy.
     */
    SafeHandler delayHandler = new SafeHandler();

    /**
     * Cleared to false just before each submit, while the delayed task is pending.
     */
    boolean sendDone;

    LinearLayout loadingLayout;
    ImageView loadingImage;
    TextView loadingText;


    /**
     * Built with this activity as the callback, so its messages arrive in handleMessage.
     */
    SafeHandler handler;
    private DisplayImageOptions imageOptions;

    private RelativeLayout barLayout;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_setting_feedback);

        StatusBarUtil.applyRedStatusBar(this);

        // Universal Image Loader options for the logged-in user's avatar: sampled decoding,
        // RGB_565 (2 bytes per pixel), memory and disk caching, corners rounded with a radius
        // taken from reward_headimg_width, and user_default as the image both while loading and on
        // failure.
        imageOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer((int) getResources().getDimension(R.dimen.reward_headimg_width)))
                .considerExifParams(true).showImageOnLoading(R.drawable.user_default).showImageOnFail(R.drawable.user_default)
                .build();

        barLayout = (RelativeLayout) findViewById(R.id.bar);
        // Taps on the top bar go to FeedbackCloseListener.
        barLayout.setOnClickListener(new FeedbackCloseListener(this));

        // 加载界面
        loadingLayout = (LinearLayout) findViewById(R.id.loadingpage);
        loadingText = (TextView) loadingLayout.findViewById(R.id.loading_text);
        loadingImage = (ImageView) loadingLayout.findViewById(R.id.loading);
        // Taps on the loading image, including in its error state, are handled by
        // FeedbackSubmitListener.
        loadingImage.setOnClickListener(new FeedbackSubmitListener(this));

        // The loading state is shown before the list request goes out, so the page is never blank
        // while it waits.
        LoadingViews.showLoading(this, loadingLayout, loadingImage, loadingText, null);
        loadingLayout.setVisibility(View.VISIBLE);

        // Posting message 1 instead of calling loadFeedbacks directly runs the request on a later
        // pass of the main looper, after onCreate has returned.
        handler = new SafeHandler(this);
        if (handler != null) {
            handler.obtainMessageWhat(1).sendToTarget();
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only message 1 does anything; every message is reported as handled because the method
        // returns true.
        switch (msg.what) {
            case 1:
                loadFeedbacks();
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session tracking, paired with the call in onPause.
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending work on both handlers so nothing posted earlier runs against a destroyed
        // activity.
        handler.removeCallbacks(null);
        delayHandler.removeCallbacks(null);
    }

    // 获取反馈列表
    protected void loadFeedbacks() {
        // With no network, the error state is shown right away and no request is made.
        if (NetworkUtils.isNetworkAvailable(this)) {
            ApiRequests.requestNoticeList(new FeedbackListResponseListener(this), new FeedbackListErrorListener(this));
        } else {
            LoadingViews.showErrorState(this, loadingLayout, loadingImage, loadingText);
        }
    }

    protected void submitFeedback(String content) {
        // The second argument is always an empty string; content arrives already URL-encoded from
        // sendFeedback.
        ApiRequests.submitFeedback(content, "", new FeedbackSendResponseListener(this), new FeedbackSendErrorListener(this));
    }

    /**
     * Adapter for the feedback thread. A record whose type is 1 is drawn as an official reply. Any
     * other type is drawn as the user's own message, with its avatar and title taken from the
     * current session rather than from the record.
     */
    public class FeedbackAdapter extends ArrayAdapter<ActionRecord> {

        private int layoutResId;


        public FeedbackAdapter(Context context, int resource,
                               List<ActionRecord> objects) {
            super(context, resource, objects);
            layoutResId = resource;

        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // getView writes the chosen title back into item.key, so the record itself changes
            // each time it is bound.
            ActionRecord item = getItem(position);
            ReplyViewHolder viewHolder;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(layoutResId, null);
                viewHolder = new ReplyViewHolder();
                viewHolder.replyIcon = (ImageView) convertView.findViewById(R.id.reply_icon);
                viewHolder.replyTitle = (TextView) convertView.findViewById(R.id.reply_title);
                viewHolder.replyDate = (TextView) convertView.findViewById(R.id.reply_date);
                viewHolder.replyContent = (TextView) convertView.findViewById(R.id.reply_content);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ReplyViewHolder) convertView.getTag();
            }

            // 判断是用户还是官方之声
            if (item.type == 1) {
                // 官方之声
                viewHolder.replyIcon.setImageResource(R.drawable.user_official);
                viewHolder.replyTitle.setTextColor(getResources().getColor(R.color.xmh_blue));
                // The default official title is used only when the record has no key, so a key
                // that is already set is kept.
                if (item.key == null) {
                    item.key = getString(R.string.feedback_userofficial);
                }
                convertView.setBackgroundColor(Color.parseColor("#F2F2F2"));

            } else {
                // 用户留言
                if (AppHolder.getLoginManager().isLoggedIn()) {
                    // For a logged-in user the avatar comes, in this order, from a non-empty share
                    // URL, then the built-in selector when the chapter index is 4 or 5, and
                    // otherwise the category URL. The title is status when it differs from origUrl
                    // or when the chapter index is 4 or 5; otherwise it is shareThemeHide.
                    if (AppHolder.getSession().getShareUrl() != null && !AppHolder.getSession().getShareUrl().isEmpty()) {
                        // The default bitmap is decoded on every bind and serves as both the
                        // loading and the failure image for finalBitmap.
                        Bitmap defaultThumb = BitmapFactory.decodeResource(FeedbackActivity.this.getResources(), R.drawable.head_portrait_default);
                        AppBootstrap.finalBitmap.display(viewHolder.replyIcon, AppHolder.getSession().getShareUrl(), defaultThumb, defaultThumb);
                        if (AppHolder.getSession().getStatus() != null && !AppHolder.getSession().getStatus().equals(AppHolder.getSession().getOrigUrl())) {
                            item.key = AppHolder.getSession().getStatus();
                        } else if (4 == AppHolder.getSession().getChapterIndex() || 5 == AppHolder.getSession().getChapterIndex()) {
                            item.key = AppHolder.getSession().getStatus();
                        } else {
                            item.key = AppHolder.getSession().getShareThemeHide();
                        }

                    } else if (4 == AppHolder.getSession().getChapterIndex() || 5 == AppHolder.getSession().getChapterIndex()) {
                        viewHolder.replyIcon.setImageResource(R.drawable.btn_portrait_logindefault_selector);
                        item.key = AppHolder.getSession().getStatus();
                    } else {
                        // Appends the query "?org=true" to the session's category value before
                        // loading it with imageOptions.
                        String headImgUrl = AppHolder.getSession().getCategory() + "?org=true";
                        AppBootstrap.imageLoader.displayImage(headImgUrl, viewHolder.replyIcon, imageOptions);
                        item.key = AppHolder.getSession().getShareThemeHide();
                    }
                } else {
                    viewHolder.replyIcon.setImageResource(R.drawable.user_default);
                    // A logged-out user's rows get the default avatar and the default title
                    // string.
                    item.key = getString(R.string.feedback_userdefault);
                }
                // Both user branches end with a black title, against the blue title used for
                // official rows.
                viewHolder.replyTitle.setTextColor(getResources().getColor(R.color.xmh_black));
            }

            viewHolder.replyTitle.setText(item.key);

            // extra is parsed with the pattern "yyyy-MM-dd HH:mm", so it must carry date, hour and
            // minute.
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date d = null;
            try {
                d = s.parse(item.extra);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Converts milliseconds to the seconds that timeAgo takes; for example, 1,500,000 ms
            // becomes 1500 s.
            long createTime = d.getTime() / 1000;

            viewHolder.replyDate.setText(CommonUtils.timeAgo(createTime));

            viewHolder.replyContent.setText(item.value);

            return convertView;
        }

        /**
         * Caches the row's views through setTag, so a recycled row skips its findViewById lookups.
         */
        class ReplyViewHolder {
            ImageView replyIcon;
            TextView replyTitle;
            TextView replyDate;
            TextView replyContent;

        }


    }


    // 初始原始意见界面
    final void showInitialView() {
        // An empty thread shows the first-level layout with its own send button, and a non-empty
        // thread goes to the detail view.
        if (showDetail == false) {
            // 没有反馈进入一级界面
            findViewById(R.id.empty_feedback_layout).setVisibility(View.VISIBLE);
            // 意见发送按钮
            Button sendButton = (Button) findViewById(R.id.send);
            sendButton.setOnClickListener(new FeedbackTopOpinionClickListener(this));
        } else {
            // 二级界面显示当前意见和反馈
            showDetailView();
        }

        // ADJUST_RESIZE shrinks the window layout when the keyboard opens, so the input field and
        // send button stay in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


    // 显示上次的意见和反馈
    final void showDetailView() {
        findViewById(R.id.detail_feedback_layout).setVisibility(View.VISIBLE);

        // 反馈列表
        feedbackListView = (ListView) findViewById(R.id.feedback_list);
        // A new adapter is built over feedbackItems on each call, replacing any earlier one.
        feedbackAdapter = new FeedbackAdapter(this, R.layout.item_feedback_list, feedbackItems);

        feedbackListView.setAdapter(feedbackAdapter);
        // Selects the last row so the list opens at its end. The check skips an empty list, where
        // getCount() - 1 would be -1.
        if (feedbackAdapter.getCount() > 0) {
            feedbackListView.setSelection(feedbackAdapter.getCount() - 1);
        }

        Button sendButton = (Button) findViewById(R.id.feedbacksend);
        sendButton.setOnClickListener(new FeedbackBottomOpinionClickListener(this));
        EditText editTextOpinion = (EditText) findViewById(R.id.editTextOpinionBottom);
        // The focus listener is given the bottom send button so it can act on that button when the
        // input's focus changes.
        editTextOpinion.setOnFocusChangeListener(new FeedbackBottomFocusListener(this, sendButton));
    }


    /**
     * inputId chooses which EditText supplies the text, so the top and bottom send buttons share
     * this path. The steps run in this order: read and trim the text, return if a send is in
     * flight, show a toast if the text is empty, show a toast if there is no network, and
     * otherwise send.
     */
    void sendFeedback(int inputId) {
        final EditText e = (EditText) findViewById(inputId);

        String msg = e.getText().toString().trim();
        // While a send is in flight, repeated taps do nothing.
        if (sending == true) {
            return;
        }

        // Because the text was trimmed, input made only of whitespace counts as empty.
        if (msg.equals("")) {
            // 没有输入内容
            CustomToast.getInstance(this, "还没写什么哦~", 0).show(true, R.drawable.toast_jb);
        } else if (!NetworkUtils.isNetworkAvailable(FeedbackActivity.this)) {
            CustomToast.getInstance(this, getString(R.string.network_exception), 0).show(true, R.drawable.toast_jb);

        } else {
            try {
                sending = true;
                // Clearing focus and hiding the keyboard before the dialog appears keeps the
                // keyboard from staying over the loading dialog.
                e.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(e.getWindowToken(), 0);

                loadingDialog = new Dialog(this, R.style.xmhDialog);
                loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                loadingDialog.setContentView(R.layout.popupwin_loading);
                TextView tv = (TextView) loadingDialog.findViewById(R.id.textView1);
                tv.setText(getString(R.string.feedback_generating));
                loadingDialog.show();

                // sendDone is reset and the 2000 ms task is posted before the request, so the task
                // is already scheduled whenever the response comes back.
                sendDone = false;
                delayHandler.postDelayed(new FeedbackConnectTimeoutTask(this), 2000L);
                // Form-encodes the text as UTF-8; for example, "a b" becomes "a+b". Every Java
                // platform must support UTF-8.
                submitFeedback(URLEncoder.encode(msg, "UTF-8"));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }

    }

}
