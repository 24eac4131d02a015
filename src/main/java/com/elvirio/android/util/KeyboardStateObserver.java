/*
 * A static factory builds the observer, and the constructor at once registers a global-layout
 * callback on the activity's decor view, so the keyboard state is tracked from the first layout
 * pass. Each pass re-measures the visible frame in checkKeyboardState, compares it with the
 * previous result and reports only changes. The listener is stored separately and may be set
 * later. A change seen before it is set updates the state but reaches no one.
 */
package com.elvirio.android.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘显示状态监听
 * Compares the window's visible height with the height of the whole window: when more than a
 * quarter is covered the keyboard counts as shown. The listener is told only when that state
 * changes.
 */
public class KeyboardStateObserver {

    private final View mRootView;
    /**
     * Starts as hidden, so if the first measured layout already has the keyboard up, that pass
     * reports onKeyboardShow.
     */
    private boolean keyboardShowing = false;
    private OnKeyboardVisibilityListener listener;

    public interface OnKeyboardVisibilityListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }

    /**
     * 获取（并开始监听）Activity的软键盘状态
     */
    public static KeyboardStateObserver getKeyboardStateObserver(Activity activity) {
        return new KeyboardStateObserver(activity);
    }

    private KeyboardStateObserver(Activity activity) {
        mRootView = activity.getWindow().getDecorView();
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkKeyboardState();
            }
        });
    }

    public void setKeyboardVisibilityListener(OnKeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    private void checkKeyboardState() {
        Rect r = new Rect();
        mRootView.getWindowVisibleDisplayFrame(r);
        int totalHeight = mRootView.getRootView().getHeight();
        // Before the window is laid out the root height is 0 and there is nothing to compare
        // against, so the pass is ignored and the state is left unchanged.
        if (totalHeight == 0) {
            return;
        }
        // Everything below the visible frame counts as covered. For example, a 2000 px window
        // whose visible frame ends at 1200 has 800 covered, which is above 500, so it counts as
        // shown.
        int covered = totalHeight - r.bottom;
        boolean showing = covered > totalHeight / 4;
        if (showing == keyboardShowing) {
            return;
        }
        keyboardShowing = showing;
        if (listener != null) {
            if (showing) {
                listener.onKeyboardShow();
            } else {
                listener.onKeyboardHide();
            }
        }
    }
}
