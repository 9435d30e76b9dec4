/*
 * Pairs a show flag with a message; the no-argument form gives false.
 */
package com.norbedex.english.viewmodel

class Encourage(val isShow: Boolean = false, val encourageMsg: String = "")
