/*
 * Actions for PracticeTopicViewModel; UpdateReport carries the report body to upload.
 */
package com.norbedex.english.viewmodel

import com.norbedex.english.bean.UpdateReportBody

sealed class PracticeTopicUiAction {

    class UpdateReport(val body: UpdateReportBody) : PracticeTopicUiAction()
}
