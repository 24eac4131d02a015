package com.elvirio.android.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

/**
 * 对话框工具类
 */
public class DialogUtil {

    /**
     * buttonTag of the positive button (4th argument of dialogMessage / 5th of dialogCustom).
     */
    public static final int BUTTON_TAG_POSITIVE = -5;
    /**
     * buttonTag of the second button (5th argument of dialogMessage / 6th of dialogCustom),
     * shown as the negative button.
     */
    public static final int BUTTON_TAG_NEGATIVE = -6;
    /**
     * buttonTag of the neutral button (6th argument of dialogMessage). No caller passes one yet.
     */
    public static final int BUTTON_TAG_NEUTRAL = -7;

    /**
     * 对话框按钮点击回调
     */
    public interface DialogOnClickListener {
        /**
         * @param dialog    the dialog that was clicked
         * @param which     the DialogInterface.BUTTON_* value Android reported
         * @param buttonTag -5 for the positive (4th-argument) button, -6 for the 5th-argument
         *                  button, -7 for the neutral one
         */
        void onDialogClick(DialogInterface dialog, int which, int buttonTag);
    }

    /**
     * 显示提示（短时间Toast）
     */
    public static void showToast(Context context, String msg) {
        ToastUtil.showShort(context, msg);
    }

    /**
     * 显示提示（字符串资源）
     */
    public static void showToast(Context context, int resId) {
        // A null context makes this overload return silently. The String overload passes the
        // context to ToastUtil unchecked.
        if (context == null) {
            return;
        }
        ToastUtil.showShort(context, context.getString(resId));
    }

    /**
     * 显示消息对话框并返回。
     * A button is added only when its text is neither null nor empty; a null title or message is
     * left out. Any button dismisses the dialog and then reports its tag to the listener, which
     * may be null.
     */
    public static AlertDialog dialogMessage(Context context, String title, String msg,
                                            String btnPositive, String btnNegative, String btnNeutral,
                                            DialogOnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            builder.setMessage(msg);
        }
        addButtons(builder, btnPositive, btnNegative, btnNeutral, listener);
        // The back key closes the dialog without calling the listener.
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        // Shown at once, so the context must be able to host a window, such as an Activity.
        dialog.show();
        return dialog;
    }

    /**
     * 创建自定义内容的对话框（不显示）。
     * The content view is set as the dialog's view. The dialog is returned unshown, because the
     * callers (notification helpers running from a service) must set the window type before
     * calling show() themselves.
     */
    public static AlertDialog dialogCustom(Context context, String title, View content, String msg,
                                           String btn1, String btn2, DialogOnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            builder.setMessage(msg);
        }
        if (content != null) {
            builder.setView(content);
        }
        // Custom dialogs have at most two buttons. btn2 becomes the negative button and is tagged
        // -6.
        addButtons(builder, btn1, btn2, null, listener);
        builder.setCancelable(true);
        // Left unshown. The caller owns show() and dismiss().
        return builder.create();
    }

    private static void addButtons(AlertDialog.Builder builder, String btnPositive, String btnNegative,
                                   String btnNeutral, DialogOnClickListener listener) {
        if (!TextUtils.isEmpty(btnPositive)) {
            // Tags are fixed per button slot. This lets listeners tell buttons apart without
            // depending on the which values Android passes.
            builder.setPositiveButton(btnPositive, new TaggedClickListener(listener, BUTTON_TAG_POSITIVE));
        }
        if (!TextUtils.isEmpty(btnNegative)) {
            builder.setNegativeButton(btnNegative, new TaggedClickListener(listener, BUTTON_TAG_NEGATIVE));
        }
        if (!TextUtils.isEmpty(btnNeutral)) {
            builder.setNeutralButton(btnNeutral, new TaggedClickListener(listener, BUTTON_TAG_NEUTRAL));
        }
    }

    /**
     * Dismisses the dialog, then forwards the click with the button's fixed tag.
     */
    private static class TaggedClickListener implements DialogInterface.OnClickListener {
        private final DialogOnClickListener listener;
        private final int buttonTag;

        TaggedClickListener(DialogOnClickListener listener, int buttonTag) {
            this.listener = listener;
            this.buttonTag = buttonTag;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The dialog closes before the listener runs, and also closes when the listener is
            // null. A listener that opens another dialog therefore never stacks on this one.
            dialog.dismiss();
            if (listener != null) {
                listener.onDialogClick(dialog, which, buttonTag);
            }
        }
    }
}
