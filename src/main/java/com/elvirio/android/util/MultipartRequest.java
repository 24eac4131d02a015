/*
 * Volley calls getBodyContentType and getBody, and both use the same per-instance boundary, so the
 * header and the body always agree. The whole body, file bytes included, is built in memory on
 * each getBody call. The reply is decoded with the charset named in the response headers, UTF-8 by
 * default. deliverResponse reads the listener under a lock that cancel also takes, so once a
 * request is cancelled its reply is dropped.
 */
package com.elvirio.android.util;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.elvirio.android.entity.FileEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.UUID;

/**
 * Volley 文件上传请求（multipart/form-data）
 * The body holds one text part per params entry (value.toString(), UTF-8) followed by the file
 * part of the FileEntity, named by mName with filename mFileName (or the file's own name) and
 * content type mMime. The server's reply is delivered as a String.
 */
public class MultipartRequest extends Request<String> {

    private static final String TAG = "MultipartRequest";
    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * cancel() and deliverResponse() can run on different threads, so both touch mListener only
     * while holding this lock.
     */
    private final Object mLock = new Object();
    private Response.Listener<String> mListener;
    private final Map<String, Object> mParams;
    private final FileEntity mFileEntity;
    /**
     * Random per request, so the delimiter line is unlikely to occur inside the file data; it is
     * fixed once so every call sees the same value.
     */
    private final String mBoundary = "----VolleyFormBoundary" + UUID.randomUUID().toString().replace("-", "");

    public MultipartRequest(String url, Map<String, Object> params, FileEntity file,
                            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.mParams = params;
        this.mFileEntity = file;
        this.mListener = listener;
        // Uploads are not cached.
        setShouldCache(false);
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            if (mParams != null) {
                for (Map.Entry<String, Object> entry : mParams.entrySet()) {
                    // A part needs a name, so an entry with a null key is skipped; a null value is
                    // sent as an empty part.
                    if (entry.getKey() == null) {
                        continue;
                    }
                    Object value = entry.getValue();
                    writeTextPart(bos, entry.getKey(), value == null ? "" : value.toString());
                }
            }
            // The file part always comes after all text parts and is left out when no file is set.
            if (mFileEntity != null && mFileEntity.mFile != null) {
                writeFilePart(bos, mFileEntity);
            }
            // The boundary followed by "--" closes the multipart body; it is written even when no
            // parts were added.
            write(bos, TWO_HYPHENS + mBoundary + TWO_HYPHENS + LINE_END);
        } catch (IOException e) {
            Log.e(TAG, "building multipart body failed", e);
        }
        return bos.toByteArray();
    }

    private void writeTextPart(ByteArrayOutputStream bos, String name, String value) throws IOException {
        write(bos, TWO_HYPHENS + mBoundary + LINE_END);
        write(bos, "Content-Disposition: form-data; name=\"" + escape(name) + "\"" + LINE_END);
        write(bos, "Content-Type: text/plain; charset=UTF-8" + LINE_END);
        write(bos, LINE_END);
        write(bos, value);
        write(bos, LINE_END);
    }

    private void writeFilePart(ByteArrayOutputStream bos, FileEntity entity) throws IOException {
        byte[] data = entity.getFileBytes();
        // An unreadable file drops only the file part; the text parts and the closing line are
        // still sent.
        if (data == null) {
            Log.e(TAG, "file not readable: " + entity.mFile);
            return;
        }
        String name = entity.mName == null ? "file" : entity.mName;
        // With mFileName null and a file named JPEG_1.jpg, the header carries
        // filename="JPEG_1.jpg".
        String fileName = entity.mFileName != null ? entity.mFileName : entity.mFile.getName();
        String mime = entity.mMime != null ? entity.mMime : "application/octet-stream";
        write(bos, TWO_HYPHENS + mBoundary + LINE_END);
        write(bos, "Content-Disposition: form-data; name=\"" + escape(name)
                + "\"; filename=\"" + escape(fileName) + "\"" + LINE_END);
        write(bos, "Content-Type: " + mime + LINE_END);
        write(bos, "Content-Transfer-Encoding: binary" + LINE_END);
        write(bos, LINE_END);
        // Raw bytes are copied as they are, matching the binary transfer encoding declared above.
        bos.write(data);
        write(bos, LINE_END);
    }

    /**
     * Quotes and line breaks would end the header value early, so they are escaped.
     */
    private static String escape(String value) {
        // For example, the name a"b becomes a%22b, and a trailing line break becomes %0A.
        return value.replace("\r", "%0D").replace("\n", "%0A").replace("\"", "%22");
    }

    private static void write(ByteArrayOutputStream bos, String text) throws IOException {
        bos.write(text.getBytes(UTF_8));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // parseCharset returns UTF-8 when Content-Type names no charset; an unknown charset
            // name throws, and the catch then decodes as UTF-8.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data, UTF_8);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        Response.Listener<String> listener;
        synchronized (mLock) {
            // The listener is copied under the lock and called outside it, so listener code never
            // runs while holding mLock.
            listener = mListener;
        }
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        synchronized (mLock) {
            // Clearing the listener means a reply arriving after cancel is dropped and the request
            // no longer holds a reference to the listener.
            mListener = null;
        }
    }
}
