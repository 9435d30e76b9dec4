/*
 * Generic envelope that pairs an integer code and a message with a data payload of any type T.
 */
package com.norbedex.english.bean

data class BaseBean<T>(val code: Int, val message: String, val data: T)
