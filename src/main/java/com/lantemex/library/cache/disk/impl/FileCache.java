/*
 * Keeps each cached image as its own file, named by the FileNameGenerator. Files go in cacheDir,
 * or in reserveCacheDir when cacheDir neither exists nor can be created. Both save methods write a
 * sibling ".tmp" file and rename it onto the final name only after a complete write, deleting the
 * temporary on failure. get only computes the path; it does not check that the file exists.
 */
package com.lantemex.library.cache.disk.impl;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Disk cache that keeps each entry in its own file inside the cache directory.
 */
public abstract class FileCache implements DiskCache {

	/**
     * Default compress format of saved images
     */
	public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;

	protected final File cacheDir;
	protected final File reserveCacheDir;
	protected final FileNameGenerator fileNameGenerator;

	/**
	 * Size in bytes of both the output buffer and the copy chunk used by save.
	 */
	protected int bufferSize = 32 * 1024; // 32 Kb

	protected Bitmap.CompressFormat compressFormat = DEFAULT_COMPRESS_FORMAT;
	/**
	 * Passed to Bitmap.compress; PNG, the default format, is lossless and ignores quality.
	 */
	protected int compressQuality = 100;

	public FileCache(File cacheDir) {
		this(cacheDir, null);
	}

	public FileCache(File cacheDir, File reserveCacheDir) {
		this(cacheDir, reserveCacheDir, DefaultConfigurationFactory.createFileNameGenerator());
	}

	public FileCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator) {
		// reserveCacheDir may be null, and buildFile then keeps cacheDir even when it cannot be
		// created.
		if (cacheDir == null) {
			throw new IllegalArgumentException("cacheDir argument must be not null");
		}
		if (fileNameGenerator == null) {
			throw new IllegalArgumentException("fileNameGenerator argument must be not null");
		}

		this.cacheDir = cacheDir;
		this.reserveCacheDir = reserveCacheDir;
		this.fileNameGenerator = fileNameGenerator;
	}

	@Override
	public File getDirectory() {
		return cacheDir;
	}

	@Override
	public File get(String imageUri) {
		return buildFile(imageUri);
	}

	@Override
	public boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException {
		File imageFile = buildFile(imageUri);
		File tmpFile = new File(imageFile.getAbsolutePath() + ".tmp");
		boolean loaded = false;
		try {
			OutputStream os = new BufferedOutputStream(new FileOutputStream(tmpFile), bufferSize);
			try {
				loaded = IoUtils.copyStream(imageStream, os, listener, bufferSize);
			} finally {
				IoUtils.closeSilently(os);
			}
		} finally {
			// The input stream is closed on every path, even when the copy throws. A false copy
			// result or a failed rename leaves loaded false, so the temporary file is deleted.
			IoUtils.closeSilently((Closeable) imageStream);
			if (loaded && !tmpFile.renameTo(imageFile)) {
				loaded = false;
			}
			if (!loaded) {
				tmpFile.delete();
			}
		}
		return loaded;
	}

	@Override
	public boolean save(String imageUri, Bitmap bitmap) throws IOException {
		File imageFile = buildFile(imageUri);
		File tmpFile = new File(imageFile.getAbsolutePath() + ".tmp");
		OutputStream os = new BufferedOutputStream(new FileOutputStream(tmpFile), bufferSize);
		boolean saved = false;
		try {
			saved = bitmap.compress(compressFormat, compressQuality, os);
		} finally {
			IoUtils.closeSilently(os);
			if (saved && !tmpFile.renameTo(imageFile)) {
				saved = false;
			}
			if (!saved) {
				tmpFile.delete();
			}
		}
		// The bitmap is recycled even when compress returned false, so callers cannot reuse it; if
		// compress throws, this line is skipped.
		bitmap.recycle();
		return saved;
	}

	@Override
	public void clear() {
		// listFiles returns null for a missing directory; only top-level entries are deleted.
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	/**
	 * Returns file object for input {@code imageUri}
	 *
	 * @param imageUri
	 *            Original image URI
	 * @return File object (not null)
	 */
	protected File buildFile(String imageUri) {
		String fileName = fileNameGenerator.generate(imageUri);
		File dir = cacheDir;
		// The reserve is used only when cacheDir is absent and mkdirs fails; if the reserve fails
		// too, the path still points into cacheDir.
		if (!cacheDir.exists() && !cacheDir.mkdirs()) {
			if (reserveCacheDir != null && (reserveCacheDir.exists() || reserveCacheDir.mkdirs())) {
				dir = reserveCacheDir;
			}
		}
		return new File(dir, fileName);
	}
}
