package com.norbedex.english.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.norbedex.english.BuildConfig
import com.norbedex.english.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val ARG_PARAM1 = "catalogId"
private const val ARG_PARAM2 = "taskId"
/**
 * The third argument is stored under the key "ques" and read back into title.
 */
private const val ARG_PARAM3 = "ques"

/**
 * A simple [Fragment] subclass.
 * Use the [FollowReadFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class FollowReadFragment : Fragment() {
    private var catalogId: String? = null
    private var taskId: String? = null
    private var title: String? = null
    /**
     * Uses the IO dispatcher with its own Job, separate from the fragment lifecycle.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + Job())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            catalogId = it.getString(ARG_PARAM1)
            taskId = it.getString(ARG_PARAM2)
            title = it.getString(ARG_PARAM3)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_follow_read, container, false)
        view.findViewById<WebView>(R.id.webview).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.allowFileAccess = false
            settings.allowFileAccessFromFileURLs = false
            settings.allowUniversalAccessFromFileURLs = false
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            // catalogId, taskId and title are inserted into the query as they are. The token is
            // prefixed with Bearer_.
            loadUrl("${BuildConfig.DOORURL}study/learning/home/follow?catalogId=${catalogId}&taskId=${taskId}&title=$title&token=Bearer_${Preferences.token}")

        }
        // Waits until the page has finished loading before passing data to it
        coroutineScope.launch(Dispatchers.IO) {
            // Polls every 500 ms until load progress reaches 100. Only then are the token and logo
            // handed to webviewCallbackFollow.setData.
            while (!view.findViewById<WebView>(R.id.webview).progress.equals(100))
                delay(500)
            // The logo URL is DOMAIN followed by SchoolData.logo.
            view.findViewById<WebView>(R.id.webview).callJavascript(
                "webviewCallbackFollow.setData",
                "{'token':'${Preferences.token}'}",
                "{logo:'${BuildConfig.DOMAIN + SchoolData.logo}'}"
            )
        }
        return view
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @param param3 Parameter 3.
         * @return A new instance of fragment FollowReadFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String, param3: String) =
            FollowReadFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                    putString(ARG_PARAM3, param3)
                }
            }
    }
}
