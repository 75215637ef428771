package com.obtelio.chargepile.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

public class ImageUtils {
	private static final int MAX_SIDE = 800;

	/** The picture, sampled down until its longer side is at most 800 px. */
	public static Bitmap getCompressBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) sample *= 2;
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** Saves the bitmap as JPEG under the card's folder; returns its path. */
	public static String saveBitmapToSDCard(Bitmap bitmap, String folderName, String fileName) throws Exception {
		File dir = new File(SDCardUtils.getSDCardRootDir() + folderName);
		dir.mkdirs();
		File file = new File(dir, fileName);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		out.close();
		return file.getPath();
	}
}
