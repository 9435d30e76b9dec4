@file:JvmName("DownloadedFragmentKt")

package com.norbedex.english.ui.fragment

/**
 * These keys are shared by newInstance, which writes the arguments Bundle, and onCreate, which
 * reads it.
 */
internal const val ARG_PARAM1 = "param1"
internal const val ARG_PARAM2 = "param2"
