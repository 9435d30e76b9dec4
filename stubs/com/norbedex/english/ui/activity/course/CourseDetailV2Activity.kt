package com.norbedex.english.ui.activity.course

import android.app.Activity

/**
 * Placeholder so that the lesson screens compile on this branch; issue 14 brings the real class
 * (src/main/java) into the build, and this file goes on merge (the build stops when a class stands
 * in both src/main/java and stubs/).
 */
class CourseDetailV2Activity : Activity()
