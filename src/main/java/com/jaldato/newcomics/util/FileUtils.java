/*
 * Moves files and directory trees, copies single files, encodes bitmaps as Base64 and builds File
 * paths under the app's cache or storage area. The three directory getters share one pattern. They
 * create the root folder and the optional subfolder on demand, then append the optional file name
 * without creating that file, so the returned path may not exist yet.
 */
package com.jaldato.newcomics.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.jaldato.newcomics.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 文件操作工具类。
 */
public class FileUtils {

	/**
	 * 文件移动，将文件剪切到新的目录 。
	 */
	public static boolean moveFile(String fromFile, String newDir) {
		File file = new File(fromFile);
		// A missing source, or a source that is a directory, returns false without touching the
		// target.
		if (!file.exists() || !file.isFile())
			return false;
		File dir = new File(newDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// renameTo reports failure as false rather than throwing, which includes a move across
		// filesystems.
		return file.renameTo(new File(newDir + File.separator + file.getName()));
	}

	/**
	 * 文件移动，将目录剪切到新的目录 。
	 */
	public static boolean moveDirectory(String fromDir, String newDir) {
		File file = new File(fromDir);
		if (!file.exists() || !file.isDirectory())
			return false;
		File dir = new File(newDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File list[] = file.listFiles();
		// Each child is moved recursively and its result is ignored. A child that fails to move
		// leaves the source non-empty, so the final delete fails and the method returns false.
		for (int i = 0, n = list.length; i < n; i++) {
			File temp = list[i];
			if (temp.isFile()) {
				FileUtils.moveFile(temp.getAbsolutePath(), dir.getAbsolutePath());
			} else if (temp.isDirectory()) {// 如果是子文件夹
				FileUtils.moveDirectory(temp.getAbsolutePath(), dir.getAbsolutePath() + File.separator
						+ temp.getName());
			}
		}
		return file.delete();
	}

	public static File getThumbnailDir(String subDir, String filename) {
		// Uses a "thumbnail" folder inside the internal cache directory. getSplashDir below
		// follows the same layout with "splash".
		File dir = new File(MyApplication.getAppContext().getCacheDir(), "thumbnail");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		if (subDir != null) {
			dir = new File(dir, subDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
		if (filename != null) {
			dir = new File(dir, filename);
		}
		return dir;
	}

	public static File getSplashDir(String subDir, String filename) {
		MyApplication.getAppContext();
		File dir = new File(MyApplication.getAppContext().getCacheDir(), "splash");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		if (subDir != null) {
			dir = new File(dir, subDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}

		if (filename != null) {
			dir = new File(dir, filename);
		}
		Log.d("jdoe", "path=" + dir.getAbsolutePath());
		return dir;
	}

	/**
	 * 获取存储路径
	 * 
	 * @param subDir
	 *            存储子目录，如果为null，直接返回存储根目录
	 * @param filename
	 *            文件名，如果为null，直接返回目标目录
	 */
	public static File getAppStorageDir(String subDir, String filename) {
		Context context = MyApplication.getAppContext();
		// The root comes from Universal Image Loader's StorageUtils.getOwnCacheDirectory with the
		// package name as folder name. The two getters above use the internal cache directory
		// instead.
		File dir = com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(context, context.getPackageName());
		if (!dir.exists()) {
			dir.mkdirs();
		}
		if (subDir != null) {
			dir = new File(dir, subDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}

		if (filename != null) {
			dir = new File(dir, filename);
		}
		Log.d("jdoe", "path=" + dir.getAbsolutePath());
		return dir;
	}

	/**
	 * 获取存储路径
	 * 
	 * @param filename
	 *            文件名，如果为null，直接返回存储根目录
	 */
	public static File getAppStorageSubDir(String filename) {
		return getAppStorageDir(null, filename);
	}

	/**
	 * 复制单个文件
	 * 
	 * @param oldPath
	 *            String 原文件路径
	 * @param newPath
	 *            String 复制后路径
	 */
	public static void copyFile(String oldPath, String newPath) {
		try {
			// A missing source returns quietly, and any I/O error is caught and printed, so the
			// caller cannot tell whether a copy happened. An existing file at newPath is
			// overwritten.
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(oldPath);
			if (oldfile.exists()) { // 文件存在时
				InputStream inStream = new FileInputStream(oldPath); // 读入原文件
				try {
					FileOutputStream fs = new FileOutputStream(newPath);
					try {
						// Copies in 1444-byte chunks and prints the running byte total after each
						// chunk.
						byte[] buffer = new byte[1444];
						while ((byteread = inStream.read(buffer)) != -1) {
							bytesum += byteread; // 字节数 文件大小
							System.out.println(bytesum);
							fs.write(buffer, 0, byteread);
						}
					} finally {
						// The nested finally blocks close the output and then the input, even when
						// a read or write throws.
						fs.close();
					}
				} finally {
					inStream.close();
				}
			}
		} catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();

		}

	}

	public static String bitmapToBase64(Bitmap bitmap, Bitmap.CompressFormat compressFormat, int quality) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(compressFormat, quality, baos);
		// NO_WRAP keeps the Base64 text on one line with no line breaks.
		return android.util.Base64.encodeToString(baos.toByteArray(), android.util.Base64.NO_WRAP);
	}

}
