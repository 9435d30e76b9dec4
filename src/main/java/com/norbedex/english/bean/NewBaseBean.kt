/*
 * Holds an optional code, message and payload of type T, each null by default.
 */
package com.norbedex.english.bean

abstract class NewBaseBean<T> (
    val code:Int?=null,
    val message:String?=null,
    val data:T?=null
)
