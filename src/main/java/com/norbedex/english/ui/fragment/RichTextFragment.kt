/*
 * Shows one rich-text item in a WebView and, when enabled, a horizontally auto-scrolling strip fed
 * by RichTextViewModel. newInstance writes the arguments, onCreate reads them into fields, and
 * onViewCreated configures the WebView, loads the page from getHtml, and starts getData only if
 * the barrage is shown. getData keeps one LifecycleObserver in autoScrollObserver that starts the
 * strip on resume and stops it on pause. A one-shot scroll listener reports reaching the bottom to
 * whoever called setOnScrollBottomListener.
 */
package com.norbedex.english.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norbedex.english.R
import com.norbedex.english.ui.adapter.AutoPollAdapter
import com.norbedex.english.ui.adapter.WaterAdapter
import com.norbedex.english.ui.view.AutoScrollRecyclerView
import com.norbedex.english.utils.DeviceUtil
import com.norbedex.english.viewmodel.RichTextViewModel
import com.tencent.smtt.sdk.WebView

/**
 * Bundle keys written by newInstance and read in onCreate.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_IS_IMG = "param2"
private const val ARG_LESSON = "lesson"
private const val ARG_SHOW_BARRAGE = "showBarrage"

/**
 * 富文本详情页面
 */
class RichTextFragment : Fragment() {
    /**
     * Filled once in onCreate. isImg is nullable, so only an explicit false selects the text
     * layout; null behaves like the image layout.
     */
    private var content: String? = null
    private var isImg: Boolean? = null
    private var lesson: String? = null
    private var showBarrage: Boolean = true

    /**
     * Set by the host after construction; it stays null, and nothing is notified, if the host
     * never registers one.
     */
    private var mOnScrollBottomListener: OnScrollBottomListener? = null
    //滚到到底部的回调标记，只调用一次
    private var firstScrollBottom: Boolean = true
    /**
     * Kept so a later getData callback can unregister the previous observer before adding a new
     * one.
     */
    private var autoScrollObserver: LifecycleObserver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            content = it.getString(ARG_PARAM1)
            // Defaults to true when the key is absent. showBarrage below defaults to false
            // instead, but newInstance always writes both keys.
            isImg = it.getBoolean(ARG_IS_IMG, true)
            lesson = it.getString(ARG_LESSON)
            showBarrage = it.getBoolean(ARG_SHOW_BARRAGE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_rich_text, container, false)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only tablets rebuild the barrage on a configuration change, and only when it is shown.
        if (!DeviceUtil.isPad() || !showBarrage) {
            return
        }
        // Calls getData again, which registers another observer on the same fragment-scoped view
        // model's data.
        getData()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val setting = requireView().findViewById<WebView>(R.id.webView).settings
        setting.javaScriptEnabled = true
        setting.useWideViewPort = true
        setting.loadWithOverviewMode = true
        setting.builtInZoomControls = false
        setting.setSupportZoom(false)

        // A null content is written into the HTML template as the literal text "null".
        requireView().findViewById<WebView>(R.id.webView).loadData(getHtml(content), "text/html; charset=UTF-8;", null)
        // canScrollVertically(1) is false once no content remains below. firstScrollBottom is
        // never reset, so the callback fires at most once per fragment instance.
        requireView().findViewById<WebView>(R.id.webView).setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            //是否滚动到底部
            if ((!requireView().findViewById<WebView>(R.id.webView).canScrollVertically(1)) && firstScrollBottom) {
                //滑动到底部
                mOnScrollBottomListener?.onScrollBottom()
                firstScrollBottom = false
            }
        }
        if (isImg == false) {//说明是文字的info
            requireView().findViewById<RecyclerView>(R.id.water_rv).apply {
                // Three columns with vertical scrolling turned off, so the grid is sized by its
                // parent rather than scrolling on its own.
                layoutManager = object : GridLayoutManager(requireContext(), 3) {
                    override fun canScrollVertically(): Boolean = false
                }
                adapter = WaterAdapter(64)
            }
        }

        if (!showBarrage) {
            return
        }
        getData()
    }

    /**
     * ViewModelProvider(this) is scoped to this fragment, so repeated calls get the same
     * RichTextViewModel. Observation is tied to viewLifecycleOwner and ends when the view is
     * destroyed.
     */
    private fun getData() {
        val viewModel = ViewModelProvider(this).get(RichTextViewModel::class.java)
        viewModel.uiState.data.observe(viewLifecycleOwner) {
            // Null or empty data leaves the strip untouched, with no adapter and no lifecycle
            // observer.
            if (it.isNullOrEmpty()) return@observe
            requireView().findViewById<AutoScrollRecyclerView>(R.id.auto_rv).apply {
                layoutManager = LinearLayoutManager(this@RichTextFragment.context, RecyclerView.HORIZONTAL, false)
                adapter = AutoPollAdapter(it)
            }
            //添加生命周期观测者
            autoScrollObserver?.let { old -> lifecycle.removeObserver(old) }
            autoScrollObserver = object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun resume() {
                    requireView().findViewById<AutoScrollRecyclerView>(R.id.auto_rv).start()
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                fun pause() {
                    requireView().findViewById<AutoScrollRecyclerView>(R.id.auto_rv).stop()
                }
            }
            // An observer added while the fragment is already resumed receives the catch-up
            // ON_RESUME at once, so resume() starts scrolling immediately.
            lifecycle.addObserver(autoScrollObserver!!)
        }
    }

    /**
     * The job name is "webpage" followed by the WebView's current URL. The document is named from
     * lesson plus a fixed suffix, and the print uses default attributes.
     */
    private fun printPdf() {
        val printManager = requireActivity().getSystemService(Context.PRINT_SERVICE) as PrintManager
        val jobName = "webpage" + requireView().findViewById<WebView>(R.id.webView).url
        val printAdapter =
            requireView().findViewById<WebView>(R.id.webView).createPrintDocumentAdapter(lesson + "_课下练习.pdf") as PrintDocumentAdapter
        printManager.print(jobName, printAdapter, PrintAttributes.Builder().build())
    }

    fun setOnScrollBottomListener(onScrollBottomListener: OnScrollBottomListener) {
        mOnScrollBottomListener = onScrollBottomListener
    }

    /**
     * The script forces every img to full width with automatic height on load in both modes. Only
     * the text mode (isImg == false) adds a non-zoomable viewport, an image width cap and word
     * breaking; otherwise the body gets zero margin. content is inserted as raw HTML without
     * escaping, and the padding spaces in the literals are just whitespace in the markup.
     */
    private fun getHtml(content: String?): String {
        val stringBuffer = StringBuffer()
            .append("<html>                                                       ")
        if (isImg == false) stringBuffer.append("<meta name='viewport' content='width=device-width,initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no'/>")
        stringBuffer.append("<script type='text/javascript'>                              ")
            .append("    window.onload = function(){                              ")
            .append("        var imgs = document.getElementsByTagName('img');     ")
            .append("        for (var i = 0; i < imgs.length; i++){               ")
            .append("            imgs[i].style.width = '100%' ;                   ")
            .append("            imgs[i].style.height = 'auto' ;                   ")
            .append("        }                                                    ")
            .append("    }                                                        ")
            .append("</script>                                                    ")

        if (isImg == false) {
            stringBuffer.append("<style> img{max-width: 100%; width:auto; height:auto;} body{word-break:break-all;} </style>")
            stringBuffer.append("<body forground-img = 'https://www.site.example/favicon.ico'>")
        } else {
            stringBuffer.append("<body style = 'margin: 0px'>                              ")
        }
        stringBuffer
            .append("       $content                                              ")
            .append("   </body>                                                   ")
            .append("</html>                                                      ")
        return stringBuffer.toString()
    }

    /**
     * A fun interface, so callers can pass a Kotlin lambda to setOnScrollBottomListener.
     */
    fun interface OnScrollBottomListener {
        fun onScrollBottom()
    }

    companion object {
        @JvmStatic
        fun newInstance(content: String, isImg: Boolean = true, lesson: String = "", showBarrage: Boolean = true) = RichTextFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_PARAM1, content)
                putBoolean(ARG_IS_IMG, isImg)
                putString(ARG_LESSON, lesson)
                putBoolean(ARG_SHOW_BARRAGE, showBarrage)
            }
        }
    }
}
