/*
 * Holds a choice with a name and a click state; the constructor with no arguments sets the name to
 * "1-25" and the state to not clicked.
 */
package com.norbedex.english.bean

class SSTChooseBean {
    var name:String? = null
    var isClick:Boolean? = null

    constructor(name: String?, isClick: Boolean?) {
        this.name = name
        this.isClick = isClick
    }

    constructor(){
        name = "1-25"
        isClick = false
    }
}
