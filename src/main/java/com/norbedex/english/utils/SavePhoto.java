package com.norbedex.english.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import com.norbedex.english.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Saves the picture an ImageView shows (a QR code) as a PNG: into the gallery (Pictures) where
 * the media store takes it, otherwise into the app's files dir, folder "Pictures".
 */
public class SavePhoto {
    private final Context mContext;

    public SavePhoto(Context context) {
        this.mContext = context;
    }

    /**
     * Saves the view's picture and tells the user how it went. Declares ParseException because
     * a caller catches it around this call.
     */
    public void SaveBitmapFromView(ImageView view) throws ParseException {
        Bitmap bitmap = bitmapOf(view);
        if (bitmap == null) {
            Toast.makeText(mContext, R.string.save_photo_err, Toast.LENGTH_SHORT).show();
            return;
        }
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".png";
        boolean saved = saveToGallery(bitmap, name) || saveToFiles(bitmap, name);
        Toast.makeText(mContext, saved ? R.string.save_photo_ok : R.string.save_photo_err, Toast.LENGTH_SHORT).show();
    }

    private Bitmap bitmapOf(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = view.getWidth();
        int height = view.getHeight();
        if ((width <= 0 || height <= 0) && drawable != null) {
            width = drawable.getIntrinsicWidth();
            height = drawable.getIntrinsicHeight();
        }
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            view.draw(canvas);
        } else {
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    private boolean saveToGallery(Bitmap bitmap, String name) {
        ContentResolver resolver = mContext.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        try {
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            try (OutputStream out = resolver.openOutputStream(uri)) {
                return out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            return false;
        }
    }

    private boolean saveToFiles(Bitmap bitmap, String name) {
        File dir = new File(mContext.getFilesDir(), "Pictures");
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
