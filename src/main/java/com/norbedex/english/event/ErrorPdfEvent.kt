/*
 * Holds two flags, is_topic and is_answer, compared by value as a data class.
 */
package com.norbedex.english.event

data class ErrorPdfEvent (val is_topic:Boolean,val is_answer:Boolean)
