/*
 * Handles the portrait popup's buttons. The popup closes first on every tap, so a tap on cancel,
 * which matches neither id, only closes it.
 */
package com.cf.xinmanhua.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.cf.xinmanhua.R;

import java.io.File;

/**
 * The photo popup's buttons: take a photo (request 1, written to the file that
 * onActivityResult reads), pick one from the gallery (request 0), or cancel.
 */
class PortraitPopupClickListener implements View.OnClickListener {
    final ModifyPortraitActivity activity;

    PortraitPopupClickListener(ModifyPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.photoPopup.dismiss();
        int id = v.getId();
        if (id == R.id.takePhotoBtn) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT the camera app writes the full-size picture to this path on
            // external storage rather than handing back a thumbnail in the result.
            File file = new File(Environment.getExternalStorageDirectory() + "/avatarImage.jpg");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            activity.startActivityForResult(intent, 1);
        } else if (id == R.id.pickPhotoBtn) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            // Request code 0 tells the gallery result apart from the camera's 1 in
            // onActivityResult.
            activity.startActivityForResult(intent, 0);
        }
    }
}
