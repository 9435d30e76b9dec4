/* Stand-in for the WaveLineView widget, which no registry serves: a View that draws moving
 * sine lines while started, taller the louder setVolume says. */
package jaygoo.widget.wlv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveLineView extends View {
    private static final long FRAME_MS = 33;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean running;
    private boolean paused;
    private int volume = 30;
    private float phase;
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running || paused) return;
            phase += 0.25f;
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public WaveLineView(Context context) {
        this(context, null);
    }

    public WaveLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        // This stub does not read attrs and always uses this fixed line color. WaveLineView itself
        // takes its colors, line widths and speed from XML attributes.
        paint.setColor(Color.parseColor("#5DC991"));
    }

    public void startAnim() {
        running = true;
        paused = false;
        removeCallbacks(frame);
        post(frame);
    }

    public void stopAnim() {
        running = false;
        removeCallbacks(frame);
        invalidate();
    }

    public boolean isRunning() { return running; }

    public void setVolume(int volume) { this.volume = Math.max(0, Math.min(100, volume)); }

    public int getVolume() { return volume; }

    public void onResume() {
        paused = false;
        if (running) {
            removeCallbacks(frame);
            post(frame);
        }
    }

    public void onPause() {
        paused = true;
        removeCallbacks(frame);
    }

    public void release() {
        running = false;
        removeCallbacks(frame);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) return;
        float mid = h / 2f;
        float amp = running ? mid * (0.1f + 0.9f * volume / 100f) : 0f;
        for (int line = 0; line < 3; line++) {
            float a = amp * (1f - line * 0.3f);
            paint.setAlpha(255 - line * 70);
            path.reset();
            for (int x = 0; x <= w; x += 4) {
                double t = (double) x / w;
                double env = Math.sin(Math.PI * t);
                float y = (float) (mid + a * env * Math.sin(2 * Math.PI * 2 * t + phase + line));
                if (x == 0) path.moveTo(x, y);
                else path.lineTo(x, y);
            }
            canvas.drawPath(path, paint);
        }
    }
}
