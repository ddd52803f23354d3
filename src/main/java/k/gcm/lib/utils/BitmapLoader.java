/*
 * Decodes a file twice: a bounds-only pass to learn its size, then a real pass with the sample
 * size that getSampleSize picks from that size and the requested one.
 */
package k.gcm.lib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes image files scaled down to about the size they are shown at.
 */
public class BitmapLoader {

	/**
	 * @return the bitmap, or null when the file can't be decoded.
	 */
	public static Bitmap decodeBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this fills only outWidth and outHeight and allocates no
		// pixels.
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = getSampleSize(options.outWidth, options.outHeight, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * The largest power of two that keeps both sides at least as large as asked.
	 */
	static int getSampleSize(int imageWidth, int imageHeight, int width, int height) {
		int sampleSize = 1;
		// Take 400x300 asked at 100x100: 200 and 150 pass, so the size becomes 2; then 100 and 75
		// fail, so 2 is kept. An undecodable file leaves the bounds at -1, the loop never runs,
		// and the result is 1.
		while (imageWidth / (sampleSize * 2) >= width && imageHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		return sampleSize;
	}
}
