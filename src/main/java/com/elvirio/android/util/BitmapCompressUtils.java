package com.elvirio.android.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

/**
 * 图片压缩工具类
 */
public class BitmapCompressUtils {

    /**
     * 按大小缩放图片。
     * maxSize is in KB: the bitmap is measured as a full-quality JPEG and, when larger, scaled
     * down in both directions by sqrt(size / maxSize), which brings the encoded size to roughly
     * maxSize. Smaller bitmaps are returned unchanged; null gives null.
     */
    public static Bitmap imageZoom(Bitmap bitmap, double maxSize) {
        // A non-positive maxSize would make the ratio infinite or NaN, so the bitmap is returned
        // unchanged.
        if (bitmap == null || maxSize <= 0) {
            return bitmap;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        double sizeKb = baos.toByteArray().length / 1024.0;
        if (sizeKb <= maxSize) {
            return bitmap;
        }
        // Encoded size grows roughly with pixel count, so each side shrinks by the square root.
        // For example, 400 KB with a 100 KB maximum gives ratio 2, halving width and height.
        double ratio = Math.sqrt(sizeKb / maxSize);
        return zoomImage(bitmap, bitmap.getWidth() / ratio, bitmap.getHeight() / ratio);
    }

    /**
     * Scales the bitmap to the given width and height (at least one pixel each).
     */
    private static Bitmap zoomImage(Bitmap bitmap, double newWidth, double newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Math.max keeps each side at least one pixel, because createBitmap rejects a zero size.
        float scaleWidth = (float) (Math.max(1.0, newWidth) / width);
        float scaleHeight = (float) (Math.max(1.0, newHeight) / height);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }
}
