/*
 * Draws a 240 by 6 pixel progress bar bitmap. It lays a slanted background band across the full
 * width, then, when any time has been played, a gradient band sized by played over total duration,
 * with a short solid slanted cap at its end.
 */
package com.norbedex.english.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.norbedex.english.R;

/**
 * 绘制自定义进度条
 */
public class BitmapUtils {

    /**
     * 绘制进度条
     */
    public static Bitmap createProgressBitmap(Context context, long playedDuration, long totalDuration) {
        Bitmap retBmp;
        //进度条左右边距
        int margin = Math.round(4.8f);

        // The size is fixed whatever the context; margin is Math.round(4.8f), which is 5, and sets
        // the slant of every band.
        int width = 240;
        int height = 6;
        retBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(retBmp);
        //中间背景色
        Paint backgroundCenterPaint = new Paint();
        backgroundCenterPaint.setColor(getColor(context, R.color.color_5DC991));
        drawPath(margin, width, width - margin, 0, height, canvas, backgroundCenterPaint);

        // A zero total returns the background alone, which also keeps the division below from
        // dividing by zero.
        if (totalDuration == 0) {
            return retBmp;
        }
        //进度条到达的位置
        float playedWidth;
        // Within height (6) units of the end the bar snaps to full: a total of 100 and played of
        // 95 gives 101 > 100, so played becomes 100.
        if (playedDuration + height > totalDuration) {
            playedDuration = totalDuration;
        }
        // Progress is scaled to 235 pixels, so played 50 of 100 gives 117.5.
        playedWidth = (float) (width - margin) * playedDuration / totalDuration;

        //渐变色进度条
        if (playedWidth > 0) {
            Paint playedPaint = new Paint();
            playedPaint.setShader(new LinearGradient(0, 0, playedWidth, height, new int[]{getColor(context, R.color.color_5DC991_percent_20),getColor(context, R.color.color_5DC991_percent_50),getColor(context, R.color.color_5DC991_percent_80)}, null, Shader.TileMode.CLAMP));
            drawPath(margin, margin + playedWidth, playedWidth, 0, height, canvas, playedPaint);
            //进度条末端
            Paint rightColorPaint = new Paint();
            rightColorPaint.setColor(getColor(context, R.color.color_5DC991_percent_80));
            drawPath(margin + playedWidth, margin + playedWidth + 3, playedWidth + 3, playedWidth, height, canvas, rightColorPaint);
        }
        return retBmp;
    }

    /**
     * Fills a closed quadrilateral whose top edge runs from leftX1 to rightX1 at y 0 and whose
     * bottom edge runs from leftX2 to rightX2 at y height; unequal offsets give the slanted ends.
     */
    private static void drawPath(float leftX1, float rightX1, float rightX2, float leftX2, int height, Canvas canvas, Paint paint) {
        Path path1 = new Path();
        path1.moveTo(leftX1, 0);
        path1.lineTo(rightX1, 0);
        path1.lineTo(rightX2, height);
        path1.lineTo(leftX2, height);
        path1.close();
        canvas.drawPath(path1, paint);
    }

    private static int getColor(Context context, int resId) {
        return context.getResources().getColor(resId);
    }
}
