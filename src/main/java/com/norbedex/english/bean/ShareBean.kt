/*
 * Carries a course name and catalog name; score defaults to zero when omitted.
 */
package com.norbedex.english.bean

data class ShareBean(val courseName: String, val catalogName: String,val score: Int = 0)
