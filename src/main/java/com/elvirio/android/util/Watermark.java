/*
 * Overlays an activity's content with a faint, rotated, repeated text watermark. A single shared
 * Watermark holds the text, color, size and rotation set through chained setters. show copies
 * those settings into a new drawable, then adds a full-size FrameLayout with that drawable as its
 * background on top of the activity's content view. Each show call adds another overlay layer.
 */
package com.elvirio.android.util;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Watermark {
    private static Watermark sInstance;
    private String mText = "";
    private int mTextColor = 238238224;
    private float mTextSize = 14;
    private float mRotation = -25;//默认逆时针旋转25度

    private Watermark() {
    }

    public static Watermark getInstance() {
        if (sInstance == null) {
            synchronized (Watermark.class) {
                sInstance = new Watermark();
            }
        }
        return sInstance;
    }

    public Watermark setText(String text) {
        mText = text;
        // Returns the shared instance rather than this; the two are the same object because the
        // private constructor is only reached through getInstance.
        return sInstance;
    }

    public Watermark setTextColor(int color) {
        mTextColor = color;
        return sInstance;
    }

    public Watermark setTextSize(float textSize) {
        mTextSize = textSize;
        return sInstance;
    }

    public Watermark setRotation(float rotation) {
        mRotation = rotation;
        return sInstance;
    }

    public void show(Activity activity) {
        show(activity, mText);
    }

    public void show(Activity activity, String text) {
        // Settings are copied when show is called, so later setter calls do not change an overlay
        // that is already shown.
        WatermarkDrawable drawable = new WatermarkDrawable();
        drawable.mText = text;
        drawable.mTextColor = mTextColor;
        drawable.mTextSize = mTextSize;
        drawable.mRotation = mRotation;
        ViewGroup topLayout = (ViewGroup) activity.findViewById(android.R.id.content);
        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.setBackground(drawable);
        // It is added last to the content view, so it draws over the activity's existing views.
        topLayout.addView(frameLayout);
    }

    private class WatermarkDrawable extends Drawable {

        private String mText;
        private int mTextColor;
        private float mTextSize;
        private float mRotation;
        private Paint mPaint = new Paint();

        @Override
        public void draw(Canvas canvas) {
            int width = getBounds().right;
            int height = getBounds().bottom;
            // 对角线长度，旋转后文字仍能铺满整个区域
            int lenght = (int) Math.sqrt(width * width + height * height);
            mPaint.setTextAlign(Paint.Align.CENTER);  //居中显示
            mPaint.setColor(mTextColor);
            mPaint.setTextSize(ConvertUtils.spToPx(mTextSize));
            mPaint.setAntiAlias(true);
            // An alpha of 10 out of 255 keeps the text nearly transparent and overrides whatever
            // alpha the color set above carried.
            mPaint.setAlpha(10);
            float textWidth = mPaint.measureText(mText);

            canvas.drawColor(Color.TRANSPARENT);
            canvas.rotate(mRotation);//按设定角度旋转
            // Rows are a tenth of the diagonal apart; for example, a 600x800 view has a diagonal
            // of 1000, giving rows at y = 100, 200, and so on up to 1000.
            int len = lenght / 10;
            // A view under 10 pixels diagonal or empty text would give a zero loop step and an
            // endless loop, so drawing stops here.
            if (len <= 0 || textWidth <= 0) {
                return;
            }
            int j = 0;
            for (int y = len; y <= lenght; y += len) {
                // 奇数行错开一个文字宽度
                for (float x = -width + j % 2 * textWidth; x < width; x += 2 * textWidth) {
                    canvas.drawText(mText, x, y, mPaint); // 画每一行的文字
                }
                j++;
            }

            canvas.save();
            canvas.restore();
        }

        @Override
        public void setAlpha(int i) {
            mPaint.setAlpha(i);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
