/*
 * Returns a file in a capture folder under the storage root and app name, creating the folder and
 * an empty file if either is missing.
 */
package com.jaldato.newcomics.util;

import android.os.Environment;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.MyApplication;

import java.io.File;

public class CaptureFileUtil {
	public static String getStorageRoot() {
		File rootDir = null;
		// External storage is used only when it is mounted; otherwise the app cache directory is
		// used.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			rootDir = Environment.getExternalStorageDirectory();
		} else {
			rootDir = MyApplication.getAppContext().getCacheDir();
		}
		return rootDir.toString();
	}

	public static File getCaptureFile(String string) throws Exception {
		// With root /sdcard, app name N and argument a.jpg, the file is /sdcard/N/capture/a.jpg.
		String capturePath = getStorageRoot() + "/" + MyApplication.getAppContext().getResources().getString(R.string.app_name) + "/capture/";
		File captureTempDir = new File(capturePath);
		File cacheFile = new File(capturePath + string);
		if (!captureTempDir.exists()) {
			captureTempDir.mkdirs();
		}
		if (!cacheFile.exists()) {
			cacheFile.createNewFile();
		}
		return cacheFile;
	}

}
