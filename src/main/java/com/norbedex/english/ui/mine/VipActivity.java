package com.norbedex.english.ui.mine;

import android.app.Activity;

/**
 * Placeholder so that the screens that open it compile on this branch; issue 15 (buy VIP) writes the real
 * screen, which replaces this file when the branches are merged.
 */
public class VipActivity extends Activity {
}
