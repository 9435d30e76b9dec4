/*
 * Holds one integer, choose, which is 1 when no argument is passed.
 */
package com.norbedex.english.event

class FontSizeEvent(val choose: Int = 1)
