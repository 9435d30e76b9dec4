/*
 * Pairs a goods id and tab name, both nullable and defaulting to empty.
 */
package com.norbedex.english.bean

data class Tab(
    val goodsId: String? = "",
    val tabName: String? = ""
)
