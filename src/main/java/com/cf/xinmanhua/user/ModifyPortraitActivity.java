/*
 * Lets the user pick a new avatar, either from a list of system portraits or from a cropped photo.
 * onCreate shows the loading view and posts message 1 to its own handler, so that view binding and
 * data loading run after onCreate returns. Portrait data comes from the portraitinfo cache first
 * and then from a network request. Offline, only the cache is used, or an error state is shown. A
 * chosen system portrait or a cropped bitmap is put into the launching intent as the result, and
 * the activity finishes.
 */
package com.cf.xinmanhua.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.HistoryList;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.common.CustomToast;
import com.jaldato.newcomics.common.PhotoChoicePopup;
import com.jaldato.newcomics.common.SafeHandler;
import com.jaldato.newcomics.util.LoadingViews;
import com.jaldato.newcomics.util.NetworkUtils;
import com.jaldato.newcomics.util.StatusBarUtil;

import java.io.File;

import org.json.JSONObject;

public class ModifyPortraitActivity extends Activity implements Handler.Callback, View.OnClickListener {
    LinearLayout loadingLayout;
    ImageView loadingImage;
    TextView loadingText;
    AnimationDrawable loadingAnimation;
    /**
     * Created in onCreate with this activity as its callback, so its messages reach handleMessage.
     */
    SafeHandler uiHandler;
    private RelativeLayout titleBar;
    GridView categoryGrid;
    PortraitGridAdapter categoryAdapter;
    SafeHandler handler = new SafeHandler();
    HistoryList portraitInfo = new HistoryList();
    ImageView addButton;
    PhotoChoicePopup photoPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_modifyportrait);

        StatusBarUtil.applyRedStatusBar(this);

        loadingLayout = (LinearLayout) findViewById(R.id.loadingpage);
        loadingText = (TextView) loadingLayout.findViewById(R.id.loading_text);
        loadingImage = (ImageView) loadingLayout.findViewById(R.id.loading);
        loadingImage.setOnClickListener(new PortraitSaveClickListener(this));
        LoadingViews.showLoading(this, loadingLayout, loadingImage, loadingText, loadingAnimation);
        loadingLayout.setVisibility(View.VISIBLE);

        uiHandler = new SafeHandler(this);

        if (uiHandler != null) {
            // Deferring to handleMessage runs bindViews and loadPortraitData on a later pass of
            // the main loop, after onCreate has returned.
            uiHandler.obtainMessageWhat(1).sendToTarget();
        }
    }

    private void bindViews() {
        titleBar = (RelativeLayout) findViewById(R.id.bar);
        titleBar.setOnClickListener(this);

        categoryGrid = (GridView) findViewById(R.id.grid_category);
        categoryAdapter = new PortraitGridAdapter(this);
        addButton = (ImageView) findViewById(R.id.portrait_add);
        addButton.setOnClickListener(this);
    }

    /**
     * Shows the grid in place of the add button and rebinds the adapter on each call.
     */
    final void showCategoryGrid() {
        categoryGrid.setVisibility(View.VISIBLE);
        addButton.setVisibility(View.GONE);
        categoryGrid.setAdapter(categoryAdapter);
        categoryAdapter.notifyDataSetChanged();
    }


    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:

                // bindViews must come first because it creates categoryAdapter, which
                // loadPortraitData fills.
                bindViews();
                loadPortraitData();
                break;
        }
        return true;
    }

    private void loadPortraitData() {
        // Online, a cache that parses is shown at once and the loading view hidden.
        // requestPortraitList then asks the server for fresh data whether or not the cache parsed.
        if (NetworkUtils.isNetworkAvailable(this)) {
            final JSONObject json = ResponseParser.loadCachedJson("portraitinfo");
            if (ResponseParser.parseAvatarList(portraitInfo, json, false, null)) {
                loadingLayout.setVisibility(View.GONE);
                categoryAdapter.setItems(portraitInfo.entries);
                showCategoryGrid();
            }

            requestPortraitList();
        } else {
            loadCachedPortrait();
        }
    }

    /**
     * Fetches through ApiRequests.requestVipInfo. Replies go to ModifyPortraitResponseListener and
     * failures to ModifyPortraitErrorListener, each holding this activity.
     */
    public void requestPortraitList() {
        ApiRequests.requestVipInfo(
                new ModifyPortraitResponseListener(this),
                new ModifyPortraitErrorListener(this)
        );
    }

    /**
     * Tells the server which system portrait was chosen; PortraitStatListener receives the same
     * id.
     */
    private void requestSysPortrait (final int fereshId) {
        ApiRequests.requestAvatarSet(fereshId,
                new PortraitStatListener(this, fereshId),
                new ModifyPortraitNetworkErrorListener(this));

    }

    /**
     * Offline path: when the cache does not parse, it shows the network-exception toast and the
     * loading error state instead of the grid.
     */
    protected void loadCachedPortrait() {
        final JSONObject json = ResponseParser.loadCachedJson("portraitinfo");
        if (ResponseParser.parseAvatarList(portraitInfo, json, false, null)) {
            loadingLayout.setVisibility(View.GONE);
            categoryAdapter.setItems(portraitInfo.entries);
            showCategoryGrid();
        } else {
            String notifyInfo = getResources().getString(R.string.network_exception);
            CustomToast.getInstance(this, notifyInfo, 0).show(true, R.drawable.toast_jb);
            LoadingViews.showErrorState(this, loadingLayout, loadingImage, loadingText);
        }
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.bar) {
            finish();
        } else if (view.getId() == R.id.portrait_add) {
            showPhotoPopup();
        }
    }

    public void showPhotoPopup() {
        photoPopup = new PhotoChoicePopup(this, popupClickListener);
        photoPopup.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Field initializers run when the activity is constructed, so this listener already exists
     * when showPhotoPopup uses it, even though it is declared below it.
     */
    private View.OnClickListener popupClickListener = new PortraitPopupClickListener(this);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only RESULT_OK results are handled. Code 0 crops the Uri carried in data. Code 1 crops
        // the fixed avatarImage.jpg in the external storage root. Code 2 is the answer to
        // cropPhoto. A null data in case 0 raises a NullPointerException, which is caught and
        // printed.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    try {
                        Uri selectedImage = data.getData();
                        cropPhoto(selectedImage);
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        Uri selectedImage = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/avatarImage.jpg"));
                        cropPhoto(selectedImage);
                    }catch (NullPointerException  e){
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    if (data != null) {
                        handleCropResult(data);
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    public void cropPhoto(Uri uri) {
        // Uses the platform crop action with a 1:1 frame and a 300 by 300 output. return-data asks
        // for the bitmap in the result extras, which handleCropResult reads under the key data.
        // Request code 2 ties the answer to case 2 in onActivityResult.
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");//可剪裁

        //裁剪框的宽高比
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        intent.putExtra("outputX", 300);//得到的图片像素大小
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 2);
    }


    /**
     * Offline, the crop is dropped with a failure toast and the screen stays open. Online, the
     * bitmap goes back to the caller as the photo extra on the launching intent.
     */
    private void handleCropResult(Intent data) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            final Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap photo = (Bitmap) extras.getParcelable("data");

                final Intent intent1 = getIntent();
                intent1.putExtra("photo", photo);
                setResult(RESULT_OK, intent1);

                finish();
            }
        } else {
            CustomToast.getInstance(this, "头像修改失败，请检查网络设置", 0).show(true, R.drawable.toast_jb);
        }

    }

    /**
     * Sets the sysphoto result, sends requestSysPortrait and finishes at once without waiting for
     * the reply. Offline, it shows the failure toast and stays open.
     */
    public void applySysPortrait (String imgUrl, int fid) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            Log.d("PortraitLog", "setSysPicToView imgUrl is:"+ imgUrl);
            final Intent intent1 = getIntent();
            intent1.putExtra("sysphoto", imgUrl);
            setResult(RESULT_OK, intent1);

            requestSysPortrait(fid);

            finish();
        } else {
            CustomToast.getInstance(this, "头像修改失败，请检查网络设置", 0).show(true, R.drawable.toast_jb);
        }
    }


}
