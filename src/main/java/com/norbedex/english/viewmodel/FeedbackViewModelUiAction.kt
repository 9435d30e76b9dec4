/*
 * The single request FeedbackViewModel handles: submitting one QuesFeedback.
 */
package com.norbedex.english.viewmodel

import com.norbedex.english.bean.QuesFeedback

sealed class FeedbackViewModelUiAction {
    class Feedback(val quesFeedback: QuesFeedback): FeedbackViewModelUiAction()
}
