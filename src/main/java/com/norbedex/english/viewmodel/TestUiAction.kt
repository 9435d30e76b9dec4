/*
 * DownloadPdf carries the request keys plus a title used in the file name.
 */
package com.norbedex.english.viewmodel

sealed class TestUiAction {
    class DownloadPdf(val ofBook: String, val courseIndex: String, val title: String) :
        TestUiAction()
}
