package com.bribera.youha.PhotoWall;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.bribera.youha.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程按比例压缩读取本地图片，显示到 tag 仍为该路径的 ImageView 上
 */
public class SDCardImageLoader {
	private static LruCache<String, Bitmap> imageCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	private static ExecutorService executor = Executors.newFixedThreadPool(2);
	private static Handler handler = new Handler(Looper.getMainLooper());
	private int screenW, screenH;

	public SDCardImageLoader(int screenW, int screenH) {
		this.screenW = screenW;
		this.screenH = screenH;
	}

	/**
	 * @param smallRate 图片约占屏幕宽高的几分之一
	 */
	public void loadImage(final int smallRate, final String filePath, final ImageView imageView) {
		Bitmap bmp = imageCache.get(filePath);
		if (bmp != null) {
			imageView.setImageBitmap(bmp);
			return;
		}
		imageView.setImageResource(R.drawable.empty_photo);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = compressBitmap(filePath, smallRate);
				if (bitmap == null) {
					return;
				}
				imageCache.put(filePath, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (filePath.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap compressBitmap(String filePath, int smallRate) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, opt);
		int sampleSize = 1;
		while (opt.outWidth / (sampleSize * 2) > screenW / smallRate
				&& opt.outHeight / (sampleSize * 2) > screenH / smallRate) {
			sampleSize *= 2;
		}
		opt.inSampleSize = sampleSize;
		opt.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, opt);
	}
}
