package com.norbedex.english.ui.activity;

import android.app.Activity;

/**
 * Placeholder so that the screens that open it compile on this branch; issue 7 (one-click login) writes the real
 * screen, which replaces this file when the branches are merged.
 */
public class OneKeyLoginActivity extends Activity {
}
