package com.elvirio.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Single-choice list of working drivers for the "assign to" dialog. Each row is one driver row of
 * "lstDriverInfos", read by fixed index: 1 driver id, 2 name, 3 received count, 5 delivered count.
 * Cells the server did not send are null and shown as "--". Rows are built in code (no item
 * layout); the row whose position equals the selected index is highlighted.
 */
public class DriverAdapter extends BaseAdapter {

    /**
     * Column 1 (driver id) is not read by this adapter.
     */
    private static final int COLUMN_NAME = 2;
    private static final int COLUMN_RECEIVED = 3;
    private static final int COLUMN_DELIVERED = 5;

    /**
     * Colours are ARGB with full alpha.
     */
    private static final int COLOR_SELECTED_BG = Color.parseColor("#FFE8F1FF");
    private static final int COLOR_SELECTED_TEXT = Color.parseColor("#FF1E88E5");
    private static final int COLOR_TEXT = Color.parseColor("#FF333333");
    private static final int COLOR_SUB_TEXT = Color.parseColor("#FF999999");

    private Context context;
    private String[][] datas;
    /**
     * Index of the highlighted row; -1 matches no position, so no row starts highlighted.
     */
    private int selectDriverItem = -1;

    public DriverAdapter(Context context, String[][] datas) {
        this.context = context;
        this.datas = datas;
    }

    /**
     * Only stores the index; the list redraws with it after notifyDataSetChanged().
     */
    public void setSelectDriverItem(int selectDriverItem) {
        this.selectDriverItem = selectDriverItem;
    }

    @Override
    public int getCount() {
        // With null data the count is 0, so getView and getItem are never asked for a row.
        return datas == null ? 0 : datas.length;
    }

    @Override
    public Object getItem(int position) {
        return datas[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = dp2px(12);
            row.setPadding(dp2px(16), padding, dp2px(16), padding);

            holder.tvName = new TextView(context);
            holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.tvName.setSingleLine(true);
            // Width 0 with weight 1 gives the name all space the count does not need.
            // setSingleLine keeps long names from growing the row.
            row.addView(holder.tvName, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            holder.tvCount = new TextView(context);
            holder.tvCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            holder.tvCount.setTextColor(COLOR_SUB_TEXT);
            row.addView(holder.tvCount, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            convertView = row;
            // The holder travels with the recycled view, so the TextViews are looked up once per
            // row view, not per bind.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String[] driver = datas[position];
        holder.tvName.setText(cell(driver, COLUMN_NAME));
        // e.g. a row whose fifth cell is null shows "已接3  已送--".
        holder.tvCount.setText("已接" + cell(driver, COLUMN_RECEIVED) + "  已送" + cell(driver, COLUMN_DELIVERED));

        // Both branches set the colours, so a recycled row never keeps the highlight of the row it
        // showed before.
        if (selectDriverItem == position) {
            convertView.setBackgroundColor(COLOR_SELECTED_BG);
            holder.tvName.setTextColor(COLOR_SELECTED_TEXT);
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
            holder.tvName.setTextColor(COLOR_TEXT);
        }
        return convertView;
    }

    private String cell(String[] row, int column) {
        // A null row, a row too short for the column or a null cell all show "--". A 4-element row
        // therefore shows "--" for delivered instead of throwing.
        if (row == null || column >= row.length || row[column] == null) {
            return "--";
        }
        return row[column];
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    private class ViewHolder {
        TextView tvName;
        TextView tvCount;
    }
}
