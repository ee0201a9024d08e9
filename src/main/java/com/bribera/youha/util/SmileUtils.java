/*
 * Returns the text as a new SpannableString and adds no spans, so any spans the text already
 * carries are kept.
 */
package com.bribera.youha.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

/**
 * 表情文字：没有表情图片，保留文字和它原有的样式
 */
public class SmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text);
    }
}
