/*
 * Shows a listening multiple-choice question from the Ques passed in the fragment arguments and
 * records the learner's answer in a QuesResult. onViewCreated fills in the texts and the option
 * list, then chooses the media: a Jzvd video when quesVid is set, otherwise an image plus an audio
 * button whose sound AliPlayer plays. initAiPlayer creates the player lazily, and both onResume
 * and a tap on the audio button call it. Picking an option grades it once, locks the list and
 * reveals the continue button, which posts a sticky ScrollNextEvent carrying the result. The
 * EventBus registration made in onCreate is undone in onDestroy, which also releases the player
 * and the adapter.
 */
package com.norbedex.english.ui.fragment

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.InfoCode
import com.aliyun.player.source.UrlSource
import com.norbedex.english.R
import com.norbedex.english.bean.Ques
import com.norbedex.english.bean.QuesResult
import com.norbedex.english.event.ScrollNextEvent
import com.norbedex.english.event.SubmitEvent
import com.norbedex.english.ui.adapter.AnswerBean
import com.norbedex.english.ui.adapter.ChooseListenAdapter
import com.norbedex.english.utils.DisplayUtil
import com.norbedex.english.utils.StringUtil
import com.norbedex.english.utils.SystemUtil
import com.norbedex.english.utils.Utils
import com.norbedex.english.utils.spreadfun.loadUrl
import com.norbedex.english.utils.spreadfun.setPadWidth
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Bundle key under which newInstance stores the question and onCreate reads it back.
 */
private const val ARG_PARAM1 = "ques"

/**
 * 听选择题
 */
class ChooseListenFragment : Fragment(), View.OnClickListener {
    /**
     * 题目的对象
     */
    var ques: Ques? = null

    var chooseAdapter: ChooseListenAdapter? = null

    /**
     * Created on the first initAiPlayer call and kept until onDestroy releases it, while its
     * listeners and data source are set again on every call.
     */
    private var aliPlayer: AliPlayer? = null

    /**
     * initView fills in the id and type, and the option click handler adds isTrue ("1" or "0") and
     * the chosen optionX; this same instance travels with ScrollNextEvent.
     */
    var quesResult: QuesResult = QuesResult()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The subscription is live before the view exists, which is why onMessageEvent reaches the
        // view through view?.
        EventBus.getDefault().register(this);
        arguments?.let {
            ques = it.getParcelable(ARG_PARAM1)


        }

    }

    /**
     * 初始化播放器
     */

    override fun onResume() {
        super.onResume()
        initAiPlayer()
    }

    private fun initAiPlayer() {
        var max = 0
        if (aliPlayer == null) {
            aliPlayer = AliPlayerFactory.createAliPlayer(requireContext())
        }
        // prepare() reports back here asynchronously, and the isResumed check stops a prepare that
        // finishes after onPause from starting playback.
        aliPlayer?.setOnPreparedListener { // 播放准备完成时触发
            aliPlayer?.let {
                Utils.formatMillSecondClock(it.getDuration())
                max = it.getDuration().toInt()
                if (isResumed) start()
            }
        }

        aliPlayer?.setOnInfoListener(IPlayer.OnInfoListener { infoBean ->
            if (infoBean.code == InfoCode.CurrentPosition) {

            } else if (infoBean.code == InfoCode.BufferedPosition) {

            }
        })

        aliPlayer?.setOnLoadingStatusListener(object : IPlayer.OnLoadingStatusListener {
            override fun onLoadingBegin() {}
            override fun onLoadingProgress(percent: Int, kbps: Float) {}
            override fun onLoadingEnd() {}
        })

        // reset() clears the data source, so the next tap on iv_start goes through initAiPlayer,
        // which sets the source and prepares again; the button animation is also stopped and
        // rewound to frame 0.
        aliPlayer?.setOnCompletionListener {  // 视频播放完时触发
            aliPlayer?.let {
                it.reset()
            }
            isPlaying = false
            val img = requireView().findViewById<ImageView>(R.id.iv_start)
            // Only works if iv_start's drawable is an AnimationDrawable; start() and pause() make
            // the same cast.
            val choose = img.drawable as AnimationDrawable
            choose.stop()
            choose.selectDrawable(0)
        }

        ques?.let {
            if (it.quesAud1 != null) {
                aliPlayer?.let {
                    val urlSource = UrlSource()
                    urlSource.uri = ques?.quesAud1
                    it.setDataSource(urlSource)

                }
                // Playback does not begin here but in the prepared listener above, once
                // preparation completes.
                aliPlayer?.prepare()
            }
        }

    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_choose_listen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // initView runs first because it sets quesResult and the adapter, and loadCheck then only
        // changes media visibility on the already inflated layout.
        loadCheck()
        initListener()
    }

    /**
     * Worked cases: quesVid set means video only; no video, audio set and no image hides iv_bg and
     * shows the play button; no video and no audio loads the image into iv_bg; all three empty
     * hides the card.
     */
    private fun loadCheck() {
        //整理 、查看资源,进行对应匹配
        if (!ques?.quesVid.isNullOrEmpty()) {
            loadVideo(ques?.quesVid.toString())
        } else {

            if (ques?.quesImg.isNullOrEmpty()) {
                requireView().findViewById<ImageView>(R.id.iv_bg).visibility =
                    View.INVISIBLE
            }
            if (!ques?.quesAud1.isNullOrEmpty()) {
                loadAudio()
            } else {
                requireView().findViewById<ImageView>(R.id.iv_bg)
                    .loadUrl(ques?.quesImg.toString())
            }
        }
        if (ques?.quesImg.isNullOrEmpty() && ques?.quesAud1.isNullOrEmpty() && ques?.quesVid.isNullOrEmpty()) {
            requireView().findViewById<CardView>(R.id.cardView).visibility = View.GONE
        }
    }

    private fun loadVideo(url: String) {
        requireView().findViewById<JzvdStd>(R.id.videoPlayer).visibility = View.VISIBLE


        // This is a static Jzvd setting, so it applies to every Jzvd player, not only this one.
        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
        requireView().findViewById<JzvdStd>(R.id.videoPlayer).setUp(
            url, "", Jzvd.SCREEN_NORMAL
        )
        requireView().findViewById<JzvdStd>(R.id.videoPlayer).fullscreenButton.visibility =
            View.GONE
        requireView().findViewById<JzvdStd>(R.id.videoPlayer).tv_yinsu.visibility =
            View.GONE
        requireView().findViewById<JzvdStd>(R.id.videoPlayer).setVideoFullShow(false)
        requireView().findViewById<JzvdStd>(R.id.videoPlayer).setVideoYinShow(false)
        // The start button is resized to a 60 dp square, converted to pixels for the current
        // screen density.
        val layoutParams =
            requireView().findViewById<JzvdStd>(R.id.videoPlayer).startButton.layoutParams
        val size = DisplayUtil.dp2px(requireContext(), 60)
        layoutParams.height = size
        layoutParams.width = size

        val tumb =
            requireView().findViewById<JzvdStd>(R.id.videoPlayer).thumbImageView
        // The thumbnail is loaded from the video URL itself through the loadUrl extension.
        tumb.loadUrl(url)


    }

    private fun loadAudio() {
        requireView().findViewById<ImageView>(R.id.iv_start).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_bg).loadUrl(ques?.quesImg.toString())
    }

    /**
     * 初始化界面视图
     */
    private fun initView() {
        // A null question or id becomes the string "null" through toString.
        quesResult.quesId = ques?.quesId.toString()
        quesResult.quesType = ques?.quesType


        requireView().findViewById<CardView>(R.id.cardView).setPadWidth()
        requireView().findViewById<TextView>(R.id.title).text =
            StringUtil.replaceHtmlEnter(ques?.stem.toString())
        requireView().findViewById<TextView>(R.id.tv_parse).text =
            StringUtil.replaceHtmlEnter(ques?.analysis ?: "无")
        requireView().findViewById<TextView>(R.id.tv_ques_source).text = ques?.quesSource.toString()
        val trueOption = ques?.trueOption.toString()
        // Each AnswerBean's optionX is later compared with trueOption to grade the tap.
        var listAnswer = StringUtil.getOptionXList(ques)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .adapter = getAdapter(trueOption, listAnswer)


    }

    /**
     * Grading: a correct tap marks that row selected and isTrue. For a wrong tap, say trueOption
     * "B" and tap "A", row A is deselected, row B is marked selected with isTrue false so the
     * adapter can show the right answer, the phone vibrates and isTrue becomes "0".
     */
    private fun getAdapter(trueOption: String, list: MutableList<AnswerBean>) =
        ChooseListenAdapter(list) { pos, data ->
            if (data.optionX == trueOption) {
                list[pos].selected = true
                list[pos].isTrue = true
                Utils.showRight()
                quesResult.isTrue = "1"
            } else {
                list[pos].selected = false
                list.forEachIndexed { index, answer ->
                    if (answer.optionX == trueOption) {
                        list[index].selected = true
                        list[index].isTrue = false
                    }
                }
                SystemUtil.vibrate()
                quesResult.isTrue = "0"
            }
            quesResult.quesResult = data.optionX
            // Locks the list after the first answer, so the result is set only once.
            chooseAdapter?.setItemClickDisable()
            // Every row is refreshed because a wrong answer changes two rows.
            chooseAdapter?.notifyItemRangeChanged(0, list.size)

            //判断解析是否为空
            if (!TextUtils.isEmpty(ques?.analysis)) {
                requireView().findViewById<RelativeLayout>(R.id.rl_parse).visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.tv_continue).visibility = View.VISIBLE


        } .also {
            // The click lambda reads chooseAdapter, and also assigns it right after construction,
            // before any tap can happen.
            chooseAdapter = it
        }


    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.iv_start).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_continue).setOnClickListener(this)
    }

    companion object {
        @JvmStatic
        fun newInstance(ques: Ques?) =
            ChooseListenFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_PARAM1, ques)


                }
            }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // A tap does not toggle play and pause; it sets the source and prepares again, and the
            // prepared listener then starts playback.
            R.id.iv_start -> {
                initAiPlayer()
            }
            R.id.tv_continue -> {
                // Posted sticky, so a subscriber that registers later still receives the latest
                // result.
                EventBus.getDefault().postSticky(ScrollNextEvent().apply {
                    result = quesResult
                })
            }
        }

    }

    private var isPlaying = false
    private fun start() {
        aliPlayer?.start()
        val img = requireView().findViewById<ImageView>(R.id.iv_start)
        val choose = img.drawable as AnimationDrawable
        choose.start()
        isPlaying = true
    }

    private fun pause() {
        aliPlayer?.pause()
        val img = requireView().findViewById<ImageView>(R.id.iv_start)
        val choose = img.drawable as AnimationDrawable
        choose.stop()
        choose.selectDrawable(0)
        isPlaying = false
    }

    /**
     * Stops the audio and rewinds the animation, pauses the adapter's own playback, and releases
     * all Jzvd videos; the next onResume sets the source again and prepares.
     */
    override fun onPause() {
        super.onPause()
        pause()
        chooseAdapter?.pause()
        Jzvd.releaseAllVideos()


    }

    /**
     * 提交
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(submitEvent: SubmitEvent) {
        // Relabels the continue button with the submit string when a SubmitEvent arrives.
        view?.findViewById<TextView>(R.id.tv_continue)?.text = getString(R.string.submit)
    }

    override fun onDestroy() {
        super.onDestroy()
        aliPlayer?.release()
        chooseAdapter?.release()
        // Unregistering here matches the register call in onCreate, so the fragment stops
        // receiving SubmitEvent once it is destroyed.
        EventBus.getDefault().unregister(this);
    }


}
