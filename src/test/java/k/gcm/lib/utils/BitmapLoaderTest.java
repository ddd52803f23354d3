/*
 * Writes a real 400x300 PNG to the app's cache dir and checks the sizes decodeBitmap returns for
 * two requested sizes.
 */
package k.gcm.lib.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {

	@Test
	public void scalesDownByPowersOfTwoWhileBothSidesStayLargeEnough() throws Exception {
		File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image.png");
		FileOutputStream out = new FileOutputStream(image);
		// The quality of 100 is ignored for PNG, which is lossless.
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		// 300 / 4 would fall below 100, so the sample size stays 2.
		Bitmap bitmap = BitmapLoader.decodeBitmap(image.getPath(), 100, 100);
		assertEquals(200, bitmap.getWidth());
		assertEquals(150, bitmap.getHeight());
		// Asked for 300x300, 400 / 2 is already below 300, so the sample size stays 1 and the full
		// width comes back.
		assertEquals(400, BitmapLoader.decodeBitmap(image.getPath(), 300, 300).getWidth());
	}
}
