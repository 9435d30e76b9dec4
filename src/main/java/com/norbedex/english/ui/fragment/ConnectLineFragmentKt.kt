@file:JvmName("ConnectLineFragmentKt")

package com.norbedex.english.ui.fragment

/**
 * File-private, so it does not clash with the internal constant of the same name.
 */
private const val ARG_PARAM1 = "ques"
