@file:JvmName("ConnectLineFragmentKt")

package com.norbedex.english.ui.fragment

/**
 * File-private, so it does not clash with the internal constant of the same name.
 */
private const val ARG_PARAM1 = "ques"

/**
 * The matching-lines question page: it is missing from the sources; this keeps its entry point and
 * argument and shows the plain empty page, so such a question cannot be answered yet.
 */
class ConnectLineFragment : androidx.fragment.app.Fragment(com.norbedex.english.R.layout.fragment_empty) {
    companion object {
        @JvmStatic
        fun newInstance(ques: com.norbedex.english.bean.Ques?) = ConnectLineFragment().apply {
            arguments = android.os.Bundle().apply { putParcelable(ARG_PARAM1, ques) }
        }
    }
}
