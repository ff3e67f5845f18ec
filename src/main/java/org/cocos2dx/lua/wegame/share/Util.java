/*
 * Compresses a Bitmap to PNG or JPEG at quality 100 and returns the bytes, recycling the bitmap
 * after compressing when needRecycle is true.
 */
package org.cocos2dx.lua.wegame.share;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle, boolean isPng) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
