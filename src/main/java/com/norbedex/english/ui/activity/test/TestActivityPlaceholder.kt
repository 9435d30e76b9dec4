package com.norbedex.english.ui.activity.test

import android.app.Activity

/**
 * Placeholder so that CourseTitleListAdapter compiles on this branch while TestActivity.java is on the
 * not-yet-built list; issue 12 brings in the real screen: delete this file when the branches are merged.
 */
class TestActivity : Activity()
