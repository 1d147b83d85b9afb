package com.tt.bridgeforparent2.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class ImageUtils {

	private static final int MAX_SIDE = 1280;

	/**
	 * Writes a JPEG copy of the image at path, scaled down so its longer side is at most
	 * MAX_SIDE, into the app's cache; returns the copy's absolute path, or null when the image
	 * cannot be read or written. The copy is what PostLikeService uploads later.
	 */
	public static String getImgThumbnailPath(Context context, String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		decode(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0)
			return null;
		int side = Math.max(opts.outWidth, opts.outHeight);
		int sample = 1;
		while (side / (sample * 2) >= MAX_SIDE)
			sample *= 2;
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bitmap = decode(path, opts);
		if (bitmap == null)
			return null;
		side = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (side > MAX_SIDE) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * MAX_SIDE / side,
					bitmap.getHeight() * MAX_SIDE / side, true);
			bitmap.recycle();
			bitmap = scaled;
		}
		File dir = new File(context.getCacheDir(), "thumb");
		dir.mkdirs();
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		if (dot > 0)
			name = name.substring(0, dot);
		File out = new File(dir, name + "_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(out);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos))
				return null;
			return out.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			bitmap.recycle();
			try {
				if (fos != null)
					fos.close();
			} catch (Exception e) {
			}
		}
	}

	private static Bitmap decode(String path, BitmapFactory.Options opts) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(path);
			return BitmapFactory.decodeStream(in, null, opts);
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
			}
		}
	}
}
