/*
 * Static helpers for click debouncing and for a long toast shown on the application context.
 */
package com.bribera.youha.base;

import android.widget.Toast;

import com.bribera.youha.application.MyApplication;

public class Global
{
	
	public static final String DB_NAME                    = "goodluck";
	public static final boolean IS_RELEASE = false;
	
	private static long sLastClickTime         = 0;
	private static long sLastLeftTopClickTime  = 0;
	private final static long CLICK_INTERBAL = 700;
	
	public static boolean allowClick()
	{
		long curTime = System.currentTimeMillis();
		// A click is accepted only if more than 700 ms have passed since the last accepted one;
		// refused clicks do not move the timestamp. Example: after an accepted click at 0 ms, a
		// click at 500 ms is refused and one at 800 ms is accepted. Because abs is used, a clock
		// that moved back by more than 700 ms also lets a click through.
		if (Math.abs(curTime - sLastClickTime) > CLICK_INTERBAL)
		{
			sLastClickTime = curTime;
			return true;
		} else
		{
			return false;
		}
	}

	/**
	 * 左上角点击的防重复判断
	 * @return
     */
	public static boolean allowLeftTopClick() {
		long curTime = System.currentTimeMillis();
		// Uses its own timestamp, so it never blocks allowClick. Without abs, a clock that moved
		// backwards refuses taps until time passes the old stamp plus 700 ms.
		if (curTime - sLastLeftTopClickTime > CLICK_INTERBAL) {
			sLastLeftTopClickTime = curTime;
			return true;
		} else {
			return false;
		}
	}

	/**
	 *
	 * @param strId 展示一个Toast
     */
	public static void showToast(int strId) {
		// Needs MyApplication.onCreate to have run, since the toast uses its instance as context.
		Toast.makeText(MyApplication.getInstance(), strId, Toast.LENGTH_LONG).show();
	}
	
}
