package com.tt.bridgeforparent2.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

	private static final int MAX_SIDE = 1280;

	/**
	 * Writes a JPEG copy of the image at path, scaled down so its longer side is at most
	 * MAX_SIDE, into the app's cache; returns the copy's absolute path, or null when the image
	 * cannot be read or written. The copy is what PostLikeService uploads later.
	 */
	public static String getImgThumbnailPath(Context context, String path) {
		try {
			FileInputStream in = new FileInputStream(path);
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
			if (bitmap == null)
				return null;
			int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
			if (side > MAX_SIDE) {
				bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * MAX_SIDE / side,
						bitmap.getHeight() * MAX_SIDE / side, true);
			}
			File dir = new File(context.getCacheDir(), "thumb");
			dir.mkdirs();
			File out = File.createTempFile("thumb", ".jpg", dir);
			FileOutputStream fos = new FileOutputStream(out);
			try {
				return bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos) ? out.getAbsolutePath() : null;
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
