package com.norbedex.english.ui.activity

import android.app.Activity
import android.content.Context

/**
 * Placeholder so that TestsFragment compiles on this branch while FeedbackActivity.kt waits on the
 * not-yet-built list; issue 14 (feedback) brings in the real screen: drop this file on that merge.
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
