/*
 * Writes the ImageTailor's current bitmap to a JPEG file, tells the user the path, then cancels
 * the dialog, closes the tailor and recycles the bitmap.
 */
package com.jaldato.newcomics.common;

import android.graphics.Bitmap;
import android.view.View;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.task.TaskManagerActivity;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.util.CaptureFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

/**
 * 保存截图
 */
class SaveCaptureClickListener implements View.OnClickListener {
    final ImageTailor imageTailor;

    SaveCaptureClickListener(ImageTailor imageTailor) {
        this.imageTailor = imageTailor;
    }

    @Override
    public void onClick(View v) {
        try {
            Bitmap screenshot = imageTailor.getBitmap();
            // A random UUID goes into each file name, so repeated saves do not overwrite earlier
            // captures.
            File captureFile = CaptureFileUtil.getCaptureFile("capture"
                    + UUID.randomUUID() + ".jpg");
            FileOutputStream output = new FileOutputStream(captureFile);
            // Quality 90 on the JPEG scale of 0 to 100.
            screenshot.compress(Bitmap.CompressFormat.JPEG, 90, output);
            output.flush();
            output.close();
            CustomToast.getInstance(imageTailor.context, "截图已经保存到" + captureFile, 0).show(true,
                    R.drawable.toast_icon);
            imageTailor.shareDialog.cancel();
            // The pending-task check runs only when MyApplication.notificationsEnabled is false.
            if (!MyApplication.notificationsEnabled) {
                TaskManagerActivity.checkPendingTasks(imageTailor.context);
            }
            imageTailor.close();
            // Recycled last, after compress has written the file and the tailor is closed.
            screenshot.recycle();
        } catch (Exception e) {
            // Any failure, such as a null bitmap or an unwritable file, only prints the stack
            // trace here; the steps after it are skipped, so the dialog stays open.
            e.printStackTrace();
        }
    }
}
