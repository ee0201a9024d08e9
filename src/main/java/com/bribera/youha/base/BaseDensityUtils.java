/*
 * Converts sizes between pixels and density units using the context's resources.
 */
package com.bribera.youha.base;

import android.content.Context;

/**
 *
 * 尺寸单位转换
 */
public class BaseDensityUtils {

    /**
     * 读取尺寸资源并四舍五入为像素
     *
     * @param dimenId 尺寸资源id
     * @return
     */
    public static int dp2Px(Context context ,int dimenId) {
        float px = context.getResources().getDimension(dimenId);
        // getDimension already returns pixels; adding 0.5 before the cast rounds to the nearest
        // whole pixel, so 10.6 becomes 11.
        return (int) (px + 0.5f);//int型
    }


    /**
     * px2sp
     *
     * @param pxValue
     * @return
     */
    public static float px2Sp(Context context,float pxValue) {
        final float density = context.getResources().getDisplayMetrics().density;
        // Divides by display density; for example, 30 px at density 3.0 gives 10.
        return (pxValue / density);
    }

}
