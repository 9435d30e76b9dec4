package com.norbedex.english.ui.activity.mine;

import android.app.Activity;

/**
 * Placeholder on branch j16 only, so that the Mine tab, which opens it, compiles while the real
 * screen (src/main/java, same path) waits on build/not-yet-built.txt for its own issue. Delete this
 * file when the real one comes off the list (the build stops on a class that stands in both).
 */
public class WordsActivity extends Activity {
}
