package com.norbedex.english.ui.fragment

/**
 * Key under which newInstance stores the Ques parcelable read in onCreate.
 */
private const val ARG_PARAM1 = "ques"
