@file:JvmName("NewOptFillBlanksFragmentKt")

package com.norbedex.english.ui.fragment

/**
 * These are argument keys. The "ques" key matches the dialog fragment's key.
 */
private const val ARG_PARAM1 = "ques"
private const val ARG_PARAM2 = "isTrain"
private const val ARG_PARAM3 = "position"
