/*
 * Holds two integers, positionData and position, compared by value as a data class.
 */
package com.norbedex.english.event

data class AnimationEvent (val positionData: Int, val position: Int)
