package com.bribera.youha.PhotoWall;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕宽高，initScreen 之后可用
 */
public class ScreenUtils {
	private static int screenW;
	private static int screenH;

	public static void initScreen(Activity activity) {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenW = metric.widthPixels;
		screenH = metric.heightPixels;
	}

	public static int getScreenW() {
		return screenW;
	}

	public static int getScreenH() {
		return screenH;
	}
}
