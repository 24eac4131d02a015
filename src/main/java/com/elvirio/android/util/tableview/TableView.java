/*
 * Lays out a grid of TextViews with one header row and any number of content rows. Each column is
 * as wide as its widest text plus padding, and never narrower than 60 dp. The setters only store
 * arrays; refreshTable rebuilds every row from them, so changes appear only after it is called.
 * Borders are this layout's gray background showing through 1 px gaps, made by each cell's right
 * and bottom margins plus the layout's 1 px top and left padding.
 */
package com.elvirio.android.util.tableview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单表格：一行表头加若干内容行，列宽取该列最长文字。
 * setHeader/addContent/clearTableContents 只修改数据，refreshTable 时重新生成表格。
 */
public class TableView extends LinearLayout {
    private static final int BORDER_COLOR = Color.parseColor("#DDDDDD");
    private static final int HEADER_COLOR = Color.parseColor("#F0F0F0");
    private static final int TEXT_COLOR = Color.parseColor("#333333");

    /**
     * Row arrays are stored by reference, so editing one after passing it in changes what the next
     * refresh shows.
     */
    private String[] mHeader = new String[0];
    private final List<String[]> mContents = new ArrayList<>();
    private int mCellPadding;
    private int mMinCellWidth;

    public TableView(Context context) {
        super(context);
        init();
    }

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        mCellPadding = dp(8);
        mMinCellWidth = dp(60);
    }

    public void setHeader(String[] header) {
        mHeader = header == null ? new String[0] : header;
    }

    public void addContent(String[] content) {
        if (content != null) {
            mContents.add(content);
        }
    }

    /**
     * 清空内容行（保留表头）。
     */
    public void clearTableContents() {
        mContents.clear();
    }

    /**
     * 按当前表头和内容重新生成表格。
     */
    public void refreshTable() {
        removeAllViews();
        // The column count is the longest of the header and all rows, and shorter rows are filled
        // with empty cells through textOf.
        int columns = mHeader.length;
        for (String[] row : mContents) {
            columns = Math.max(columns, row.length);
        }
        // With no header and no rows, or only empty arrays, the view is left with no children.
        if (columns == 0) {
            return;
        }
        // 每列宽度取表头和内容中最长的文字
        TextView measure = createCell(false);
        int[] widths = new int[columns];
        for (int i = 0; i < columns; i++) {
            // Example at density 2: the minimum is 120 px, and "Name" measuring 60 px plus 2 × 16
            // px of padding gives 92 px, so the column stays at 120 px.
            widths[i] = mMinCellWidth;
        }
        measureColumns(measure, mHeader, widths, true);
        for (String[] row : mContents) {
            measureColumns(measure, row, widths, false);
        }
        setBackgroundColor(BORDER_COLOR);
        setPadding(1, 1, 0, 0);
        addView(createRow(mHeader, widths, true));
        for (String[] row : mContents) {
            addView(createRow(row, widths, false));
        }
    }

    private void measureColumns(TextView measure, String[] row, int[] widths, boolean header) {
        // Header text is measured in bold because it is drawn in bold, and bold glyphs can be
        // wider.
        measure.setTypeface(header ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        for (int i = 0; i < row.length; i++) {
            // Each row updates only its own columns, and row.length never exceeds widths.length
            // because the column count was taken as the maximum.
            int width = (int) Math.ceil(measure.getPaint().measureText(textOf(row, i))) + mCellPadding * 2;
            widths[i] = Math.max(widths[i], width);
        }
    }

    private LinearLayout createRow(String[] row, int[] widths, boolean header) {
        LinearLayout rowLayout = new LinearLayout(getContext());
        rowLayout.setOrientation(HORIZONTAL);
        for (int i = 0; i < widths.length; i++) {
            TextView cell = createCell(header);
            cell.setText(textOf(row, i));
            // A fixed pixel width aligns a column across rows, and MATCH_PARENT height stretches
            // every cell in a row to its tallest cell, so the gray gaps stay even.
            LayoutParams params = new LayoutParams(widths[i], LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 1, 1);
            rowLayout.addView(cell, params);
        }
        return rowLayout;
    }

    private TextView createCell(boolean header) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(mCellPadding, mCellPadding, mCellPadding, mCellPadding);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        cell.setTextColor(TEXT_COLOR);
        cell.setBackgroundColor(header ? HEADER_COLOR : Color.WHITE);
        cell.setTypeface(header ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        return cell;
    }

    private static String textOf(String[] row, int index) {
        return index < row.length && row[index] != null ? row[index] : "";
    }

    private int dp(float value) {
        // The cast truncates the float result; for example, 8 dp at density 2.625 is 21 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
