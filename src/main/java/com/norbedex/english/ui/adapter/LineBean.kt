/*
 * Holds one option row's title and type, plus its mutable checked, correctness and enabled states.
 */
package com.norbedex.english.ui.adapter

class LineBean(
    val title: String,
    val optionType: String?=null,
    var isChecked:Boolean=false,
    var isRight:Boolean? = null,
    var isEnable:Boolean? = null
){
}
