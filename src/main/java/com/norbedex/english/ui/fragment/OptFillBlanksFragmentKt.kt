package com.norbedex.english.ui.fragment

/**
 * File-private, so it does not clash with the identical key in OpenFollowReadFragment.kt.
 */
private const val ARG_PARAM1 = "ques"
