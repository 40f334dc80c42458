/*
 * Reverses a block shuffle on cover images and blends a grey watermark into their lower right
 * corner. setWatermark stores the mask pixels in static fields that processCoverImage and
 * applyWatermark read, so it must run first or blending is skipped. processCoverImage takes a
 * number from the image key and turns it into a seed. unscrambleImage then rebuilds a permutation
 * of square blocks from a logistic map and moves each block back with copyBlock.
 */
package com.jaldato.newcomics.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageUtils {
	static int pixelMask[] = null;
	static int maskWidth = 0;
	static int maskHeight = 0;

	public static void setWatermark(Bitmap logoBitmap) {
		/* set watermark */
		maskWidth = logoBitmap.getWidth();
		maskHeight = logoBitmap.getHeight();
		pixelMask = new int[maskWidth * maskHeight];
		logoBitmap.getPixels(pixelMask, 0, maskWidth, 0, 0, maskWidth, maskHeight);
	}

	/**
	 * Reads the digits that start right after the last '/' and stops at the first non-digit, so
	 * "a/b/1234.jpg" gives 1234. No leading digit, or a text ending in "?org=true", gives 0. Very
	 * long digit runs wrap around in int arithmetic.
	 */
	public static int parseTrailingNumber(String text) {
		if (text.endsWith("?org=true"))
			return 0;
		int imgKeyIndex = text.lastIndexOf("/") + 1;
		int number = 0;
		while (imgKeyIndex < text.length()) {
			if (!Character.isDigit(text.charAt(imgKeyIndex))) {
				break;
			}
			number = number * 10 + (int) (text.charAt(imgKeyIndex) - '0');
			imgKeyIndex++;
		}
		return number;
	}

	public static int findFirstZero(int flag[]) {
		for (int i = 0; i < flag.length; i++) {
			if (flag[i] == 0) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Copies one blockSize-square from the source block to the target block. Both arrays are
	 * row-major with the same imageWidth.
	 */
	public static void copyBlock(
			int[] originPixels, int sourceBlockCol, int sourceBlockRow,
			int[] newPixels, int targetBlockCol, int targetBlockRow,
			int imageWidth, int blockSize, int step) {

		int sourceCol = sourceBlockCol * blockSize;
		int sourceRow = sourceBlockRow * blockSize;

		int targetCol = targetBlockCol * blockSize;
		int targetRow = targetBlockRow * blockSize;

		// otherwise the block is copied mirrored horizontally
		boolean order = (targetBlockCol <= sourceBlockCol && step == 1)
				|| (targetBlockCol >= sourceBlockCol && step == -1);

		// order is true for step 1 when target col <= source col, and for step -1 when target col
		// >= source col. unscrambleImage swaps the block roles for step -1, so both directions
		// test the same pair and a mirrored block is mirrored back.
		for (int x = sourceCol; x < sourceCol + blockSize; x++) {
			for (int y = sourceRow; y < sourceRow + blockSize; y++) {
				if (order) {
					newPixels[(targetCol + (x - sourceCol)) + (targetRow + (y - sourceRow)) * imageWidth] = originPixels[x
							+ y * imageWidth];
				} else {
					// In the mirrored case, column sourceCol lands on the last column of the
					// target block.
					newPixels[(targetCol + ((sourceCol + blockSize - x - 1))) + (targetRow + (y - sourceRow))
							* imageWidth] = originPixels[x + y * imageWidth];
				}
			}
		}
	}

	/**
	 * Step 1 moves each block, taken in row-major order, to a chosen slot; step -1 reads that slot
	 * back into the block's own place. With the same code, width and height the two calls undo
	 * each other. The blockSize argument is overwritten below.
	 */
	public static int[] unscrambleImage(int[] originPixels, int width, int height, int unscrambleCode, int step,
			int blockSize) {

		// Block size depends only on width. For example, 640 is a multiple of 32 and gets 32,
		// while 720 is not and gets 720/30 = 24. 128 and 256 get 8 and 16 from the earlier
		// branches even though they are multiples of 32.
		if (width == 200 || width == 128) {
			blockSize = 8;
		} else if (width == 400 || width == 256) {
			blockSize = 16;
		} else if (width % 32 == 0) {
			blockSize = 32;
		} else if (width <= 600) {
			blockSize = width / 15;
		} else if (width <= 1200) {
			blockSize = width / 30;
		} else {
			blockSize = width / 40;
		}

		// An image too short for one block row gets the input array itself back, not a copy.
		if (height < blockSize) {
			return originPixels;
		}

		int[] newPixels = new int[width * height];

		double x = unscrambleCode / 1000.0;

		int blocksX = width / blockSize;
		int blocksY = height / blockSize;
		int totalBlocks = blocksX * blocksY;

		int flag[] = new int[totalBlocks];

		for (int i = 0; i < flag.length; i++) {
			flag[i] = 0;
		}

		// logistic map drives the block permutation
		for (int i = 0; i < 80; i++) {
			// Eighty warm-up steps of the r = 4 map run before the first block is placed. The
			// sequence depends only on the code, which is what lets the same permutation be
			// rebuilt.
			x = 4 * x * (1 - x);
		}

		int sourceRows = height / blockSize;

		for (int sourceBlockRow = 0; sourceBlockRow < blocksY; sourceBlockRow++) {
			for (int sourceBlockCol = 0; sourceBlockCol < blocksX; sourceBlockCol++) {

				x = 4 * x * (1 - x);

				// For example, 100 blocks and x = 0.4567 pick slot 45.
				int targetNumber = (int) (totalBlocks * x) % totalBlocks;

				int targetBlockRow = 0, targetBlockCol = 0;
				// On a collision the map is stepped again. After more than three retries, or an
				// index past the end, the first free slot is taken and x is reset to
				// slot/totalBlocks so the sequence continues from there. Each slot is flagged
				// once, so blocks map one to one.
				if (flag[targetNumber] != 0) {
					boolean find = false;
					int k = 0;
					while (!find) {
						x = 4 * x * (1 - x);
						targetNumber = (int) (totalBlocks * x);
						k++;
						if (k > 3 || targetNumber >= totalBlocks) {
							targetNumber = findFirstZero(flag);
							x = (targetNumber + 0.0) / totalBlocks;
						}

						try {
							if (flag[targetNumber] == 0) {
								find = true;
								targetBlockRow = targetNumber / blocksX;
								targetBlockCol = targetNumber % blocksX;
								flag[targetNumber] = 1;
							}
						} catch (ArrayIndexOutOfBoundsException e) {
							System.out.print("wh" + totalBlocks + ", x = " + x + " , m = " + targetNumber + ", flag= "
									+ flag.length);
							int k1 = flag[targetNumber];
							e.printStackTrace();
							return newPixels;
						}
					}
				} else {
					targetBlockRow = targetNumber / blocksX;
					targetBlockCol = targetNumber % blocksX;
					flag[targetNumber] = 1;
				}

				try {
					if (step == 1) {
						copyBlock(originPixels, sourceBlockCol, sourceBlockRow, newPixels, targetBlockCol,
								targetBlockRow, width, blockSize, step);
					} else if (step == -1) {

						copyBlock(originPixels, targetBlockCol, targetBlockRow, newPixels, sourceBlockCol,
								sourceBlockRow, width, blockSize, step);
					}
				} catch (ArrayIndexOutOfBoundsException e) {
					// An index error stops the work and returns the partly filled array.
					e.printStackTrace();
					return newPixels;

				}
			}
		}

		// rows below the last full block row are copied unchanged
		if (sourceRows * blockSize < height) {
			// Rows under the last full block row are not shuffled. The double x is reused here as
			// the column counter.
			for (int y = blockSize * sourceRows; y < height; y++)
				for (x = 0; x < width; x++) {
					newPixels[y * width + (int) x] = originPixels[y * width + (int) x];
				}
		}

		return newPixels;
	}

	/**
	 * Keys containing "/y/" after the first character, and keys whose number parses to 0, return
	 * the bitmap unchanged and not recycled. Otherwise the input is recycled and a new ARGB_8888
	 * copy is returned, and it is also set on imageView when one is given.
	 */
	public Bitmap processCoverImage(String imgKey, ImageView imageView, Bitmap bitmap) {
		if (imgKey.indexOf("/y/") > 0) {
			return bitmap;
		}
		int unscrambleCode = parseTrailingNumber(imgKey);

		Bitmap newBitmap = null;
		if (unscrambleCode != 0) {
			newBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			if (imageView != null) {
				imageView.setDrawingCacheEnabled(true);
			}

			int w = newBitmap.getWidth();
			int h = newBitmap.getHeight();
			int[] newPixels = new int[w * h];
			int blockSize = 0;
			newBitmap.getPixels(newPixels, 0, w, 0, 0, w, h);
			// Maps the key number into 100..899. For example, 1234 gives (1234 + 489) % 800 + 100
			// = 223, so unscrambleImage starts from x = 0.223.
			int code = (unscrambleCode + 489) % 800 + 100;

			int[] originPixels = ImageUtils.unscrambleImage(newPixels, w, h, code, -1, blockSize);

			if (pixelMask != null) {
				// The mask's lower right corner sits 20 pixels from the right edge and 12 from the
				// bottom. Indices that fall outside the image are caught and skipped pixel by
				// pixel.
				for (int y = h - 12 - maskHeight; y < h - 12; y++) {
					for (int x = w - 20 - maskWidth; x < w - 20; x++) {
						try {
							int watermaskColor = pixelMask[(x - (w - 20 - maskWidth))
									+ (y - (h - 12 - maskHeight)) * maskWidth];
							int alpha = (watermaskColor >> 24) & 0xff;
							int grey = watermaskColor & 0xff;
							if (alpha > 0) {
								// The mask's blue byte serves as grey and its alpha sets the
								// weight. Alpha 100 gives diffA 60 and diffB 40, so an image red
								// of 200 with grey 50 becomes (200*40 + 50*60)/100 = 110. The
								// resulting pixel is forced opaque.
								int diffA = alpha * 60 / 100;
								int diffB = 100 - diffA;
								int red = (((originPixels[y * w + x] >> 16) & 0xff) * diffB + grey * diffA) / 100;
								int green = (((originPixels[y * w + x] >> 8) & 0xff) * diffB + grey * diffA) / 100;
								int blue = ((originPixels[y * w + x] & 0xff) * diffB + grey * diffA) / 100;
								int alphaForward = 0xff000000;
								alpha = (alphaForward | red << 16 | green << 8) | blue;
								originPixels[y * w + x] = alpha;
							}

						} catch (ArrayIndexOutOfBoundsException e) {
						}
					}
				}
			}

			newBitmap.setPixels(originPixels, 0, w, 0, 0, w, h);

			newPixels = null;
			originPixels = null;
			if (imageView != null) {
				imageView.setImageBitmap(newBitmap);
				imageView.setDrawingCacheEnabled(false);
			}

			bitmap.recycle();
			bitmap = null;
			return newBitmap;
		}
		return bitmap;
	}

	/**
	 * Applies the same blend as processCoverImage, in place. Nothing happens before setWatermark,
	 * and setPixels needs a mutable bitmap.
	 */
	public static void applyWatermark(Bitmap newBitmap) {

		int w = newBitmap.getWidth();
		int h = newBitmap.getHeight();

		if (pixelMask != null) {
			int[] newPixels = new int[w * h];

			newBitmap.getPixels(newPixels, 0, w, 0, 0, w, h);

			for (int y = h - 12 - maskHeight; y < h - 12; y++) {
				for (int x = w - 20 - maskWidth; x < w - 20; x++) {
					try {
						int watermaskColor = pixelMask[(x - (w - 20 - maskWidth))
								+ (y - (h - 12 - maskHeight)) * maskWidth];
						int alpha = (watermaskColor >> 24) & 0xff;
						int grey = watermaskColor & 0xff;

						if (alpha > 0) {
							int diffA = alpha * 60 / 100;
							int diffB = 100 - diffA;
							int red = (((newPixels[y * w + x] >> 16) & 0xff) * diffB + grey * diffA) / 100;
							int green = (((newPixels[y * w + x] >> 8) & 0xff) * diffB + grey * diffA) / 100;
							int blue = ((newPixels[y * w + x] & 0xff) * diffB + grey * diffA) / 100;

							int alphaForward = 0xff000000;
							alpha = (alphaForward | red << 16 | green << 8) | blue;
							newPixels[y * w + x] = alpha;

						}

					} catch (ArrayIndexOutOfBoundsException e) {
					}
				}
			}

			newBitmap.setPixels(newPixels, 0, w, 0, 0, w, h);
		}
	}
}
