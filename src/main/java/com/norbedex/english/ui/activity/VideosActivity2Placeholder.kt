package com.norbedex.english.ui.activity

import android.app.Activity

/**
 * Placeholder so that CourseTitleFragment2 and CourseTitleDetailActivity compile on this branch while VideosActivity2.kt is
 * on the not-yet-built list; job 28 brings in the real screen: delete this file when it does.
 */
class VideosActivity2 : Activity()
