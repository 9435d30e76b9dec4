/*
 * All-nullable course fields: name, picture, Double price, type and integer flags.
 */
package com.norbedex.english.bean

data class Detail(
    val briefIntroduction: String?,
    val buyFlag: Int?,
    val courseId: Int?,
    val courseName: String?,
    val coursePic: String?,
    val coursePrice: Double?,
    val courseType: String?,
    val stFlag: Int?
)
