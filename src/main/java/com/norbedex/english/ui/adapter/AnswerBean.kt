/*
 * Holds one answer option's label and text, plus nullable flags for selection, correctness and
 * playback.
 */
package com.norbedex.english.ui.adapter

class AnswerBean(
    var title: String,
    var optionX: String,
    var checked: Boolean = false,
    var selected: Boolean? = null,
    var isTrue: Boolean? = null,
    var isPlaying: Boolean? = null
)
