package com.norbedex.english.ui.activity

import android.app.Activity
import android.content.Context

/**
 * Placeholder so that the lesson screens compile on this branch; issue 14 brings the real class
 * (src/main/java) into the build, and this file goes on merge (the build stops when a class stands
 * in both src/main/java and stubs/).
 */
class FeedbackActivity : Activity() {
    companion object {
        fun start(
            context: Context,
            path: String?,
            channel: String,
            quesCategory: Int? = null,
            courseIndex: String? = null,
            quesId: Int?,
            quesIndex: Int?,
        ) {
        }
    }
}
