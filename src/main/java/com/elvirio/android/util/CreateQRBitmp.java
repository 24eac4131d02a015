package com.elvirio.android.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成工具类
 */
public class CreateQRBitmp {

    /**
     * Side length of the generated QR image, in pixels.
     */
    private static final int QR_SIZE = 500;
    /**
     * The logo covers at most this fraction of the QR side, small enough for error correction
     * level H (30 %) to recover the hidden modules.
     */
    private static final float LOGO_SCALE = 0.2f;

    /**
     * 生成二维码图片，logo不为空时绘制在中心。
     * Returns a QR_SIZE x QR_SIZE black-on-white bitmap encoding content (UTF-8), or null when the
     * content is empty or cannot be encoded.
     */
    public static Bitmap createQRCodeBitmap(String content, Bitmap logo) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // High error correction so the centre logo does not make the code unreadable.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A quiet zone of one module instead of the standard four leaves more of the image to the
        // code itself.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
        } catch (WriterException | IllegalArgumentException e) {
            Log.e("CreateQRBitmp", "encode failed", e);
            return null;
        }
        // The matrix may be larger than QR_SIZE when the code needs more pixels, so its own size
        // is used.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // One int per pixel, filled row by row: index = y * width + x.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            bitmap = addLogo(bitmap, logo);
        }
        return bitmap;
    }

    /**
     * Draws the logo, scaled to fit LOGO_SCALE of the QR width and keeping its aspect ratio, in
     * the centre of the QR bitmap.
     */
    private static Bitmap addLogo(Bitmap qr, Bitmap logo) {
        int qrWidth = qr.getWidth();
        int qrHeight = qr.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        // Zero sizes would divide by zero in the scale below.
        if (qrWidth == 0 || qrHeight == 0 || logoWidth == 0 || logoHeight == 0) {
            return qr;
        }
        // Fits the logo into a 100 x 100 box for a 500 pixel code. A 300 x 150 logo gets scale 1/3
        // and is drawn at 100 x 50.
        float scale = Math.min(qrWidth * LOGO_SCALE / logoWidth, qrHeight * LOGO_SCALE / logoHeight);
        int drawWidth = Math.max(1, Math.round(logoWidth * scale));
        int drawHeight = Math.max(1, Math.round(logoHeight * scale));
        int left = (qrWidth - drawWidth) / 2;
        int top = (qrHeight - drawHeight) / 2;
        // Canvas needs a mutable bitmap, so an immutable one is copied first.
        Bitmap result = qr.isMutable() ? qr : qr.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        // A null source rect draws the whole logo scaled into the target rect. Filtering smooths
        // the downscale.
        canvas.drawBitmap(logo, null, new Rect(left, top, left + drawWidth, top + drawHeight),
                new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        return result;
    }
}
