/*
 * Builds a focusable PopupWindow of the given size that closes on touches outside it.
 */
package com.bribera.youha.base;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

public class BasePopupUtils {
	public static PopupWindow createPopupWindow(View view, int width, int heigth) {
		PopupWindow popupWindow = new PopupWindow(view, width, heigth, true);
		// The drawable is fully transparent, so the popup's own view supplies all of its look.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));//需要设置，否则取消不了
		popupWindow.setOutsideTouchable(true);
		return popupWindow;
	}
}
