/*
 * Converts sp to whole pixels with the system's scaled density, rounding to the nearest pixel, so
 * no Context is needed.
 */
package com.elvirio.android.util;

import android.content.res.Resources;

/**
 * 单位转换工具类
 */
public class ConvertUtils {

    /**
     * sp 转 px，使用系统显示参数（无需Context）
     */
    public static int spToPx(float spValue) {
        float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
