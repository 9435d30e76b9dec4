/*
 * Holds three nullable strings that all default to null, so a Barrage can be built with no
 * arguments.
 */
package com.norbedex.english.bean

data class Barrage(
    val nickName: String? = null,
    val pic: String? = null,
    val buyTimeContent: String? = null
)
