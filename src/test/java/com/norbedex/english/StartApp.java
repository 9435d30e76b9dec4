package com.norbedex.english;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbedex.english.ui.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the app in its host: MApplication and MainActivity under Robolectric, then writes what
 * the screen shows, for a user logged in before, to target/screens/: main.txt (the visible views) and, where Robolectric's native
 * graphics loads (the pom's "start" profile turns it on for x86_64), main.png.
 * Run with: mvn -q test -Dtest=StartApp. A plain test run leaves it out (its name is no test name).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // a user who has logged in before, as the app restores its session
        Session.login("13800000000");
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        View decor = activity.getWindow().getDecorView();
        File dir = new File("target/screens");
        dir.mkdirs();
        StringBuilder sb = new StringBuilder();
        dump(decor, 0, sb);
        Files.write(new File(dir, "main.txt").toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
        System.out.print(sb);
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bmp));
            try (OutputStream os = new FileOutputStream(new File(dir, "main.png"))) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("StartApp: " + new File(dir, "main.png").getAbsolutePath());
        }
        System.out.println("StartApp: " + new File(dir, "main.txt").getAbsolutePath());
    }

    /** One line per visible view: class #id "text" [left,top widthxheight]. */
    static void dump(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
        int id = v.getId();
        if (id != View.NO_ID && (id >>> 24) != 0) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(id));
            } catch (Exception e) {
                sb.append(" #0x").append(Integer.toHexString(id));
            }
        }
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append("]\n");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, sb);
        }
    }
}
