/*
 * Glide transformation that crops a bitmap into a circle framed by a solid ring of the given width
 * and color. The image is scaled to cover the inner disc and masked to it, then a full circle of
 * the border color is painted behind it. The cache key, equals and hashCode all combine the class
 * name with the two settings, so transforms with equal settings share cached results.
 */
package com.norbedex.english.ui.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class CircleBorderTransform extends BitmapTransformation {

    public final String ID = getClass().getName();
    public float borderWidth;
    public int borderColor;

    public CircleBorderTransform(float borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The larger ratio is used so the image covers the inner disc, whose diameter is size
        // minus twice the border; for size 100, border 5 and a 200x100 image, scale is 0.9, giving
        // 180x90 placed at left -40, top 5.
        int size = Math.min(outWidth, outHeight);
        float r = size / 2f;
        float scale = Math.max((size - (borderWidth * 2)) / (float) width, (size - (borderWidth * 2)) / (float) height);

        float scaleWidth = width * scale;
        float scaleHeight = height * scale;
        float left = (size - scaleWidth) / 2;
        float top = (size - scaleHeight) / 2;
        RectF destRect = new RectF(left, top, left + scaleWidth, top + scaleHeight);

        Bitmap bitmap = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        paint.setColor(borderColor);

        // This disc only serves as a mask: SRC_IN then keeps the image pixels inside it and drops
        // those outside.
        canvas.drawCircle(r, r, r - borderWidth, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(toTransform, null, destRect, paint);

        paint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.FILL);
        // DST_OVER paints the full-radius circle beneath what is already drawn, so only the ring
        // of width borderWidth around the image shows the border color.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        canvas.drawCircle(r, r, r, paint);

        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // Both values take 4 bytes each, and the int color is written as an int.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(borderWidth).putInt(borderColor).array());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CircleBorderTransform && borderColor == ((CircleBorderTransform) obj).borderColor && borderWidth == ((CircleBorderTransform) obj).borderWidth;
    }

    @Override
    public int hashCode() {
        int result = Util.hashCode(borderWidth);
        result = Util.hashCode(borderColor, result);
        result = Util.hashCode(ID.hashCode(), result);
        return result;
    }
}
