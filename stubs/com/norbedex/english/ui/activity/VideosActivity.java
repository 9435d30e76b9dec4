package com.norbedex.english.ui.activity;

import android.app.Activity;

/**
 * Placeholder for the app's VideosActivity (src/main/java, still on build/not-yet-built.txt; issue 13
 * brings it in). KouYuAdapter opens it, so the follow-read screens compile on this branch. Delete this
 * file when the real one comes off the list (the build stops with "stands in both" until then).
 */
public class VideosActivity extends Activity {
}
