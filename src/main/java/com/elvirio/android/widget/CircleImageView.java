/*
 * Draws the image as a circle. The drawable is turned into a bitmap and wrapped in a BitmapShader,
 * then scaled like centerCrop to fill a circle whose diameter is the shorter side of the padded
 * content area. The shader is rebuilt only when the drawable or its bitmap object changes. The
 * matrix is recomputed on every draw, so a size change needs no extra state. The superclass onDraw
 * is not called, so scaleType and image matrix settings are not used.
 */
package com.elvirio.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：把图片按 centerCrop 缩放后画在内切圆中。
 */
public class CircleImageView extends ImageView {
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();
    /** 生成当前 shader 所用的图片，图片或尺寸变化时重建 */
    private Drawable mShaderDrawable;
    /**
     * Bitmap behind the current shader; for a drawable that is not a BitmapDrawable, this is the
     * rendered copy reused on later draws.
     */
    private Bitmap mBitmap;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        Bitmap bitmap = getBitmap(drawable);
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return;
        }
        // These are reference comparisons, so a new drawable, or a BitmapDrawable whose bitmap
        // object changed, gets a new shader.
        if (drawable != mShaderDrawable || bitmap != mBitmap) {
            mShaderDrawable = drawable;
            mBitmap = bitmap;
            mBitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        // centerCrop：短边铺满圆的直径
        float diameter = Math.min(width, height);
        // Example: a 200×100 content area gives a diameter of 100, and a 400×200 bitmap gets scale
        // max(0.25, 0.5) = 0.5. That makes it 200×100, so its height fills the circle and its
        // sides are cropped.
        float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        mShaderMatrix.setScale(scale, scale);
        // After scaling, the bitmap's center is moved onto the circle's center.
        mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        mBitmapPaint.getShader().setLocalMatrix(mShaderMatrix);
        canvas.drawCircle(cx, cy, diameter / 2f, mBitmapPaint);
    }

    private Bitmap getBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable that is not a BitmapDrawable is rendered once and reused for as long as it
        // stays the current drawable.
        if (drawable == mShaderDrawable && mBitmap != null) {
            return mBitmap;
        }
        // Drawables without an intrinsic size, such as plain colors, are rendered at the view's
        // size.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        // The original bounds are restored so that rendering into the bitmap does not change the
        // drawable's bounds.
        drawable.setBounds(bounds);
        return bitmap;
    }
}
