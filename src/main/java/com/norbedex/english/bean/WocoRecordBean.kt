/*
 * Wraps a nullable list of WocoRecord entries in one object.
 */
package com.norbedex.english.bean

data class WocoRecordBean(
    val wocoRecordList: List<WocoRecord>?
)
