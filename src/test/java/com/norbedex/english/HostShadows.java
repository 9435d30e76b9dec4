package com.norbedex.english;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.provider.MediaStore;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowLegacyMatrix;
import org.robolectric.shadows.ShadowNativeBitmapFactory;
import org.robolectric.shadows.ShadowNativeImageDecoder;
import org.robolectric.shadows.ShadowNativeMatrix;

/**
 * The host's part, registered in robolectric.properties: what a phone does and Robolectric does
 * not, met by the avatar screens (HeadActivity, uCrop, HeadChangeModel). The first three mend
 * Robolectric's legacy graphics (the tests' mode, the only one on Linux Arm); its native mode keeps
 * Robolectric's own shadows.
 */
public final class HostShadows {

    private HostShadows() {
    }

    /** Matrix.set(itself) keeps the values (uCrop's TransformImageView does it after each change); the legacy shadow cleared them. */
    @Implements(value = Matrix.class, shadowPicker = LegacyMatrix.Picker.class, isInAndroidSdk = false)
    public static class LegacyMatrix extends ShadowLegacyMatrix {
        @RealObject
        private Matrix matrix;

        @Implementation
        @Override
        protected void set(Matrix src) {
            if (src != matrix) {
                super.set(src);
            }
        }

        public static class Picker extends GraphicsShadowPicker<Object> {
            public Picker() {
                super(LegacyMatrix.class, ShadowNativeMatrix.class);
            }
        }
    }

    /**
     * decodeFileDescriptor reads from where the descriptor stands and leaves it open there (uCrop
     * decodes the bounds, then the picture, from one descriptor); the legacy shadow closed it.
     */
    @Implements(value = BitmapFactory.class, shadowPicker = LegacyBitmapFactory.Picker.class, isInAndroidSdk = false)
    public static class LegacyBitmapFactory extends ShadowBitmapFactory {
        @Implementation
        protected static Bitmap decodeFileDescriptor(FileDescriptor fd, Rect outPadding, BitmapFactory.Options opts) {
            try {
                FileChannel file = new FileInputStream(fd).getChannel();
                ByteBuffer bytes = ByteBuffer.allocate((int) (file.size() - file.position()));
                file.read(bytes, file.position());
                return BitmapFactory.decodeByteArray(bytes.array(), 0, bytes.position(), opts);
            } catch (IOException e) {
                return null;
            }
        }

        public static class Picker extends GraphicsShadowPicker<Object> {
            public Picker() {
                super(LegacyBitmapFactory.class, ShadowNativeBitmapFactory.class);
            }
        }
    }

    /**
     * ImageDecoder decodes from a file descriptor (ImageView.setImageURI opens a file or content
     * URI so); the legacy shadow has no decoder for Android 15's nCreate from a descriptor.
     */
    @Implements(value = ImageDecoder.class, shadowPicker = LegacyImageDecoder.Picker.class, isInAndroidSdk = false, minSdk = 28)
    public static class LegacyImageDecoder extends ShadowImageDecoder {
        @Implementation(minSdk = 35)
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) {
            return ImageDecoder_nCreateInputStream(new FileInputStream(fd), null, src);
        }

        public static class Picker extends GraphicsShadowPicker<Object> {
            public Picker() {
                super(LegacyImageDecoder.class, ShadowNativeImageDecoder.class);
            }
        }
    }

    /**
     * MediaStore.Images.Media runs Android's own code: getBitmap decodes the picture the content
     * resolver opens (Robolectric's shadow answered a blank 100x100 bitmap for any URI).
     */
    @Implements(value = MediaStore.Images.Media.class, isInAndroidSdk = false)
    public static class MediaStoreImages {
    }
}
