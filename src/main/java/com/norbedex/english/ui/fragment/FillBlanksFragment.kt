package com.norbedex.english.ui.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.norbedex.english.BuildConfig
import com.norbedex.english.R
import com.google.gson.Gson

private const val ARG_PARAM1 = "ques"

/**
 * A simple [Fragment] subclass.
 * Use the [FillBlanksFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class FillBlanksFragment : Fragment() {
    private var ques: FillBlanksQues? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The cast is to a non-null type, so a missing argument makes it throw.
            ques = it.getSerializable(ARG_PARAM1) as FillBlanksQues
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_fill_blanks, container, false)
        view.findViewById<WebView>(R.id.webview).apply {
            // LOAD_NO_CACHE makes the page load from the network each time rather than from the
            // WebView cache. File access stays off.
            settings.javaScriptEnabled = true
                settings.allowFileAccess = false
            settings.domStorageEnabled = true
            settings.allowFileAccessFromFileURLs = false
            settings.allowUniversalAccessFromFileURLs = false
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            // Gson turns the question into JSON, and Uri.encode percent-encodes it so it travels
            // as the single ques query parameter.
            loadUrl(BuildConfig.DOORURL + "res/app/index.html?ques=" + Uri.encode(Gson().toJson(ques)))
        }
        return view
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @return A new instance of fragment FillBlanksFragment.
         */
        @JvmStatic
        fun newInstance(param1: FillBlanksQues) =
            FillBlanksFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_PARAM1, param1)
                }
            }
    }
}
