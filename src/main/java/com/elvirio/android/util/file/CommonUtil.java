package com.elvirio.android.util.file;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件路径公共方法
 */
public class CommonUtil {

    /**
     * 是否有可写的外部存储（SD卡）
     */
    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 获取应用文件根目录（以"/"结尾）。
     * The app's external files dir when external storage is mounted, else its internal files
     * dir. Both belong to the app and need no storage permission.
     */
    public static String getRootFilePath(Context context) {
        File dir = null;
        if (hasSDCard()) {
            dir = context.getExternalFilesDir(null);
        }
        // getExternalFilesDir can return null even while storage is mounted, for example when the
        // directory cannot be created.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        String path = dir.getAbsolutePath();
        // The trailing "/" lets callers append a file name directly.
        return path.endsWith("/") ? path : path + "/";
    }
}
