package com.norbedex.english.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.norbedex.english.R;

/**
 * The "purchase done" page that a course page opens after a payment (and from its study button).
 */
public class SussesActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_susses);
        findViewById(R.id.bt_back).setOnClickListener(v -> finish());
    }
}
