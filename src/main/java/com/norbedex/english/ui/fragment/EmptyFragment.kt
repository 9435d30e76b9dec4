/*
 * Fragment that only inflates the fragment_empty layout and shows no data.
 */
package com.norbedex.english.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.norbedex.english.R

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class EmptyFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads both string arguments when present. The newInstance below attaches no arguments,
        // so both fields stay null for instances created there.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_empty, container, false)
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) = EmptyFragment()
    }
}
