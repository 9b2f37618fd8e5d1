package com.galmetra.youtu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtility {
	/**
	 * Uses the rounded larger ratio, not a power of two. Example: 3000x2000 with 800x800 gives
	 * round(3.75)=4 and round(2.5)=3, so 4.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		
		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and width
			//四舍五入
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// Choose the larger ratio as inSampleSize value, so that both
			// dimensions of the final image fit within the requested
			// height and width.
			inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
			// Guards against a zero result so the decoder never gets inSampleSize 0.
			if(inSampleSize==0)
				inSampleSize=1;
		}

		return inSampleSize;
	}
	
	private static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {  
        Bitmap returnBitmap = null;  
        if (bitmap == null) return null;  
        int w = bitmap.getWidth();  
        int h = bitmap.getHeight();  

        Matrix matrix = new Matrix();  
        matrix.postRotate(degrees);

        returnBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        
        return returnBitmap;  
    }
	
	/**
	 * 压缩图片
	 * @param src
	 * @return
	 */
	public static String compressImage(String src) {
		int quality = 90;
		File srcFile = new File(src);
		//已经有File 文件 并且File 不大于 150k 不用压缩
			if (srcFile.exists() && srcFile.length() / 1024 <= 150) {
				return src;
			}
			
		String filePath = FileUtility.getPhotoDir();
		String fileName = System.currentTimeMillis() + ".jpg";
		File f = new File(filePath, fileName);
		String dest = f.getAbsolutePath();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The bounds-only pass returns no bitmap. It only fills outWidth and outHeight for the
		// sample size calculation.
		Bitmap bm = BitmapFactory.decodeFile(src, options);

		options.inSampleSize = calculateInSampleSize(options, 800, 800);
		options.inJustDecodeBounds = false;

		bm = BitmapFactory.decodeFile(src, options);

		if (bm == null) {
			return null;
		}
		bm = ImageUtility.rotateBitmap(bm, ImageUtility.readExifRotation(src));

		/*
		 * compression
		 */
		int maxSize = 150;
		ByteArrayOutputStream baos = null;
		try {

			baos = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG, 90, baos);
			// Quality drops by 10 on each pass until the buffer is at most 150 KB, or quality 0
			// is reached. The file is then written at the last quality tried.
			while (baos.toByteArray().length / 1024 > maxSize && quality > 0) {
				baos.reset();
				quality -= 10;
				bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			}

			try {
				FileOutputStream out = new FileOutputStream(new File(dest));
				//写到自定义的文件里去
				bm.compress(Bitmap.CompressFormat.JPEG, quality, out);
				out.close();
			}
			catch (IOException e) {
				e.printStackTrace();
				dest = null;
			}

		}
		finally {
			if (baos != null) {
				try {
					baos.close();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return dest;
	}

	/**
	 * Returns 0 for orientations other than 90, 180 and 270, and when EXIF cannot be read.
	 */
	private static int readExifRotation(String fileWithExif) {
		int rotation = 0;

		ExifInterface exif;
		try {
			exif = new ExifInterface(fileWithExif);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotation = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotation = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotation = 270;
				break;
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return rotation;
	}

}
