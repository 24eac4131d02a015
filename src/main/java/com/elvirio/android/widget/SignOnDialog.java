/*
 * Builds a rounded white dialog entirely in code, showing a bold success title and, below it, the
 * clock time at the moment of construction.
 */
package com.elvirio.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 上班打卡成功提示框，内容在代码中生成，显示打卡成功和打卡时间。
 */
public class SignOnDialog extends Dialog {

    /**
     * The content is built here in the constructor, so the shown time is when the dialog was
     * created, not when show() is called.
     */
    public SignOnDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Padding, corner radius and margin are given in dp and turned into pixels by dp(), so
        // they scale with screen density.
        int padding = dp(context, 24);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 10));
        layout.setBackground(background);

        TextView tvTitle = new TextView(context);
        tvTitle.setText("上班打卡成功");
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setGravity(Gravity.CENTER);
        layout.addView(tvTitle, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView tvTime = new TextView(context);
        // The time is formatted as hours and minutes in 24-hour form with the default locale; no
        // date part is shown.
        tvTime.setText("打卡时间 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
        tvTime.setTextColor(Color.parseColor("#999999"));
        tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvTime.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        timeParams.topMargin = dp(context, 10);
        layout.addView(tvTime, timeParams);

        setContentView(layout);
        // Touching outside the white box closes the dialog; no callback follows.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Converts dp to pixels with the display metrics of the given context, cutting off the
     * fraction; at density 2.0, 24 dp gives 48 px.
     */
    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
