/*
 * Holds a mutable count, name and click flag.
 */
package com.norbedex.english.bean

data class SiftModel(
    var num: Int,
    var name: String,
    var isClick: Boolean
) {
    /**
     * Defaults are zero, an empty name and isClick true.
     */
    constructor() : this(0, "", true)
}
