package com.norbedex.english.ui.fragment

/**
 * Bundle keys written by newInstance and read in onCreate. ARG_PARAM2 holds isImg.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
private const val ARG_LESSON = "lesson"
private const val ARG_SHOW_BARRAGE = "showBarrage"
