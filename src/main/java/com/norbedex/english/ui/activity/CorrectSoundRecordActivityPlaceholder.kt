package com.norbedex.english.ui.activity

import android.app.Activity

/**
 * Placeholder so that CourseDetailActivity compiles on this branch while CorrectSoundRecordActivity.kt is
 * on the not-yet-built list; issue 14 brings in the real screen: delete this file when it does.
 */
class CorrectSoundRecordActivity : Activity()
