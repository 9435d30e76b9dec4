package com.norbedex.english.ui.mine;

import android.app.Activity;

/**
 * Placeholder so that the screens that open it compile on this branch; issue 7 (log in) writes the real
 * screen, which replaces this file when the branches are merged.
 */
public class LoginActivity extends Activity {
}
