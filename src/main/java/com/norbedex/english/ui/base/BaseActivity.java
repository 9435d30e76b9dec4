package com.norbedex.english.ui.base;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the plain activities: init() reads the intent and registers listeners before the
 * subclass sets its content view.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    protected abstract void init();

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the request was interrupted, so nothing counts as granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            doRequestPermissionsResult(requestCode, grantResults);
        }
    }

    /**
     * Called after a permission request of this activity was granted in full; requestCode is the
     * code the request was made with.
     */
    protected void doRequestPermissionsResult(int requestCode, @NonNull int[] grantResults) {
    }
}
