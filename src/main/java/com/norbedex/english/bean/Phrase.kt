/*
 * Pairs a key with a list of strings; both may be null.
 */
package com.norbedex.english.bean

data class Phrase(
    val key: String?,
    val value: List<String>?
)
