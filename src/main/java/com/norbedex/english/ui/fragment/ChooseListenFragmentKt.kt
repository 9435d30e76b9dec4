@file:JvmName("ChooseListenFragmentKt")

package com.norbedex.english.ui.fragment

/**
 * The bundle key used by both newInstance and onCreate. They must match.
 */
internal const val ARG_PARAM1 = "ques"
