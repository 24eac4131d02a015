/*
 * Singleton uncaught-exception handler. init stores the application context, remembers the
 * previous default handler and installs itself. On a crash, uncaughtException writes a report with
 * time, thread, app version, device and stack trace to logcat and to a new file, then hands over
 * to the remembered handler, or kills the process if there is none. destroy turns reporting off
 * and restores the previous handler only while this one is still the default. init must run before
 * any crash is recorded.
 */
package com.elvirio.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.elvirio.android.util.file.FileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局crash捕获器
 * Registered as the default UncaughtExceptionHandler. Each crash is written to its own log file
 * in FileManager.getCrashLogpath (…/files/eks/crach/ of the app), then handed to the handler
 * that was installed before, so the system (or another crash reporter) still sees it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    /**
     * volatile makes the double-checked locking in getInstance work, so another thread never sees
     * a half-built instance.
     */
    private static volatile CrashHandler instance;

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    /**
     * False after destroy(); a handler that is still chained by a later-installed reporter then
     * only passes crashes on.
     */
    private volatile boolean enabled = false;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    /**
     * 注册crash捕获器
     */
    public void init(Context context) {
        // The application context keeps a crash handler that lives for the whole process from
        // holding an Activity; the passed context is used only if getApplicationContext returns
        // null.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // When this is already the default, mDefaultHandler is kept. Replacing it with this would
        // make uncaughtException call itself forever.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
        enabled = true;
    }

    /**
     * 取消注册crash捕获器，恢复之前的处理器
     */
    public void destroy() {
        enabled = false;
        // The previous handler is restored only while this is still the top handler. If a reporter
        // was installed later, replacing it would drop that reporter, so this instance stays in
        // its chain with reporting off.
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            Thread.setDefaultUncaughtExceptionHandler(mDefaultHandler);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Any failure while logging is caught, so the crash still reaches the previous handler.
        if (enabled && mContext != null) {
            try {
                saveCrashInfo(thread, ex);
            } catch (Throwable t) {
                Log.e(TAG, "writing crash log failed", t);
            }
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            // With no previous handler the process is ended here, with System.exit(10) as a second
            // step.
            Process.killProcess(Process.myPid());
            System.exit(10);
        }
    }

    private void saveCrashInfo(Thread thread, Throwable ex) throws IOException {
        Date now = new Date();
        StringBuilder sb = new StringBuilder();
        // The log's time line and the file name both come from the same Date.
        sb.append("time=").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(now)).append('\n');
        sb.append("thread=").append(thread == null ? "" : thread.getName()).append('\n');
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            sb.append("versionName=").append(pi.versionName).append('\n');
            sb.append("versionCode=").append(pi.versionCode).append('\n');
        } catch (PackageManager.NameNotFoundException e) {
            // version lines are left out
        }
        sb.append("brand=").append(Build.BRAND).append('\n');
        sb.append("model=").append(Build.MODEL).append('\n');
        sb.append("sdk=").append(Build.VERSION.SDK_INT).append(" (").append(Build.VERSION.RELEASE).append(")\n\n");

        Writer stack = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stack);
        // printStackTrace also prints each cause, so nested exceptions appear in the report.
        ex.printStackTrace(printWriter);
        printWriter.close();
        sb.append(stack.toString());
        Log.e(TAG, sb.toString());

        File dir = new File(FileManager.getCrashLogpath(mContext));
        // If the directory cannot be made, the report reaches logcat only.
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "cannot create " + dir);
            return;
        }
        // Milliseconds in the name keep two crashes in the same second from writing to one file.
        String fileName = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.getDefault()).format(now) + ".log";
        // UTF-8 is set explicitly, so non-ASCII messages are written the same whatever the device
        // charset. An open failure throws IOException, which is logged by uncaughtException.
        Writer out = new OutputStreamWriter(new FileOutputStream(new File(dir, fileName)), "UTF-8");
        try {
            out.write(sb.toString());
        } finally {
            out.close();
        }
    }
}
