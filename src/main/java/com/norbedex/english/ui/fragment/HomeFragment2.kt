package com.norbedex.english.ui.fragment

import android.os.Bundle
import com.norbedex.english.R

private const val ARG_PARAM1 = "param1"

/**
 * A simple [Fragment] subclass.
 * Use the [HomeFragment2.newInstance] factory method to
 * create an instance of this fragment.
 */
class HomeFragment2 : BaseLazyFragment() {
    private var param1: String? = null
    /**
     * Supplies the layout id to BaseLazyFragment.
     */
    override fun setLayout(): Int {
        return R.layout.fragment_home2
    }

    /**
     * No setup is done for this screen.
     */
    override fun init(saveInstanceState: Bundle?) {

    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @return A new instance of fragment HomeFragment2.
         */
        @JvmStatic
        fun newInstance(param1: String) =
            HomeFragment2().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                }
            }
    }
}
