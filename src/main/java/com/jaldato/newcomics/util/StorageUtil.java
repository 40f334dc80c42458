/*
 * Finds writable storage roots from the external storage directory and the output of the mount
 * command, caches the first as the base path, and manages a download root of the form
 * root/package/down kept in memory and in the commoncfg preferences. Downloads are laid out as
 * down/comicId/chapterId/file, and lookups, deletions and size totals probe that relative path
 * under the external path, the base path and its Android/data folder, in that order.
 * loadDownloadDir or initDownloadDir has to run before getDownloadFolder, which re-initializes a
 * vanished root and falls back to Android/data when a folder cannot be made.
 */
package com.jaldato.newcomics.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.jaldato.newcomics.MyApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class StorageUtil {

	/**
	 * Cached once a root is found; while none is found it stays null and the mount scan reruns on
	 * every call.
	 */
	private static String basePath = null;

	/**
	 * 枚举get有关储存根路径
	 */
	public static List<String> listStorageRoots() {
		List<String> paths = new ArrayList<String>();

		String sdcardState = Environment.getExternalStorageState();
		File sdcard = Environment.getExternalStorageDirectory();
		if (sdcardState.endsWith(Environment.MEDIA_UNMOUNTED)) {
			if (sdcard.exists() && sdcard.isDirectory() && sdcard.canWrite()) {
				paths.add(sdcard.getAbsolutePath());
			}
		}

		Process p = null;
		BufferedReader br = null;
		try {
			p = Runtime.getRuntime().exec("mount");
			InputStream is = p.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			br = new BufferedReader(isr);
			String line = null;
			while ((line = br.readLine()) != null) {
				// Only lines naming fat, fuse or storage go on; the checks below then drop any
				// line containing one of the listed words.
				if (!(line.contains("fat") || line.contains("fuse") || line.contains("storage"))) {
					continue;
				}

				if (line.contains("secure"))
					continue;
				if (line.contains("asec"))
					continue;
				if (line.contains("firmware"))
					continue;
				if (line.contains("shell"))
					continue;
				if (line.contains("obb"))
					continue;
				if (line.contains("legacy"))
					continue;
				if (line.contains("data"))
					continue;

				// The second space-separated field is the mount point, e.g. /storage/sdcard1 from
				// "/dev/fuse /storage/sdcard1 fuse rw".
				String[] parts = line.split(" ");
				if (1 < parts.length) {
					String path = parts[1];
					if (!path.contains("/"))
						continue;
					if (path.contains("data"))
						continue;
					if (path.contains("Data"))
						continue;
					File f = new File(path);
					if (f.exists() && f.isDirectory() && f.canWrite()) {
						// The external storage directory is skipped here so it is not listed
						// twice.
						if (!path.equals(sdcard.getAbsolutePath())) { // 已存在的，路径相同的只获取一次
							paths.add(path);
						}
					}
				}
			}
		} catch (IOException e) {

			// On a read failure the roots gathered so far are still returned.
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (p != null) {
				p.destroy();
			}
		}

		return paths;
	}

	public static String getBasePath() {
		if (basePath != null)
			return basePath;

		List<String> paths = listStorageRoots();

		if (paths != null && !paths.isEmpty()) {
			basePath = paths.get(0);
		}

		return basePath;
	}

	public static String getAndroidDataPath() {
		String basePath = getBasePath();
		if (basePath != null) {
			// E.g. /storage/sdcard1/Android/data; null when no storage root was found.
			return new File(basePath, "Android/data").getAbsolutePath();
		} else {
			return null;
		}
	}

	public static String getExternalPath() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}

		return null;
	}

	/**
	 * 下载文件目录。
	 */
	public static class DownloadCache {
		/**
		 * Absolute path of the current download root; null until set, and a fixed marker text when
		 * no storage is available.
		 */
		private static String downloadDir = null;

		public static File buildDownloadDir(String basePath, String packageName) {
			// For base /sdcard and package pkg this gives /sdcard/pkg/down.
			return new File(new File(basePath, packageName), "down");
		}

		/**
		 * Updates the in-memory root and writes it synchronously with commit, so a later
		 * loadDownloadDir reads it.
		 */
		public static void saveStorageRoot(String basePath, Context context) {

			downloadDir = buildDownloadDir(basePath, context.getPackageName()).getAbsolutePath();

			SharedPreferences sp = context.getSharedPreferences("commoncfg", 0); // 0-private
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("downloadStorage", downloadDir);
			editor.commit();
		}

		public static void initDownloadDir(Context context) {
			String path = StorageUtil.getExternalPath();
			// Without mounted external storage the first scanned root is used; if there is none,
			// the marker stays and nothing is saved.
			if (path == null) {
				downloadDir = "不可用";
				// 取其他存储
				path = StorageUtil.getBasePath();
				if (path != null) {
					saveStorageRoot(path, context);
				}

			} else {
				saveStorageRoot(path, context);
			}
		}

		/**
		 * 做SD卡卸载恢复的判断。
		 */
		public static void loadDownloadDir(Context context) {
			SharedPreferences sp = context.getSharedPreferences("commoncfg", 0); // 0-private
			if (!sp.contains("downloadStorage")) {
				initDownloadDir(context);
			} else {
				downloadDir = sp.getString("downloadStorage", "");

				// The package/down suffix is resolved against the working directory, e.g.
				// /pkg/down, so a saved /sdcard/pkg/down yields base /sdcard, which is then
				// checked for existence.
				int dirI = downloadDir.lastIndexOf(new File(MyApplication.getAppContext().getPackageName(), "down").getAbsolutePath());
				if (dirI != -1) {
					String base = downloadDir.substring(0, dirI);
					File f = new File(base);
					if (!f.exists()) {
						initDownloadDir(MyApplication.getAppContext());
					}
				}
			}
		}

		public static String getDownloadDir() {
			return downloadDir;
		}

		/**
		 * 寻找本地文件
		 */
		public static String findLocalFile(Context context, Integer comicId, Integer chapterId, String imgUrl) {
			String md5 = null;
			if (imgUrl != null) {
				// A URL containing /s/ and its /m/ counterpart hash to the same file name.
				imgUrl = imgUrl.replace("/s/", "/m/");
				md5 = CommonUtils.md5(imgUrl, true);
			}

			// For comic 12, chapter 3 and a URL the relative path is 12/3/<md5>; with no URL it is
			// the chapter folder itself.
			String rel = String.valueOf(comicId);
			if (chapterId != null) {
				rel += "/" + chapterId;
			}
			if (md5 != null) {
				rel += "/" + md5;
			}

			// The first existing match wins.
			File f = new File(buildDownloadDir(StorageUtil.getExternalPath(), context.getPackageName()), rel);
			if (f.exists()) {
				return f.getAbsolutePath();
			} else {
				f = new File(buildDownloadDir(StorageUtil.getBasePath(), context.getPackageName()), rel);
				if (f.exists()) {
					return f.getAbsolutePath();
				} else {
					f = new File(buildDownloadDir(StorageUtil.getAndroidDataPath(), context.getPackageName()), rel);
					if (f.exists()) {
						return f.getAbsolutePath();
					}
				}
			}

			return null;
		}

		/**
		 * Returns false when there is no base path, when Android/data is already the root, or when
		 * its folder cannot be made; the second case keeps getDownloadFolder from retrying
		 * forever.
		 */
		private static boolean switchToAndroidData() {
			String dataPath = StorageUtil.getAndroidDataPath();
			if (dataPath == null) {
				return false;
			}
			File fallback = buildDownloadDir(dataPath, MyApplication.getAppContext().getPackageName());
			if (fallback.getAbsolutePath().equals(downloadDir)) {
				return false;
			}
			if (!fallback.isDirectory() && !fallback.mkdirs()) {
				return false;
			}
			saveStorageRoot(dataPath, MyApplication.getAppContext());
			return true;
		}

		/**
		 * 通过id，生成文件夹 下载地址：包名 --> down --> comicId(漫画id) --> chapterId（章节id）
		 * --> 图片名
		 */
		public static String getDownloadFolder(Integer comicId, Integer chapterId, String imgUrl) {
			// downloadDir must already be set, since new File with a null path throws
			// NullPointerException.
			File f = new File(downloadDir);
			// 检查有无卸载SD卡
			int dirI = downloadDir.lastIndexOf(new File(MyApplication.getAppContext().getPackageName(), "down").getAbsolutePath());
			if (dirI != -1) {
				String base = downloadDir.substring(0, dirI);
				File f2 = new File(base);
				if (!f2.exists()) {
					initDownloadDir(MyApplication.getAppContext());

					// Rebuilt so the rest of the lookup uses the re-initialized root.
					f = new File(downloadDir);
				}
			}

			// 章节目录已建好时，图片文件本身不再建目录
			boolean chapterDirReady = false;
			// The result is the root, the comic folder, the chapter folder, or a file inside the
			// chapter folder, depending on which arguments are non-null.
			if (f != null && comicId != null) {
				f = new File(f, String.valueOf(comicId));
				if (f != null) {
					if (chapterId != null) {
						File chapterDir = new File(f, String.valueOf(chapterId));
						if (chapterDir != null) {
							if (imgUrl != null) {
								// If the chapter directory cannot be created, the download root
								// switches to Android/data once, if usable, and the whole lookup
								// is retried.
								if (!chapterDir.exists() && !chapterDir.mkdirs()) {
									Log.d("715", "创建新文件夹失败(" + chapterDir + ")");

									// SD卡故障时，换另外一张卡
									if (switchToAndroidData()) {
										return getDownloadFolder(comicId, chapterId, imgUrl);
									}
								}
								// The image name is used as given, whereas findLocalFile hashes
								// the URL.
								f = new File(chapterDir, imgUrl);
								chapterDirReady = true;
							} else {
								f = chapterDir;
							}
						}
					}
				}
			}

			// If the switch is refused, the path is returned even though the folder could not be
			// made.
			if (!f.exists() && !chapterDirReady && !f.mkdirs()) {
				// SD卡故障时，换另外一张卡
				if (switchToAndroidData()) {
					return getDownloadFolder(comicId, chapterId, imgUrl);
				}
			}

			return f.getAbsolutePath();
		}

		/**
		 * 删除目录
		 * 
		 * @param chapterId
		 *            若为空，表示清除漫画所有缓存
		 */
		public static void deleteDownload(Integer comicId, Integer chapterId) {
			if (chapterId == null) {
				String packageName = MyApplication.getAppContext().getPackageName();
				// Removes the comic folder under each of the three roots that has one.
				File f = new File(buildDownloadDir(StorageUtil.getExternalPath(), packageName), String.valueOf(comicId));
				if (f != null && f.exists()) {
					File folder = new File(f.getAbsolutePath());
					CacheUtils.deleteRecursively(folder.getAbsolutePath(), true);
				}
				f = new File(buildDownloadDir(StorageUtil.getBasePath(), packageName), String.valueOf(comicId));
				if (f != null && f.exists()) {
					File folder = new File(f.getAbsolutePath());
					CacheUtils.deleteRecursively(folder.getAbsolutePath(), true);
				}
				f = new File(buildDownloadDir(StorageUtil.getAndroidDataPath(), packageName), String.valueOf(comicId));
				if (f != null && f.exists()) {
					File folder = new File(f.getAbsolutePath());
					CacheUtils.deleteRecursively(folder.getAbsolutePath(), true);
				}
			} else {
				// 章节
				String folder = findLocalFile(MyApplication.getAppContext(), comicId, chapterId, null);
				if (folder != null) {
					CacheUtils.deleteRecursively(folder, true);
				}
			}
		}

		/**
		 * 得到目录下的所有文件大小
		 * 
		 * @param chapterId
		 *            若为空，表示计算漫画所有缓存
		 */
		public static long getDownloadSize(Integer comicId, Integer chapterId) {
			long downloadSize = 0;
			try {
				// Sizes from all three roots are added together.
				if (chapterId == null) {
					String packageName = MyApplication.getAppContext().getPackageName();
					File f = new File(buildDownloadDir(StorageUtil.getExternalPath(), packageName), String.valueOf(comicId));
					if (f != null && f.exists()) {
						downloadSize += CacheUtils.calculateSize(f);
					}
					f = new File(buildDownloadDir(StorageUtil.getBasePath(), packageName), String.valueOf(comicId));
					if (f != null && f.exists()) {
						downloadSize += CacheUtils.calculateSize(f);

					}
					f = new File(buildDownloadDir(StorageUtil.getAndroidDataPath(), packageName), String.valueOf(comicId));
					if (f != null && f.exists()) {
						downloadSize += CacheUtils.calculateSize(f);
					}
				} else {
					// 章节
					String folder = findLocalFile(MyApplication.getAppContext(), comicId, chapterId, null);
					if (folder != null) {
						downloadSize = CacheUtils.calculateSize(new File(folder));
					}
				}

			} catch (Exception e) {

				e.printStackTrace();
			}
			return downloadSize;
		}
	}

}
