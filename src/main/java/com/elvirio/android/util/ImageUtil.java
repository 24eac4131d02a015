package com.elvirio.android.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片文件工具类
 */
public class ImageUtil {

    private static final String TAG = "ImageUtil";

    /**
     * 创建拍照用的图片文件。
     * Creates an empty, uniquely named JPEG file for the camera to write into (EXTRA_OUTPUT via
     * the app's FileProvider). The file goes to the app's own external Pictures directory
     * (Android/data/&lt;package&gt;/files/Pictures), which needs no storage permission and is
     * writable under scoped storage; the shared Pictures directory is the fallback when the
     * application cannot be reached. Returns null when no directory is usable or the file cannot
     * be created.
     */
    public static File createImageFile() {
        // The stamp only has one-second resolution. createTempFile adds random digits after the
        // prefix, so two photos in the same second still get different names.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getPictureDir();
        if (storageDir == null) {
            return null;
        }
        // The exists() check comes first because mkdirs() returns false for a directory that
        // already exists.
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            Log.e(TAG, "cannot create " + storageDir);
            return null;
        }
        try {
            // The file is created empty and stays on disk even if the camera never writes to it.
            return File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (IOException e) {
            Log.e(TAG, "createImageFile failed", e);
            return null;
        }
    }

    private static File getPictureDir() {
        Context context = currentApplication();
        if (context != null) {
            // Null when external storage is unavailable.
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir != null) {
                return dir;
            }
        }
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // This directory may not exist yet. createImageFile creates it before use.
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        }
        return null;
    }

    /**
     * The running Application, looked up through ActivityThread because createImageFile() takes
     * no Context. Null if the lookup is not possible.
     */
    private static Context currentApplication() {
        try {
            // ActivityThread is not public API, so it is reached by reflection. Any failure yields
            // null.
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app instanceof Context ? (Context) app : null;
        } catch (Exception e) {
            Log.w(TAG, "no current application", e);
            return null;
        }
    }
}
