package com.norbedex.english.ui.activity.mine;

import android.app.Activity;

/**
 * Placeholder so that the screens that open it compile on this branch; issue 9 (lesson exercises) writes the
 * real screen, which replaces this file when the branches are merged.
 */
public class ShareActivity extends Activity {
}
