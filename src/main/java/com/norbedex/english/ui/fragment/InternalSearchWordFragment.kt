/*
 * Looks up one word in a bottom-sheet dialog, then shows its phonetics, explanations and phrases,
 * and plays UK or US pronunciation. The word comes in through the arguments bundle. onCreate
 * creates both players and the view model. Click listeners and the lookup start only once the
 * dialog is shown, and the view model's state, empty flag and data then switch the loading, error,
 * empty and content views. Playback uses AliPlayer first and falls back to the system MediaPlayer
 * on error. Both players are released on dismiss and again in onDestroy, and each field is nulled
 * so later safe calls skip.
 */
package com.norbedex.english.ui.fragment

import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.source.UrlSource
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.norbedex.english.R
import com.norbedex.english.bean.InternalSearchWordBean
import com.norbedex.english.ui.adapter.WordExplainAdapter
import com.norbedex.english.ui.adapter.WordPhraseAdapter
import com.norbedex.english.utils.SystemUtil
import com.norbedex.english.utils.ToastUtils
import com.norbedex.english.viewmodel.InternalSearchWordUiAction
import com.norbedex.english.viewmodel.InternalSearchWordViewModel

/**
 * Bundle key for the word; newInstance writes it and onCreate reads it.
 */
private const val ARG_WORD = "word"

/**
 * 内置查词弹窗
 */
class InternalSearchWordFragment : BottomSheetDialogFragment(), View.OnClickListener {

    private var word: String? = null

    /**
     * Created only when arguments exist, so a fragment built without arguments keeps both players
     * null and playSpeech does nothing.
     */
    private var player: AliPlayer? = null

    private var mediaPlayer: MediaPlayer? = null

    private lateinit var internalSearchWordViewModel: InternalSearchWordViewModel

    /**
     * Last lookup result, set by the data observer. Until it arrives the speech URLs are null, so
     * pronunciation taps return early.
     */
    var bean: InternalSearchWordBean? = null

    private var mOnShowListener: OnShowListener? = null
    private var mOnDismissListener: OnDismissListener? = null

    companion object {
        @JvmStatic
        fun newInstance(word: String) =
            InternalSearchWordFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_WORD, word)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Players are created only inside this block, alongside reading the word.
        arguments?.let {
            word = it.getString(ARG_WORD)
            player = AliPlayerFactory.createAliPlayer(requireContext())
            mediaPlayer = MediaPlayer()
        }
        // The style must be set here, before the dialog is built, to take effect.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog2)

        // 获取ViewModel
        internalSearchWordViewModel = ViewModelProvider(this).get(InternalSearchWordViewModel::class.java)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.internal_search_word_dialog, container, false)
    }

    override fun onStart() {
        super.onStart()
        // 弹窗显示时完全展开
        val dialog = dialog as? BottomSheetDialog
        // Forces the sheet fully open each time the fragment starts, so a tall layout is not left
        // half-collapsed.
        dialog?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onDestroy() {
        player?.release()
        player = null
        mediaPlayer?.release()
        mediaPlayer = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Work is deferred until the dialog is shown, so requireView finds the inflated layout.
        // Every show issues a fresh query.
        dialog?.setOnShowListener {
            SystemUtil.vibrate()//开启弹窗时震动
            mOnShowListener?.onShow()
            initListener()
            initData()
        }
        // Players are released here already, so the later onDestroy finds null fields and skips.
        // dismissAllowingStateLoss still works after state is saved.
        dialog?.setOnDismissListener {
            player?.release()
            player = null
            mediaPlayer?.release()
            mediaPlayer = null
            dismissAllowingStateLoss()
            mOnDismissListener?.onDismiss()
        }
    }

    private fun initListener() {
        requireView().findViewById<LinearLayout>(R.id.ll_uk).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_us).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_no_err).setOnClickListener(this)
    }

    private fun initData() {
        // 执行查询操作
        internalSearchWordViewModel.handleAction(InternalSearchWordUiAction.GetWordInfo(word.toString()))

        // 订阅UI状态
        internalSearchWordViewModel.uiState.run {
            // Loading and failure flags drive the spinner and the retry row independently.
            netState.observe(this@InternalSearchWordFragment) {
                requireView().findViewById<ProgressBar>(R.id.loading).visibility = if (it.isLoading) View.VISIBLE else View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_no_err).visibility =
                    if (it.isFailure) View.VISIBLE else View.GONE
            }
            isEmpty.observe(this@InternalSearchWordFragment) {
                requireView().findViewById<LinearLayout>(R.id.ll_no_data).visibility =
                    if (it) View.VISIBLE else View.GONE
            }
            // Content becomes visible on the first data and no observer here hides it again.
            data.observe(this@InternalSearchWordFragment) {
                bean = it
                requireView().findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
                setData()
            }
        }
    }

    private fun setData() {
        requireView().findViewById<TextView>(R.id.tv_word).text = word
        requireView().findViewById<TextView>(R.id.tv_us).text =
            String.format("/%s/", bean?.usPhonetic ?: "无")
        requireView().findViewById<TextView>(R.id.tv_uk).text =
            String.format("/%s/", bean?.ukPhonetic ?: "无")

        // A list is bound only when non-null, so a null list leaves any adapter already set.
        bean?.explains?.let {
            requireView().findViewById<RecyclerView>(R.id.rv_explain).apply {
                adapter = WordExplainAdapter(it)
            }
        }

        bean?.phrase?.let {
            requireView().findViewById<RecyclerView>(R.id.rv_phrase).apply {
                adapter = WordPhraseAdapter(word.toString(), it.toMutableList())
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Index 0 means UK and 1 means US; startAnim and stopAnim send 0 to iv_uk and any
            // other value to iv_us.
            R.id.ll_uk -> playSpeech(0, bean?.ukSpeech)
            R.id.ll_us -> playSpeech(1, bean?.usSpeech)
            // The retry row re-sends the same lookup for the same word.
            R.id.ll_no_err -> internalSearchWordViewModel.handleAction(InternalSearchWordUiAction.GetWordInfo(word.toString()))
        }
    }

    private fun playSpeech(index: Int, speechUrl: String?) {
        // A null or empty URL returns before any animation is touched.
        if (speechUrl.isNullOrEmpty()) return
        // 重置两个发音按钮的动画
        (requireView().findViewById<ImageView>(R.id.iv_uk).drawable as AnimationDrawable).run {
            stop()
            selectDrawable(0)
        }
        (requireView().findViewById<ImageView>(R.id.iv_us).drawable as AnimationDrawable).run {
            stop()
            selectDrawable(0)
        }

        try {
            //播放语音
            player?.run {
                reset() // 重置播放器

                setDataSource(
                    UrlSource().apply {
                        uri = speechUrl
                    }
                )
                prepare() // 准备播放

                // The icon starts animating only once the source is ready, so it moves only while
                // sound plays.
                setOnPreparedListener {
                    startAnim(index)
                    start()
                }

                // The animation for this index is stopped and rewound when playback ends.
                setOnCompletionListener {
                    stopAnim(index)
                }

                // 阿里播放器出错时改用系统 MediaPlayer 播放
                setOnErrorListener {
                    Log.e("Word", ">>>aliplayer 播放异常:(${speechUrl})")
                    // The fallback prepares the same URL asynchronously on the system player,
                    // which has its own listeners for start, end and error.
                    mediaPlayer?.run {
                        reset() // 重置播放器
                        setDataSource(speechUrl)
                        prepareAsync()

                        setOnPreparedListener {
                            startAnim(index)
                            it.start()
                        }

                        setOnCompletionListener {
                            stopAnim(index)
                        }

                        setOnErrorListener { mp, what, extra ->
                            stopAnim(index)
                            ToastUtils.showToast("mediaPlayer 播放异常:${extra}(${speechUrl})")
                            // Returning false makes MediaPlayer also call the completion listener
                            // after the error.
                            false
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            // Any throwable while setting up playback becomes a toast with the message and URL
            // rather than a crash.
            ToastUtils.showToast("InternalSearchWordFragment 异常:${e.message}(${speechUrl})")
        }
    }

    /**
     * Starts the frame animation on the UK icon for index 0, or on the US icon otherwise.
     */
    private fun startAnim(index: Int) {
        (requireView().findViewById<ImageView>(if (index == 0) R.id.iv_uk else R.id.iv_us).drawable as AnimationDrawable).start()
    }

    /**
     * Stops the icon for the index and rewinds it to the first frame, so it looks idle.
     */
    private fun stopAnim(index: Int) {
        (requireView().findViewById<ImageView>(if (index == 0) R.id.iv_uk else R.id.iv_us).drawable as AnimationDrawable).run {
            // 停止动画
            stop()
            // 回到第一帧
            selectDrawable(0)
        }
    }

    /**
     * Host callback; it fires on each show, just before listeners and the lookup are set up.
     */
    interface OnShowListener {
        fun onShow()
    }

    /**
     * Host callback; it fires after both players are released and dismissal is requested.
     */
    interface OnDismissListener {
        fun onDismiss()
    }

    /**
     * The listener is read when the event fires, so one set after a show misses that show.
     */
    fun setOnShowListener(mOnShowListener: OnShowListener) {
        this.mOnShowListener = mOnShowListener
    }

    fun setOnDismissListener(mOnDismissListener: OnDismissListener) {
        this.mOnDismissListener = mOnDismissListener
    }
}
