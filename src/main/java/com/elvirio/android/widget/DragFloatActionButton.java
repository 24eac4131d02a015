/*
 * Provides an image button that follows the finger once it moves beyond the touch slop, and clicks
 * only when released without dragging. The down point, the last point and the dragging flag carry
 * over between touch events. Raw screen coordinates are used so that moving the view itself does
 * not shift the measured deltas.
 */
package com.elvirio.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 可拖动的悬浮按钮：拖动时在父布局范围内跟随手指移动，未拖动的轻触仍按点击处理。
 */
public class DragFloatActionButton extends ImageView {
    private int mTouchSlop;
    private float mLastRawX;
    private float mLastRawY;
    private float mDownRawX;
    private float mDownRawY;
    /**
     * Cleared on each down and set once the movement passes the slop; it decides at release
     * whether to click.
     */
    private boolean mDragging;

    public DragFloatActionButton(Context context) {
        super(context);
        init(context);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = false;
                mDownRawX = mLastRawX = rawX;
                mDownRawY = mLastRawY = rawY;
                setPressed(true);
                if (getParent() != null) {
                    // Keeps parents such as scrolling containers from intercepting the gesture
                    // while the button is touched.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The slop is measured as a straight-line distance from the down point, so slow
                // small moves still start a drag once their total passes it.
                if (!mDragging && Math.hypot(rawX - mDownRawX, rawY - mDownRawY) > mTouchSlop) {
                    mDragging = true;
                    setPressed(false);
                }
                if (mDragging) {
                    // Only the change since the previous event is applied, not the whole slop
                    // distance, so the button does not jump when a drag starts.
                    moveBy(rawX - mLastRawX, rawY - mLastRawY);
                }
                mLastRawX = rawX;
                mLastRawY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (!mDragging) {
                    // performClick runs the click listener and the accessibility click handling.
                    performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                break;
            default:
                break;
        }
        // Consuming every event, including the down, keeps the rest of the gesture coming to this
        // view.
        return true;
    }

    /**
     * 平移按钮，保持在父布局范围内。
     */
    private void moveBy(float dx, float dy) {
        float x = getX() + dx;
        float y = getY() + dy;
        if (getParent() instanceof View) {
            View parent = (View) getParent();
            // The position is clamped to between 0 and the parent size minus the button size; for
            // example, a 1080 px parent and a 150 px button limit x to 0..930. If the button is
            // larger than the parent, the max with 0 pins it at 0.
            x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
            y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
        }
        setX(x);
        setY(y);
    }
}
