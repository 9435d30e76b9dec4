package com.norbedex.english.ui.activity

import android.app.Activity

/**
 * Placeholder so that CourseTitleFragment2 and CourseTitleDetailActivity compile on this branch while CorrectSoundActivity.kt is
 * on the not-yet-built list; job 30 brings in the real screen: delete this file when it does.
 */
class CorrectSoundActivity : Activity()
