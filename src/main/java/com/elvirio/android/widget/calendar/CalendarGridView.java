/*
 * A GridView that always lays out seven columns and stretches them to share the full width,
 * whichever constructor inflates it.
 */
package com.elvirio.android.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 月历表格，固定 7 列（周日到周六）。
 */
public class CalendarGridView extends GridView {

    public CalendarGridView(Context context) {
        super(context);
        init();
    }

    public CalendarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Called from both constructors, so XML-inflated and code-built grids get the same column
     * setup.
     */
    private void init() {
        setNumColumns(7);
        setStretchMode(STRETCH_COLUMN_WIDTH);
    }
}
