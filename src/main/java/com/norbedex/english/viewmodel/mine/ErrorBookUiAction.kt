/*
 * Lists the requests the error-book screen can make: load the filter options, fetch a page of
 * wrong questions, or download them as a PDF.
 */
package com.norbedex.english.viewmodel.mine

sealed class ErrorBookUiAction{
    object SiftData : ErrorBookUiAction()//获取筛选数据
    class ErrorData(val currentPage: Int, val pageSize: Int, val quesCategory: IntArray) :
        ErrorBookUiAction()//分页获取错题
    class ErrorPdf(val topic: Boolean, val answer: Boolean) :
        ErrorBookUiAction()//下载pdf

}
