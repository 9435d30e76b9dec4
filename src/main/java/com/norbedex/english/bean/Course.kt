/*
 * Holds one course's optional detail and its catalog, empty when omitted.
 */
package com.norbedex.english.bean

data class Course(
    val detail: Detail?,
    val catalog: List<Catalog>? = ArrayList()
)
