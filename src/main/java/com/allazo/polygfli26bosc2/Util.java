package com.allazo.polygfli26bosc2;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

	/**
	 * Compresses the bitmap into JPEG bytes, as a share's thumbnail; the bitmap is recycled
	 * afterwards when needRecycle is true.
	 */
	public static byte[] bmpToByteArray_2(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
