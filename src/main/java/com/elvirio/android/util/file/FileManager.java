/*
 * Builds storage paths by appending fixed subfolders to the root path from
 * CommonUtil.getRootFilePath, and wipes app data. clearSYSCache first clears the default shared
 * preferences, then deletes the external "/eks/" tree when CommonUtil.hasSDCard is true, then the
 * app's folder under the data directory. Both deletions go through recursionDeleteFile.
 */
package com.elvirio.android.util.file;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * 文件管理类，清空缓存，存放图像
 */
public class FileManager {
	/**
	 * Each subpath begins and ends with a slash, so the getters append it straight to the root
	 * path and callers can append a file name directly.
	 */
	private static final String picturePath = "/eks/picture/";
	private static final String orderReadState = "/eks/order/readstate/";
	private static final String orderDrivePath = "/eks/order/drive/";
	private static final String crashLogPath = "/eks/crach/";
	private static final String updateFilePath = "/eks/update/";
	private static final String shareImagePath = "/eks/customerdata/share/";
	
	/**
	 * 获取更新路径
	 * 
	 * @param context
	 * @return
	 */
	public static String getUpdateFilePath(Context context) {

		return CommonUtil.getRootFilePath(context) + updateFilePath;
	}

	/**
	 * 客户分享图片路径
	 * @param context
	 * @return
	 */
	public static String getShareImagePath(Context context) {

		return CommonUtil.getRootFilePath(context) + shareImagePath;
	}


	public static String getPicturePath(Context context) {

		return CommonUtil.getRootFilePath(context) + picturePath;
	}

	public static String getOrderReadstate(Context context){
		return CommonUtil.getRootFilePath(context) + orderReadState;
	}

	public static String getOrderDrivepath(Context context){
		return CommonUtil.getRootFilePath(context) + orderDrivePath;
	}
	public static String getCrashLogpath(Context context){
		return CommonUtil.getRootFilePath(context) + crashLogPath;
	}
	/**
	 * 清除app缓存
	 * 
	 * @param ctx
	 */
	public static boolean clearSYSCache(Context ctx) {
		
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		Editor editor = sp.edit();
		// commit writes synchronously, so the preferences are already cleared before any files are
		// deleted.
		editor.clear().commit();
		if (CommonUtil.hasSDCard()) {

			File file = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/eks/");
			recursionDeleteFile(file);
		}

		// For a data directory of /data and package com.example, this resolves to
		// /data/data/com.example.
		File file2Cache = new File(Environment.getDataDirectory()
				.getAbsolutePath() + "/data/" + ctx.getPackageName());

		recursionDeleteFile(file2Cache);
		return false;

	}

	/**
	 * 递归删除
	 * 
	 * @param file
	 */
	public static void recursionDeleteFile(File file) {
		// Results of delete are ignored, and a path that is neither a file nor a directory, such
		// as a missing one, is left untouched.
		if (file.isFile()) {

			file.delete();
			return;
		}
		if (file.isDirectory()) {
			File[] childFile = file.listFiles();
			// listFiles returns null when the directory cannot be listed, and such a directory is
			// then only given one delete attempt.
			if (childFile == null || childFile.length == 0) {
				file.delete();
				return;
			}
			for (File f : childFile) {
				recursionDeleteFile(f);
			}
			// The directory is deleted only after its children, because File.delete fails on a
			// directory that still has entries.
			file.delete();
		}
	}
}
