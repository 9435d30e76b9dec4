/*
 * Declares a single action, Submit, carrying batch and course ids plus question results.
 */
package com.norbedex.english.viewmodel

import com.norbedex.english.bean.QuesResult

sealed class NewOptUiAction {
    class Submit(val batchId: String, val courseId: String, val quesResultList: List<QuesResult>) :
        NewOptUiAction()
}
