/*
 * Requests for looking up a word and for its pronunciation at a list position.
 */
package com.norbedex.english.viewmodel

sealed class InternalSearchWordUiAction {
    class GetWordInfo(val word: String) : InternalSearchWordUiAction()

    class GetWordPronunciation(val word: String, val position: Int) :
        InternalSearchWordUiAction()
}
