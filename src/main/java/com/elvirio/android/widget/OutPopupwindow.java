/*
 * Shows a single string in a popup window built from the calendar cell layout, with the amount
 * text hidden so only the given string appears; the caller supplies the width and height passed to
 * setWidth and setHeight.
 */
package com.elvirio.android.widget;

import android.app.Activity;
import android.tongxingbida.com.xkpsdriver.R;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

public class OutPopupwindow extends PopupWindow {
    private View view;
    private TextView tv_calendar_item_day;
    private TextView tv_calendar_iten_amount;
    public OutPopupwindow(Activity context,  String str,int width, int height) {
        super(context);
        view  = LayoutInflater.from(context).inflate(R.layout.calendar_item_layout,
                null);
        //拿到TextView 为文字赋值
        tv_calendar_item_day = view.findViewById(R.id.tv_calendar_item_day);
        tv_calendar_iten_amount = view.findViewById(R.id.tv_calendar_iten_amount);
        // GONE removes the amount view from layout entirely, so it takes no space inside the
        // popup.
        tv_calendar_iten_amount.setVisibility(View.GONE);
        tv_calendar_item_day.setText(str);
        //设置布局
        this.setContentView(view);

        this.setWidth(width);//动态设置宽度
        this.setHeight(height);//动态设置高度
    }

}
