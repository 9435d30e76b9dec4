package com.norbedex.english.ui.activity.course

import android.app.Activity

/**
 * Placeholder so that LessonAdapter compiles on this branch while CourseDetailV2Activity.kt is on the
 * not-yet-built list; issue 14 brings in the real screen: delete this file when it does.
 */
class CourseDetailV2Activity : Activity()
