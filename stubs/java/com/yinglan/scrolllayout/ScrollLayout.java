// Stand-in for ScrollLayout (com.yinglan.scrolllayout), written for this project.
package com.yinglan.scrolllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Takes no touch, so it can't be dragged as the library's can. Only exitOffset and minOffset are
 * used; the other setters just store values.
 */
public class ScrollLayout extends FrameLayout {

    public enum Status {
        EXIT, OPENED, CLOSED
    }

    public interface OnScrollChangedListener {
        void onScrollProgressChanged(float currentProgress);

        void onScrollFinished(Status currentStatus);

        void onChildScroll(int top);
    }

    private int minOffset;
    private int maxOffset;
    private int exitOffset;
    private boolean supportExit;
    private boolean allowHorizontalScroll;
    private Status status = Status.CLOSED;
    private OnScrollChangedListener listener;

    public ScrollLayout(Context context) {
        super(context);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinOffset(int minOffset) {
        this.minOffset = minOffset;
    }

    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    public void setExitOffset(int exitOffset) {
        this.exitOffset = exitOffset;
    }

    public void setIsSupportExit(boolean supportExit) {
        this.supportExit = supportExit;
    }

    public void setAllowHorizontalScroll(boolean allow) {
        this.allowHorizontalScroll = allow;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Jumps at once and reports only onScrollFinished, while the library scrolls smoothly and
     * reports progress on the way.
     */
    public void setToExit() {
        scrollTo(0, -exitOffset);
        finish(Status.EXIT);
    }

    public void setToOpen() {
        scrollTo(0, -minOffset);
        finish(Status.OPENED);
    }

    private void finish(Status newStatus) {
        status = newStatus;
        if (listener != null) {
            listener.onScrollFinished(newStatus);
        }
    }
}
