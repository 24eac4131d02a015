package com.elvirio.android.util;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uri 转文件路径工具类
 */
public class ContentUriUtil {

    private static final String TAG = "ContentUriUtil";

    /**
     * 根据Uri获取文件的绝对路径。
     * Handles file:// Uris, document Uris from the system picker (external storage, downloads
     * and media providers) and plain content:// Uris that expose a _data column. When no
     * readable file path can be found (e.g. scoped storage on Android 10+, or cloud providers),
     * the content is copied to the app's cache directory and that copy's path is returned.
     * Returns null if the Uri cannot be read at all.
     */
    public static String getPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String path = null;
        try {
            // resolvePath can throw, for example from getDocumentId or a provider query; catching
            // it here still lets the cache copy run.
            path = resolvePath(context, uri);
        } catch (Exception e) {
            Log.e(TAG, "resolve failed for " + uri, e);
        }
        // A resolved path is accepted only if the file can really be read, since a _data path may
        // exist but not be openable; otherwise control falls through to the copy.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            String copy = copyToCache(context, uri);
            if (copy != null) {
                return copy;
            }
        }
        // Here path is null or a path that cannot be read, and the caller gets it unchanged.
        return path;
    }

    private static String resolvePath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isDocumentUri(context, uri)) {
            return resolveDocumentPath(context, uri);
        }
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            // Google Photos hands out a Uri whose last segment is already the file path.
            if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                return uri.getLastPathSegment();
            }
            // For any other content Uri, _data is read from the row the Uri itself names, with no
            // selection.
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean isDocumentUri(Context context, Uri uri) {
        return DocumentsContract.isDocumentUri(context, uri);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String resolveDocumentPath(Context context, Uri uri) {
        String docId = DocumentsContract.getDocumentId(uri);
        String authority = uri.getAuthority();
        if ("com.android.externalstorage.documents".equals(authority)) {
            // docId is "primary:DCIM/x.jpg"; only the primary volume maps to a known path.
            String[] split = docId.split(":", 2);
            if ("primary".equalsIgnoreCase(split[0])) {
                // For example, "primary:DCIM/x.jpg" gives the external storage root plus
                // "/DCIM/x.jpg". "primary" with no colon gives the root itself. Other volumes
                // return null and are copied later.
                return Environment.getExternalStorageDirectory() + (split.length > 1 ? "/" + split[1] : "");
            }
            return null;
        }
        if ("com.android.providers.downloads.documents".equals(authority)) {
            // A "raw:" id holds an absolute path after its four-character prefix.
            if (docId.startsWith("raw:")) {
                return docId.substring(4);
            }
            if (docId.startsWith("msf:")) {
                return null; // only reachable through the resolver; copied to cache by the caller
            }
            // A numeric id such as "123" is appended as a row id to the public downloads Uri. A
            // non-numeric id throws NumberFormatException and gives null, which leads to the cache
            // copy.
            try {
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return getDataColumn(context, contentUri, null, null);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if ("com.android.providers.media.documents".equals(authority)) {
            // Media ids are "type:rowId", e.g. "image:42"; the limit of 2 keeps any further colons
            // in the id part.
            String[] split = docId.split(":", 2);
            if (split.length < 2) {
                return null;
            }
            Uri contentUri;
            if ("image".equals(split[0])) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(split[0])) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(split[0])) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else {
                contentUri = MediaStore.Files.getContentUri("external");
            }
            // "image:42" queries the Images table with _id=42, passed as a bind argument.
            return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
        }
        return null;
    }

    /**
     * Reads the _data column (the file path) of the row the Uri points to.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        final String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            // An empty result fails moveToFirst, and a provider without a _data column gives index
            // -1; both give null.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // A provider that rejects the projection or the query throws; that is logged and the
            // method returns null.
            Log.w(TAG, "no _data for " + uri, e);
        } finally {
            // The finally block closes the cursor on every path, including the early return.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Copies the Uri's content into cacheDir/uri_files/&lt;display name&gt; and returns its path.
     */
    private static String copyToCache(Context context, Uri uri) {
        String name = getDisplayName(context, uri);
        // getDisplayName already falls back to the last path segment, so this timestamped name is
        // used only when both are missing.
        if (TextUtils.isEmpty(name)) {
            name = "file_" + System.currentTimeMillis();
        }
        // Keep only the last path element so a provider-supplied name cannot escape the dir.
        name = new File(name).getName();
        File dir = new File(context.getCacheDir(), "uri_files");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // A later Uri with the same display name writes to this same file, and FileOutputStream
        // truncates it first.
        File out = new File(dir, name);
        InputStream in = null;
        OutputStream os = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // A null stream leaves nothing to copy.
            if (in == null) {
                return null;
            }
            os = new FileOutputStream(out);
            // The content is copied in 8 KB chunks, so a large file is never held in memory whole.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();
            return out.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            // Read or write errors and permission denials give null, so getPath returns the
            // resolved path instead.
            Log.e(TAG, "copy failed for " + uri, e);
            return null;
        } finally {
            // Both streams are closed even after a failure, and closeQuietly swallows close errors
            // so they cannot replace the result.
            closeQuietly(in);
            closeQuietly(os);
        }
    }

    private static String getDisplayName(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "no display name for " + uri, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when the query fails, is empty or lacks the column; the last path segment may
        // itself be null.
        return uri.getLastPathSegment();
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
