/*
 * Builds a list row that slides its content left to reveal a menu placed just past its right edge.
 * Measuring records the two children's widths, and layout moves the menu to begin where the
 * content ends. Dragging then moves the layout's own scrollX between 0 (closed) and menuWidth
 * (open). Touches are taken from the children only once a horizontal move passes the touch slop.
 * On release the Scroller animates to one end, driven by computeScroll. The listener hears onDown
 * when a press starts, and onOpen or onClose only when the state flips.
 */
package com.elvirio.android.activity.more.operationmanagement.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 侧滑菜单条目：第一个子 View 为内容，第二个子 View 为菜单（排在内容右侧）。
 * 向左拖动打开菜单，向右拖动或调用 closeMenu 关闭。
 */
public class SlideLayout extends FrameLayout {
    private View contentView;
    private View menuView;
    private int contentWidth;
    private int menuWidth;
    private int viewHeight;

    private Scroller scroller;
    private int touchSlop;
    private float startX;
    private float downX;
    private float downY;
    /**
     * Tracks the reported state, so the open and close callbacks fire once per change even when
     * openMenu or closeMenu is called repeatedly.
     */
    private boolean isOpen;

    private OnStateChangeListenter onStateChangeListenter;

    public SlideLayout(Context context) {
        super(context);
        init(context);
    }

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildAt(0);
        menuView = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Fallback for a layout built in code, where onFinishInflate does not run.
        if (contentView == null) {
            contentView = getChildAt(0);
            menuView = getChildAt(1);
        }
        contentWidth = contentView == null ? 0 : contentView.getMeasuredWidth();
        menuWidth = menuView == null ? 0 : menuView.getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 菜单放在内容右侧，通过 scrollTo 滑出
        if (menuView != null) {
            // super.onLayout has placed both children at the left edge; this moves the menu to x =
            // contentWidth, outside the visible area until scrollX grows.
            menuView.layout(contentWidth, 0, contentWidth + menuWidth, viewHeight);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = startX = event.getX();
                downY = event.getY();
                if (onStateChangeListenter != null) {
                    onStateChangeListenter.onDown(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - downX);
                float dy = Math.abs(event.getY() - downY);
                // Only a mostly horizontal move past the slop is taken, so vertical list scrolling
                // and taps still reach the children. startX is reset so the drag starts from this
                // point without a jump.
                if (dx > touchSlop && dx > dy) {
                    intercept = true;
                    startX = event.getX();
                }
                break;
            default:
                break;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // onDown 已在 onInterceptTouchEvent 中回调
                downX = startX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float endX = event.getX();
                // Example: with scrollX 40 and menuWidth 120, a finger moving 30 px left (endX -
                // startX = -30) gives 70. The clamp keeps the result within 0..120.
                int toScrollX = (int) (getScrollX() - (endX - startX));
                toScrollX = Math.max(0, Math.min(menuWidth, toScrollX));
                scrollTo(toScrollX, 0);
                startX = endX;
                float dx = Math.abs(endX - downX);
                float dy = Math.abs(event.getY() - downY);
                if (dx > touchSlop && dx > dy && getParent() != null) {
                    // 横向滑动时不让 ListView 拦截
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release past half the menu opens it, otherwise it closes: with menuWidth 120,
                // a scrollX of 70 opens and 60 closes.
                if (getScrollX() > menuWidth / 2) {
                    openMenu();
                } else {
                    closeMenu();
                }
                break;
            default:
                break;
        }
        // Returns true so the rest of the gesture, including the UP, keeps arriving here.
        return true;
    }

    /**
     * 打开菜单
     */
    public void openMenu() {
        // Animates from the current offset by the remaining distance. The Scroller only computes
        // positions; computeScroll applies them frame by frame.
        scroller.startScroll(getScrollX(), getScrollY(), menuWidth - getScrollX(), 0);
        invalidate();
        if (!isOpen) {
            isOpen = true;
            if (onStateChangeListenter != null) {
                onStateChangeListenter.onOpen(this);
            }
        }
    }

    /**
     * 关闭菜单
     */
    public void closeMenu() {
        scroller.startScroll(getScrollX(), getScrollY(), -getScrollX(), 0);
        invalidate();
        if (isOpen) {
            isOpen = false;
            if (onStateChangeListenter != null) {
                onStateChangeListenter.onClose(this);
            }
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each frame moves to the Scroller's current point and asks for another draw, until the
        // animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    public void setOnStateChangeListenter(OnStateChangeListenter onStateChangeListenter) {
        this.onStateChangeListenter = onStateChangeListenter;
    }

    /**
     * 菜单状态变化监听
     */
    public interface OnStateChangeListenter {
        void onOpen(SlideLayout layout);

        void onDown(SlideLayout layout);

        void onClose(SlideLayout layout);
    }
}
