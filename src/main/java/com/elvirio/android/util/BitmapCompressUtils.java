package com.elvirio.android.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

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
        if (bitmap == null || maxSize <= 0) {
            return bitmap;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        double sizeKb = baos.toByteArray().length / 1024.0;
        if (sizeKb <= maxSize) {
            return bitmap;
        }
        double ratio = Math.sqrt(sizeKb / maxSize);
        return zoomImage(bitmap, bitmap.getWidth() / ratio, bitmap.getHeight() / ratio);
    }

    /**
     * Decodes the image at uri, sampled down by powers of two until its longer side is at most
     * 2048 pixels, so a camera's full-size photo need not fit in memory whole.
     */
    public static Bitmap decodeSampled(ContentResolver resolver, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /**
     * Scales the bitmap to the given width and height (at least one pixel each).
     */
    private static Bitmap zoomImage(Bitmap bitmap, double newWidth, double newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = (float) (Math.max(1.0, newWidth) / width);
        float scaleHeight = (float) (Math.max(1.0, newHeight) / height);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }
}
