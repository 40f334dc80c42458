/*
 * Deletes the app's cache, database, preference and file directories, measures directory sizes and
 * formats byte counts for display. Each clear method funnels into clearDirectoryContents, which
 * removes only the direct entries of one directory; clearAll runs them in a fixed order and then
 * clears any extra paths given.
 */
package com.jaldato.newcomics.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils {

	// 清理缓存
	public static void clearCache(Context context) {
		clearDirectoryContents(context.getCacheDir());
	}

	// 清理数据
	public static void clearDatabases(Context context) {
		// Built from a fixed /data/data/<package> root rather than a Context directory getter;
		// clearSharedPrefs uses the same root.
		File filePath = new File("/data/data/" + context.getPackageName()
				+ "/databases");
		clearDirectoryContents(filePath);
	}

	// 清理SharedPreference
	public static void clearSharedPrefs(Context context) {
		File filePath = new File("/data/data/" + context.getPackageName()
				+ "/shared_prefs");
		clearDirectoryContents(filePath);
	}

	// 清理文件
	public static void clearFiles(Context context) {
		clearDirectoryContents(context.getFilesDir());
	}

	public static void clearExternalCache(Context context) {
		// SDCARD是否存
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		// External cache is touched only when storage reports MEDIA_MOUNTED.
		if (sdCardExist) {
			clearDirectoryContents(context.getExternalCacheDir());
		}
	}
	
	public static void clearPath(String path) {
		File f = new File(path);
		clearDirectoryContents(f);
	}

	public static void clearAll(Context context, String... cacheDirs) {
		clearCache(context);
		clearExternalCache(context);
		clearDatabases(context);
		clearSharedPrefs(context);
		clearFiles(context);
		// A null varargs array is skipped; an empty one clears nothing extra.
		if (cacheDirs != null) {
			for (String s : cacheDirs) {
				clearPath(s);
			}
		}
	}

	public static void clearDirectoryContents(File dirFile) {
		// Missing paths and plain files are ignored. Only direct children are deleted: File.delete
		// fails on a non-empty subdirectory, and failures are just logged.
		if (dirFile == null || !dirFile.exists() || !dirFile.isDirectory())
			return;
		for (File item : dirFile.listFiles()) {
			Log.d("78", "item=" + item.getAbsolutePath());
			boolean result = item.delete();
			if (!result)
				Log.d("78", "删除失败");
		}
	}

	/**
	 * 取得目录下所有文件的大小
	 */
	public static long calculateSize(File dir) throws Exception {
		long size = 0;
		// Sums file lengths, recursing into subdirectories. Any exception, such as listFiles
		// returning null for an unreadable path or a plain file, is caught and the sum so far is
		// returned.
		try {

			File[] fl = dir.listFiles();
			for (int i = 0; i < fl.length; i++) {
				if (fl[i].isDirectory()) {
					size += calculateSize(fl[i]);

				} else {
					size += fl[i].length();
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return size;
	}

	/**
	 * 
	 * 删除文件或者文件夹
	 */

	public static void deleteRecursively(String path, boolean bDeleteOnlyFiles) {
		// Children are always removed with the flag true, so a directory's whole tree goes; the
		// flag decides only whether path itself is deleted too, and a directory is deleted only
		// once it is empty.
		if (TextUtils.isEmpty(path))
			return;

		try {
			File f = new File(path);
			if (f.isDirectory()) {
				File[] list = f.listFiles();
				for (int i = 0; i < list.length; ++i) {
					deleteRecursively(list[i].getAbsolutePath(), true);
				}
			}

			if (bDeleteOnlyFiles) {
				if (!f.isDirectory()) {
					f.delete();
				} else if (f.listFiles().length == 0) {
					f.delete();
				}
			}
		} catch (Exception ex) {

			ex.printStackTrace();
		}
	}

	public static String formatFileSize(double fileS) {// 转换文件大小
		String fileSizeString;
		double kiloByte = fileS / 1024;
		// Each step divides by 1024 and rounds half up to two places: 1536 gives 1.5, shown as
		// "1.50KB"; under 1024 the raw double is printed, e.g. "512.0Byte".
		if (kiloByte < 1) {
			fileSizeString = fileS + "Byte";
		} else {
			double megaByte = kiloByte / 1024;
			if (megaByte < 1) {
				BigDecimal decimal = new BigDecimal(Double.toString(kiloByte));
				fileSizeString = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
			} else {
				double gigaByte = megaByte / 1024;
				if (gigaByte < 1) {
					BigDecimal decimal = new BigDecimal(Double.toString(megaByte));
					fileSizeString = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
				} else {
					double teraBytes = gigaByte / 1024;
					if (teraBytes < 1) {
						BigDecimal decimal = new BigDecimal(Double.toString(gigaByte));
						fileSizeString = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
					} else {
						BigDecimal decimal = new BigDecimal(teraBytes);
						fileSizeString = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
					}
				}
			}
		}
		return fileSizeString;
	}
}
