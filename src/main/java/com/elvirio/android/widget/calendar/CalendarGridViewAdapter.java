/*
 * Binds a list of DateEntity days to calendar grid cells, reusing each cell's looked-up views
 * through a ViewHolder stored as the view's tag. setDateList must be called before the grid asks
 * for a count, because getCount reads the list with no null check. Each cell's colors depend on
 * whether its day belongs to the shown month, is today, sits at the selected position, or falls on
 * a weekend.
 */
package com.elvirio.android.widget.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class CalendarGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private Resources mRes;
    private List<DateEntity> mDataList;

    private int temp;
    /**
     * Index of the selected cell; -1 matches no position, so nothing is highlighted until
     * setSeclection is called.
     */
    private int clickTemp = -1;

    public CalendarGridViewAdapter(Context context, Resources res) {
        this.mContext = context;
        this.mRes = res;
    }

    public void setDateList(List<DateEntity> dataList) {
        this.mDataList = dataList;
    }

    /**
     * Only stores the index; the highlight shows once getView runs again for the cells.
     */
    public void setSeclection(int position) {
        this.clickTemp = position;
    }

    @Override
    public int getCount() {
        if (mDataList.size() != 0) {
            return mDataList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled cell, so the layout is inflated and its three views
        // looked up once; recycled cells get them back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.calendar_item_layout, null);
            holder.tv_calendar_item_day = (TextView) convertView.findViewById(R.id.tv_calendar_item_day);
            holder.tv_calendar_iten_amount = (TextView) convertView.findViewById(R.id.tv_calendar_iten_amount);
            holder.ll_calendar_item = (LinearLayout) convertView.findViewById(R.id.ll_calendar_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mDataList != null) {

            // Days from other months get gray text colors and a white background.
            if (mDataList.get(position).isSelfMonthDate == false) {//其它月的日子为灰色并且不显示价钱
                holder.ll_calendar_item.setBackgroundColor(mRes.getColor(com.yyydjk.library.R.color.white));
                holder.tv_calendar_item_day.setTextColor(mRes.getColor(R.color.gray_background));
                holder.tv_calendar_iten_amount.setTextColor(mRes.getColor(R.color.body_bg_color));
            } else {
                //是当天字体为白色，背景为蓝色
                if (mDataList.get(position).isNowDate && mDataList.get(position).isSelfMonthDate) {
                    holder.tv_calendar_item_day.setTextColor(mRes.getColor(com.yyydjk.library.R.color.white));
                    holder.ll_calendar_item.setBackgroundColor(mRes.getColor(R.color.blue));
                } else {

                    holder.tv_calendar_item_day.setTextColor(mRes.getColor(R.color.black));
                    holder.ll_calendar_item.setBackgroundColor(mRes.getColor(com.yyydjk.library.R.color.white));
                    // Selection only recolors current-month days that are not today, by comparing
                    // this cell's position with clickTemp.
                    if(clickTemp == position){//被选中的日期背景变为蓝色
                        holder.ll_calendar_item.setBackgroundColor(mRes.getColor(R.color.blue_date));
                    }else{//未选中的日期背景为白色
                        holder.ll_calendar_item.setBackgroundColor(mRes.getColor(com.yyydjk.library.R.color.white));
                    }
                    //周六周日字体为红色，其它为黑色
                    if(TextUtils.equals("周六",mDataList.get(position).weekDay) || TextUtils.equals("周日",mDataList.get(position).weekDay)){
                        holder.tv_calendar_item_day.setTextColor(mRes.getColor(R.color.red));
                    }else{
                        holder.tv_calendar_item_day.setTextColor(mRes.getColor(R.color.black));
                    }
                }
                holder.tv_calendar_iten_amount.setTextColor(mRes.getColor(R.color.red));
            }
            // Appending an empty string turns day and strAmount into text, so a null strAmount
            // appears as the word null.
            holder.tv_calendar_item_day.setText(mDataList.get(position).day + "");
            holder.tv_calendar_iten_amount.setText(mDataList.get(position).strAmount + "");
       }

        return convertView;
    }

    class ViewHolder {
        TextView tv_calendar_item_day;
        TextView tv_calendar_iten_amount;
        LinearLayout ll_calendar_item;
    }

}
