/*
 * Draws a vertical list of strings around a floating position mPos, measured in items. The row
 * nearest the middle is drawn largest and most opaque, and the others shrink and fade along a
 * parabola of their pixel distance from it. A drag moves mPos directly. On release, startSettle
 * hands a pixel scroll to the Scroller, and computeScroll converts its current Y back into items
 * until it stops on a whole item. notifySelect then reports that item once per change. setData,
 * setMonthData and setSelected go through setSelectedIndex, which marks the item as already
 * reported, so they never reach the listener.
 */
package com.elvirio.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器：选中项居中显示，上下相邻项逐渐变小变淡。
 * 上下拖动或快速滑动改变选中项，停稳后回调 onSelect；setData/setSelected 不回调。
 */
public class PickerView extends View {
    /** 文字间距与最小字号之比 */
    private static final float MARGIN_ALPHA = 2.8f;

    private final List<String> mDataList = new ArrayList<>();
    /**
     * Whole index of the item nearest the middle, clamped to 0 through size−1 even while dragging;
     * it is 0 for an empty list.
     */
    private int mSelected;
    /** 当前位置，单位为项（mSelected 停稳时等于它） */
    private float mPos;
    /**
     * Last index reported to the listener or set in code; notifySelect compares against it, so a
     * settle that ends on the same item calls nothing.
     */
    private int mLastNotified = -1;

    private Paint mPaint;
    /**
     * Pixel sizes; onMeasure recomputes them from the height unless setFontSize has set
     * mFontSizeSet.
     */
    private float mMaxTextSize;
    private float mMinTextSize;
    private boolean mFontSizeSet;
    private final int mColorText = 0xFF333333;

    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private int mMinFlingVelocity;
    private int mMaxFlingVelocity;
    private float mLastY;
    private float mDownY;
    private boolean mDragging;
    /** 手势或滚动开始时的像素间距，用于在像素与项之间换算 */
    private float mGestureSpacing;

    private onSelectListener mSelectListener;

    public PickerView(Context context) {
        super(context);
        init(context);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(mColorText);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        mMaxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                getResources().getDisplayMetrics());
        // Provisional until onMeasure, which also caps the large size at a quarter of the height.
        mMinTextSize = mMaxTextSize / 2;
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    /**
     * 设置数据。列表会被复制；已有的选中位置保留，超出新列表时取最后一项，首次为第 0 项。
     */
    public void setData(List<String> datas) {
        mScroller.forceFinished(true);
        mDataList.clear();
        if (datas != null) {
            mDataList.addAll(datas);
        }
        // Keeps the old index, clamped to the new list: index 7 with a new list of 5 items gives
        // 4, and an empty list gives 0.
        setSelectedIndex(mSelected);
    }

    /**
     * 设置月份数据，默认选中最后一项（当前月）。
     */
    public void setMonthData(List<String> datas) {
        setData(datas);
        // Runs after setData, so the last item wins over the kept index; an empty list again gives
        // 0.
        setSelectedIndex(mDataList.size() - 1);
    }

    /**
     * 选中第 selected 项（从 0 开始），超出范围时取最近的一项；不回调监听器。
     */
    public void setSelected(int selected) {
        mScroller.forceFinished(true);
        setSelectedIndex(selected);
    }

    public int getSelected() {
        return mSelected;
    }

    /**
     * 设置选中项字号（像素），相邻项为其一半。
     */
    public void setFontSize(int size) {
        mFontSizeSet = true;
        mMaxTextSize = size;
        mMinTextSize = size / 2f;
        invalidate();
    }

    private void setSelectedIndex(int index) {
        // mPos moves with the index so the item shows at rest, and mLastNotified records it so a
        // later settle on the same item is not reported.
        mSelected = clampIndex(index);
        mPos = mSelected;
        mLastNotified = mSelected;
        invalidate();
    }

    private int clampIndex(int index) {
        // For an empty list size−1 is −1, so the index becomes −1 here and then 0 below; readers
        // of the list check size or emptiness first.
        if (index > mDataList.size() - 1) {
            index = mDataList.size() - 1;
        }
        return index < 0 ? 0 : index;
    }

    private float getSpacing() {
        // Row pitch in pixels: a small size of 20 px puts rows 56 px apart.
        return mMinTextSize * MARGIN_ALPHA;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150,
                getResources().getDisplayMetrics());
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(defaultHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (!mFontSizeSet && height > 0) {
            // Large text is a quarter of the height, at most 20sp; small text is half of that.
            mMaxTextSize = Math.min(height / 4.0f, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                    getResources().getDisplayMetrics()));
            mMinTextSize = mMaxTextSize / 2f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDataList.isEmpty()) {
            return;
        }
        float spacing = getSpacing();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // Only rows within half the height of the middle, plus one on each side, are visited: with
        // 56 px rows, height 300 and mPos 5, centerY/spacing ≈ 2.68 gives rows 1 through 9 before
        // clamping to the list.
        int first = (int) Math.floor(mPos - centerY / spacing) - 1;
        int last = (int) Math.ceil(mPos + centerY / spacing) + 1;
        for (int i = Math.max(0, first); i <= Math.min(mDataList.size() - 1, last); i++) {
            float distance = (i - mPos) * spacing;
            // With height 300 a row 56 px away gets 1 − (56/75)² ≈ 0.44, so its size is 0.44 of
            // the way from small to large and its alpha is about 120 + 135 × 0.44 ≈ 180; rows 75
            // px or more away keep the small size and alpha 120.
            float scale = parabola(getHeight() / 4.0f, distance);
            float size = (mMaxTextSize - mMinTextSize) * scale + mMinTextSize;
            mPaint.setTextSize(size);
            mPaint.setAlpha((int) ((255 - 120) * scale + 120));
            Paint.FontMetricsInt fmi = mPaint.getFontMetricsInt();
            // Subtracting the midpoint of the font's top and bottom centres the glyphs on the row
            // rather than placing the baseline there.
            float baseline = centerY + distance - (fmi.bottom / 2.0f + fmi.top / 2.0f);
            String text = mDataList.get(i);
            canvas.drawText(text == null ? "" : text, centerX, baseline, mPaint);
        }
    }

    /**
     * 抛物线：x 为 0 时返回 1，|x| 不小于 zero 时返回 0。
     */
    private float parabola(float zero, float x) {
        if (zero <= 0) {
            return 0;
        }
        float f = (float) (1 - Math.pow(x / zero, 2));
        return f < 0 ? 0 : f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the view neither drags nor consumes the gesture.
        if (mDataList.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                // Fixes the pixel-to-item scale for the whole gesture and its settle;
                // computeScroll divides by this same value.
                mGestureSpacing = getSpacing();
                mLastY = event.getY();
                mDownY = mLastY;
                mDragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement within the touch slop is not a drag, so a tap leaves the picker still.
                if (!mDragging && Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging && mGestureSpacing > 0) {
                    // A finger moving down shows earlier items: with 56 px rows, a 112 px move
                    // down lowers mPos by 2.
                    mPos -= (event.getY() - mLastY) / mGestureSpacing;
                    mPos = Math.max(0, Math.min(mDataList.size() - 1, mPos));
                    mSelected = clampIndex(Math.round(mPos));
                    invalidate();
                }
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float velocity = 0;
                // A cancelled gesture gets no velocity and only snaps to the nearest item.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    velocity = mVelocityTracker.getYVelocity();
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                startSettle(velocity);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 按速度惯性滚动（速度小时直接回到最近一项），终点总是落在某一项上。
     */
    private void startSettle(float velocity) {
        // If no down recorded a spacing, it is taken now; if it is still not positive, the
        // position snaps and reports without scrolling.
        if (mGestureSpacing <= 0) {
            mGestureSpacing = getSpacing();
        }
        if (mGestureSpacing <= 0) {
            notifySelect();
            return;
        }
        int startY = Math.round(mPos * mGestureSpacing);
        int maxY = Math.round((mDataList.size() - 1) * mGestureSpacing);
        if (Math.abs(velocity) > mMinFlingVelocity) {
            // The velocity is negated because an upward finger gives a negative velocity but must
            // raise the position.
            mScroller.fling(0, startY, 0, (int) -velocity, 0, 0, 0, maxY);
            // The fling's natural end is moved to the nearest item: with 56 px rows, an end at 300
            // px is item 5.36, so 5, and the end becomes 280 px.
            int target = clampIndex(Math.round(mScroller.getFinalY() / mGestureSpacing));
            mScroller.setFinalY(Math.round(target * mGestureSpacing));
        } else {
            int target = clampIndex(Math.round(mPos));
            // Slow releases glide to the nearest item over 200 ms.
            mScroller.startScroll(0, startY, 0, Math.round(target * mGestureSpacing) - startY, 200);
        }
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Returns early when no scroll is running, so ordinary redraws leave mPos alone.
        if (mGestureSpacing <= 0 || !mScroller.computeScrollOffset()) {
            return;
        }
        mPos = mScroller.getCurrY() / mGestureSpacing;
        mPos = Math.max(0, Math.min(mDataList.size() - 1, mPos));
        mSelected = clampIndex(Math.round(mPos));
        if (mScroller.isFinished()) {
            // When the scroller ends, notifySelect snaps mPos to the whole index and reports it if
            // it changed.
            notifySelect();
            invalidate();
        } else {
            postInvalidateOnAnimation();
        }
    }

    private void notifySelect() {
        mPos = mSelected;
        // The size check keeps get from failing when the list is empty and mSelected is 0.
        if (mSelected != mLastNotified && mSelected < mDataList.size()) {
            mLastNotified = mSelected;
            if (mSelectListener != null) {
                mSelectListener.onSelect(mDataList.get(mSelected));
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // After forceFinished, computeScrollOffset returns false, so a settle stopped here ends
        // without a report.
        mScroller.forceFinished(true);
        super.onDetachedFromWindow();
    }

    public interface onSelectListener {
        void onSelect(String text);
    }
}
