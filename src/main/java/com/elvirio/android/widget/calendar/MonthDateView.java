/*
 * Draws one month as a 7-column, 6-row grid on a canvas and tracks a selected year, month and day.
 * Taps become a cell, then a day, which is selected and reported through DateClick. The selection
 * also moves with the previous/next month buttons and setTodayToView. Each change goes through
 * setSelectYearMonth, which clamps the day to the month's length and refreshes the optional
 * year-month and week TextViews. Months are 0-based inside the view.
 */
package com.elvirio.android.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 月历视图：按周日到周六排一个月的日子，点击某天选中并回调 DateClick。
 * setTextView 传入的 dateText 显示 "yyyy-MM"，weekText 显示选中日所在的 "第N周"。
 */
public class MonthDateView extends View {
    private static final int NUM_COLUMNS = 7;
    /**
     * Six rows cover the worst case: a 31-day month starting on a Saturday uses index 6 to 36, so
     * it reaches row 5.
     */
    private static final int NUM_ROWS = 6;

    private final int mDayColor = Color.parseColor("#333333");
    private final int mWeekendColor = Color.parseColor("#999999");
    private final int mSelectDayColor = Color.WHITE;
    private final int mSelectBgColor = Color.parseColor("#13A4D3");
    private final int mCurrentColor = Color.parseColor("#FF6600");
    private final int mCircleColor = Color.parseColor("#68CB00");

    private Paint mPaint;
    private float mDaySize;
    private float mCircleRadius;
    private int mRowHeight;
    private int mTouchSlop;

    /**
     * The selected date is kept as year, 0-based month and 1-based day.
     */
    private int mSelYear;
    /** 从 0 开始的月份 */
    private int mSelMonth;
    /** 从 1 开始的选中日 */
    private int mSelDay;
    /**
     * Today's date is read once in init and not refreshed, so it stays fixed if the view outlives
     * the day.
     */
    private int mCurrYear;
    private int mCurrMonth;
    private int mCurrDay;

    private float mDownX;
    private float mDownY;

    private TextView mTvDate;
    private TextView mTvWeek;
    private List<Integer> mDaysHasThingList;
    private DateClick mDateClick;

    public MonthDateView(Context context) {
        super(context);
        init(context);
    }

    public MonthDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mDaySize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());
        mCircleRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        mRowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                getResources().getDisplayMetrics());
        // The system touch slop decides whether a down-then-up counts as a tap.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        Calendar calendar = Calendar.getInstance();
        mCurrYear = calendar.get(Calendar.YEAR);
        mCurrMonth = calendar.get(Calendar.MONTH);
        mCurrDay = calendar.get(Calendar.DAY_OF_MONTH);
        // No TextViews exist yet here, so this only sets the fields; setTextView writes the text
        // later.
        setSelectYearMonth(mCurrYear, mCurrMonth, mCurrDay);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Asks for six 44 dp rows plus padding; resolveSize lets an EXACTLY or smaller AT_MOST
        // parent spec override it.
        int height = resolveSize(mRowHeight * NUM_ROWS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private float getColumnWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) NUM_COLUMNS;
    }

    private float getRowHeight() {
        // Rows split the real height evenly, so cells stretch if the parent gives more than the
        // requested height.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) NUM_ROWS;
    }

    /** 本月 1 号是星期几，周日为 0 */
    private int getFirstDayWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mSelYear, mSelMonth, 1);
        // DAY_OF_WEEK runs SUNDAY=1 to SATURDAY=7, so subtracting SUNDAY gives 0 to 6.
        return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float columnWidth = getColumnWidth();
        float rowHeight = getRowHeight();
        int firstWeek = getFirstDayWeek();
        int monthDays = getMonthDays(mSelYear, mSelMonth);
        mPaint.setTextSize(mDaySize);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int day = 1; day <= monthDays; day++) {
            // Index within the grid: if the 1st falls on a Tuesday (2), day 10 is index 11, column
            // 4, row 1.
            int index = firstWeek + day - 1;
            int column = index % NUM_COLUMNS;
            int row = index / NUM_COLUMNS;
            float cx = getPaddingLeft() + columnWidth * (column + 0.5f);
            float cy = getPaddingTop() + rowHeight * (row + 0.5f);
            int textColor;
            // Colors are chosen in order: selected day, then today in the shown month, then
            // weekend columns, then the rest.
            if (day == mSelDay) {
                mPaint.setColor(mSelectBgColor);
                canvas.drawCircle(cx, cy, Math.min(columnWidth, rowHeight) * 0.42f, mPaint);
                textColor = mSelectDayColor;
            } else if (day == mCurrDay && mSelMonth == mCurrMonth && mSelYear == mCurrYear) {
                textColor = mCurrentColor;
            } else if (column == 0 || column == NUM_COLUMNS - 1) {
                textColor = mWeekendColor;
            } else {
                textColor = mDayColor;
            }
            mPaint.setColor(textColor);
            // Moving the baseline by half of ascent plus descent centers the digits vertically on
            // cy.
            canvas.drawText(String.valueOf(day), cx, cy - (fm.ascent + fm.descent) / 2, mPaint);
            if (mDaysHasThingList != null && mDaysHasThingList.contains(day)) {
                // The dot under a marked day turns white on the selected day so it shows on the
                // filled circle.
                mPaint.setColor(day == mSelDay ? mSelectDayColor : mCircleColor);
                canvas.drawCircle(cx, cy + fm.descent + mCircleRadius * 2, mCircleRadius, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so the view keeps the gesture from the first DOWN and receives the
        // matching UP.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // Only a release within the touch slop of the press, on both axes, counts as a
                // tap; drags are ignored.
                if (Math.abs(event.getX() - mDownX) < mTouchSlop && Math.abs(event.getY() - mDownY) < mTouchSlop) {
                    performClick();
                    doClickAction(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * 点中本月的某一天时选中它并回调；点在空白格上不处理。
     */
    private void doClickAction(float x, float y) {
        float columnWidth = getColumnWidth();
        float rowHeight = getRowHeight();
        // Before layout the sizes are zero, and dividing by them would give bad cells.
        if (columnWidth <= 0 || rowHeight <= 0) {
            return;
        }
        int column = (int) ((x - getPaddingLeft()) / columnWidth);
        int row = (int) ((y - getPaddingTop()) / rowHeight);
        // Taps in the left or top padding are rejected before the column and row are used; casting
        // to int alone would round them to column or row 0.
        if (x < getPaddingLeft() || y < getPaddingTop() || column >= NUM_COLUMNS || row >= NUM_ROWS) {
            return;
        }
        // Reverses the draw mapping: with the 1st on a Tuesday (2), row 1, column 4 gives 7 + 4 -
        // 2 + 1 = day 10.
        int day = row * NUM_COLUMNS + column - getFirstDayWeek() + 1;
        if (day < 1 || day > getMonthDays(mSelYear, mSelMonth)) {
            return;
        }
        setSelectYearMonth(mSelYear, mSelMonth, day);
        invalidate();
        if (mDateClick != null) {
            mDateClick.onClickOnDate();
        }
    }

    private void setSelectYearMonth(int year, int month, int day) {
        mSelYear = year;
        mSelMonth = month;
        // Clamps the day to the month's length, so day 31 moved into a 30-day month becomes 30.
        mSelDay = Math.min(day, getMonthDays(year, month));
        updateTextViews();
    }

    private void updateTextViews() {
        if (mTvDate != null) {
            mTvDate.setText(String.format(Locale.US, "%04d-%02d", mSelYear, mSelMonth + 1));
        }
        if (mTvWeek != null) {
            // Week of the month counted from the row: with the 1st on a Saturday (6), day 2 gives
            // (6+1)/7 + 1 = week 2.
            int week = mSelDay > 0 ? (getFirstDayWeek() + mSelDay - 1) / NUM_COLUMNS + 1 : 1;
            mTvWeek.setText("第" + week + "周");
        }
    }

    /**
     * 上一个月，选中日保留（超出该月天数时取该月最后一天）。
     */
    public void onLeftClick() {
        // January steps back to December of the previous year.
        if (mSelMonth == 0) {
            setSelectYearMonth(mSelYear - 1, 11, mSelDay);
        } else {
            setSelectYearMonth(mSelYear, mSelMonth - 1, mSelDay);
        }
        invalidate();
    }

    /**
     * 下一个月，选中日保留（超出该月天数时取该月最后一天）。
     */
    public void onRightClick() {
        // December steps forward to January of the next year.
        if (mSelMonth == 11) {
            setSelectYearMonth(mSelYear + 1, 0, mSelDay);
        } else {
            setSelectYearMonth(mSelYear, mSelMonth + 1, mSelDay);
        }
        invalidate();
    }

    /**
     * 回到今天。
     */
    public void setTodayToView() {
        setSelectYearMonth(mCurrYear, mCurrMonth, mCurrDay);
        invalidate();
    }

    /**
     * 设置显示年月与周数的 TextView，并立即写入当前年月（"yyyy-MM"）。
     */
    public void setTextView(TextView dateText, TextView weekText) {
        this.mTvDate = dateText;
        this.mTvWeek = weekText;
        // Writes the current selection into the new views at once.
        updateTextViews();
        invalidate();
    }

    /**
     * 设置有事务的日子（几号），在这些日子下方画一个小圆点。列表按引用保存。
     */
    public void setDaysHasThingList(List<Integer> daysHasThingList) {
        this.mDaysHasThingList = daysHasThingList;
        invalidate();
    }

    public void setDateClick(DateClick dateClick) {
        this.mDateClick = dateClick;
    }

    /**
     * @return 选中的日子，从 1 开始
     */
    public int getmSelDay() {
        return mSelDay;
    }

    /**
     * @param year  年
     * @param month 从 0 开始的月份
     * @return 该月天数
     */
    public static int getMonthDays(int year, int month) {
        // Normalizes an out-of-range month: 13 becomes year+1 and month 1; -1 gives month 11 of
        // the previous year, since Java's remainder keeps the sign.
        year += month / 12;
        month %= 12;
        if (month < 0) {
            month += 12;
            year--;
        }
        switch (month) {
            case 1:
                // Gregorian leap rule: every fourth year, but not century years unless divisible
                // by 400, so 1900 has 28 days and 2000 has 29.
                boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
                return leap ? 29 : 28;
            case 3:
            case 5:
            case 8:
            case 10:
                return 30;
            default:
                return 31;
        }
    }

    public interface DateClick {
        void onClickOnDate();
    }
}
