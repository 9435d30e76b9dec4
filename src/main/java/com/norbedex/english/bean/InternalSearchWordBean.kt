/*
 * Holds one word's explanations, phrases, UK and US phonetic and speech strings, and webDict, all
 * nullable.
 */
package com.norbedex.english.bean

data class InternalSearchWordBean(
    val explains: List<String>?,
    val phrase: List<Phrase>?,
    val ukPhonetic: String?,
    val ukSpeech: String?,
    val usPhonetic: String?,
    val usSpeech: String?,
    val webDict: String?,
) : NewBaseBean<InternalSearchWordBean>()
