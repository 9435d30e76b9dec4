/*
 * Binds each pronunciation-scoring result in the list to a row that shows the user's recording
 * length, avatar and badge, overall score, a stress hint, the word and its phonemes colored by
 * score, and a flexbox grid of per-phoneme scores. Playback goes through one AliPlayer shared by
 * all rows. Tapping a row's recording calls play, whose player callbacks call setPlaying; that
 * rewrites the isPlaying flag on every bean and rebinds all rows, so each row's animation follows
 * its flag. setStress must run before setWordAndPhonemes, because it returns the phoneme offsets
 * where the stress marks are inserted.
 */
package com.norbedex.english.ui.adapter

import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.source.UrlSource
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.norbedex.english.R
import com.norbedex.english.bean.SentssBean
import com.norbedex.english.ui.view.HeadView
import com.norbedex.english.utils.DisplayUtil
import com.norbedex.english.utils.SPUtils
import com.norbedex.english.utils.StringUtil
import com.norbedex.english.utils.spreadfun.printJson
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxItemDecoration
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

/**
 * The beans in list are changed in place through isPlaying, so the caller's list shares this
 * playback state with the adapter.
 */
class SentScoreWordAdapter(val list: List<SentssBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Created on the first onCreateViewHolder call with that parent's context, then reused for
     * every row.
     */
    private var aliPlayer: AliPlayer? = null //阿里的播放器
    /**
     * Holds 1 until the first view holder is created, then the pixel size of 1dp, used as the gap
     * between phoneme cells.
     */
    private var spaceSize = 1
    /**
     * These three values are read once when the adapter is built, so every row shows the same
     * avatar, fallback head and badge, and later changes to the stored values are not seen.
     */
    private var pic = SPUtils.getParam("pic", "").toString()
    private var userId = SPUtils.getParam("userId", "").toString()
    private var vip = SPUtils.getParam("vipNew", "0").toString()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 创建 AliPlayer
        if (aliPlayer == null) aliPlayer = AliPlayerFactory.createAliPlayer(parent.context)
        spaceSize = DisplayUtil.dp2px(parent.context, 1)
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_sent_word_score, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = list[position]
        // A row with no result is left unbound, so a recycled view keeps whatever the previous row
        // showed in it.
        if (bean.result == null) {
            return
        }
        holder.itemView.apply {
            // The ll_xin block is hidden on the first row only.
            findViewById<LinearLayout>(R.id.ll_xin).visibility = if (position == 0) View.GONE else View.VISIBLE

            //时长
            findViewById<TextView>(R.id.tv_duration)
                .text = StringUtil.timeParse(
                bean.result.duration.toString().toFloat()
            )
            //播放自己的录音
            findViewById<LinearLayout>(R.id.ll_mine).setOnClickListener {
                val iv_mine = findViewById<ImageView>(R.id.iv_mine)
                // play gets the row position so its callbacks can mark this row as the one
                // playing.
                play(position, bean, iv_mine)
            }

            //头像和vip
            Glide.with(context).load(this@SentScoreWordAdapter.pic)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .error(HeadView.getHead(this@SentScoreWordAdapter.userId))
                .into(findViewById<ImageView>(R.id.iv_head))
            // Reset to visible before the when, since only the else branch hides it; a vip value
            // such as "0" hides the badge.
            findViewById<ImageView>(R.id.iv_vip).visibility = View.VISIBLE
            when (vip) {
                "1" -> findViewById<ImageView>(R.id.iv_vip).setImageResource(R.mipmap.vip_1)
                "2" -> findViewById<ImageView>(R.id.iv_vip).setImageResource(R.mipmap.vip_2)
                "3" -> findViewById<ImageView>(R.id.iv_vip).setImageResource(R.mipmap.vip_3)
                "4" -> findViewById<ImageView>(R.id.iv_vip).setImageResource(R.mipmap.vip_4)
                "5" -> findViewById<ImageView>(R.id.iv_vip).setImageResource(R.mipmap.vip_5)
                "9" -> findViewById<ImageView>(R.id.iv_vip).setImageResource(R.mipmap.vip_9)
                else -> findViewById<ImageView>(R.id.iv_vip).visibility = View.GONE
            }
            //分数及评级
            findViewById<TextView>(R.id.tv_score).text = bean.result.overall.toString()
            // The number is shown as is; only its color depends on its band.
            setTextScoreColor(bean.result.overall, findViewById<TextView>(R.id.tv_score))

            //重音
            val tv_stress = findViewById<TextView>(R.id.tv_stress)
            // Returns the phoneme offsets of the reference stressed syllables, which are passed on
            // below to place the stress marks.
            val phonemeOffsetArray = setStress(bean, tv_stress)
            Log.e("phonemeOffsetArray", ">>>" + phonemeOffsetArray.printJson())
            //单词及音标
            val tv_word = findViewById<TextView>(R.id.tv_word)
            val tv_word_phoneme = findViewById<TextView>(R.id.tv_word_phoneme)
            setWordAndPhonemes(bean.result, tv_word, tv_word_phoneme, phonemeOffsetArray)

            //音节音素评分
            val rl_list = findViewById<RecyclerView>(R.id.rl_list)
            //初始化FlexboxLayoutManager
            val layoutManager = FlexboxLayoutManager(rl_list.context)
            //设置主轴对齐方式
            layoutManager.flexDirection = FlexDirection.ROW
            //设置子项的换行方式
            layoutManager.flexWrap = FlexWrap.WRAP
            //设置所有子项的对齐方式
            layoutManager.justifyContent = JustifyContent.FLEX_START
            //RecyclerView的LayoutManager设置FlexboxLayoutManager
            rl_list.layoutManager = layoutManager
            //RecyclerView的ItemDecoration设置FlexboxItemDecoration，用透明的GradientDrawable作为间距
            if (rl_list.itemDecorationCount == 0) {
                // Reached only while the inner list has no decoration, so rebinding a recycled row
                // does not add another one. The transparent drawable, sized spaceSize on both
                // axes, acts as the gap between cells.
                val itemDecoration = FlexboxItemDecoration(rl_list.context)
                itemDecoration.setOrientation(FlexboxItemDecoration.BOTH)
                val spaceDrawable = GradientDrawable()
                spaceDrawable.setSize(spaceSize, spaceSize)
                itemDecoration.setDrawable(spaceDrawable)
                rl_list.addItemDecoration(itemDecoration)
            }
            // Only the first word's phonics feed the grid; with no words, the adapter set by an
            // earlier bind stays.
            bean.result.words.firstOrNull()?.let {
                rl_list.adapter = WordPhonemesAdapter(
                    it.phonics
                )
            }

            // isPlaying changes only in setPlaying, which rebinds every row, so this is where the
            // icon animation starts or stops.
            if (bean.isPlaying) {
                //检测播放动画
                (findViewById<ImageView>(R.id.iv_mine).drawable as AnimationDrawable).start()
            } else {
                //停止动画、重置图片为第一张图片
                (findViewById<ImageView>(R.id.iv_mine).drawable as AnimationDrawable).stop()
                // Resetting the image puts the icon back on a fixed frame after stopping.
                findViewById<ImageView>(R.id.iv_mine).setImageResource(R.drawable.play_animations_2)
            }
        }

    }

    /**
     * Scans the first word's syllables once. isStressCount and refStressCount keep the 1-based
     * number of the last syllable the user stressed and of the last one the reference stresses,
     * and each syllable with ref_stress 1 or 2 adds its phoneme_offset to the result. For stress
     * [0,1,0] and ref_stress [0,1,0] with offset 2 on the middle syllable, both counts are 2, the
     * praise text is shown and [2] is returned.
     */
    private fun setStress(bean: SentssBean, tv_stress: TextView): ArrayList<Int> {
        val phonemeOffsetArray = arrayListOf<Int>()
        var isStressCount = 0
        var refStressCount = 0
        val stress = bean.result?.words?.firstOrNull()?.scores?.stress
        stress?.forEachIndexed { syllableIndex, stressBean ->
            if (stressBean.stress == 1) {//重读音节
                isStressCount = syllableIndex + 1
            }
            if (stressBean.ref_stress == 1) {//重读音节（标准发音）
                refStressCount = syllableIndex + 1
                phonemeOffsetArray.add(stressBean.phoneme_offset)
            }
            if (stressBean.ref_stress == 2) {//次重读音节（标准发音）
                phonemeOffsetArray.add(stressBean.phoneme_offset)
            }
        }
        // When neither the user nor the reference marks a syllable, both counts stay 0, so this
        // first branch is taken with 0 as the number.
        if (isStressCount == refStressCount) {
            tv_stress.text = String.format("您重读了单词第 %s 个音节,读的不错,真棒", isStressCount)
        } else if (isStressCount == 0) {
            // Reached only when the counts differ and the user stressed no syllable.
            tv_stress.text = String.format("应该重读单词第 %s 个音节哦", refStressCount)
        } else {
            tv_stress.text = String.format("您重读了单词第 %s 个音节,应该重读单词第 %s 个音节哦", isStressCount, refStressCount)
        }
        return phonemeOffsetArray
    }

    /**
     * Picks one of three colors by band: 0–59, 60–79 and 80–100. A score outside 0..100 matches no
     * branch, and the text keeps its previous color.
     */
    private fun setTextScoreColor(score: Int, tv_score: TextView) {
        when {
            score in 0..59 -> {
                tv_score.setTextColor(Color.parseColor("#F75C5C"))
            }
            score in 60..79 -> {
                tv_score.setTextColor(Color.parseColor("#FCA114"))
            }
            score in 80..100 -> {
                tv_score.setTextColor(Color.parseColor("#5DC991"))
            }
        }
    }

    /**
     * Builds two HTML strings from the first word's phonics, one of spellings and one of phonemes,
     * with each piece wrapped in a font tag colored by that phonic's overall score.
     */
    private fun setWordAndPhonemes(result: SentssBean.ResultBean, tv_word: TextView, tv_word_phoneme: TextView, phonemeOffsetArray: ArrayList<Int>) {
        val stringBuffer_word = StringBuffer()
        // A phonic whose overall is outside 0..100 matches no branch, so its spelling is left out
        // of the word.
        result.words.firstOrNull()?.phonics?.forEach { phonics ->
            when (phonics.overall) {
                in 0..59 -> {
                    stringBuffer_word.append("<font color='#F75C5C'>${phonics.spell}</font>")
                }
                in 60..79 -> {
                    stringBuffer_word.append("<font color='#333333'>${phonics.spell}</font>")
                }
                in 80..100 -> {
                    stringBuffer_word.append("<font color='#5DC991'>${phonics.spell}</font>")
                }
            }
        }
        tv_word.text = HtmlCompat.fromHtml(stringBuffer_word.toString(), HtmlCompat.FROM_HTML_MODE_COMPACT)
        val stringBuffer_phoneme = StringBuffer()
        // The phoneme line is framed by a slash and a tab on each side.
        stringBuffer_phoneme.append("/\t")
        result.words.firstOrNull()?.phonics?.forEachIndexed { index, phonemes ->
            var isHaveDots = (result.words.firstOrNull()?.scores?.stress?.size ?: 0) <= 1
            phonemeOffsetArray.forEach {
                if (!isHaveDots) {
                    // The phonic index is compared to each stored phoneme_offset. With offsets
                    // [2], "ˈ" goes just before the third phonic, whose phonemes are joined with
                    // no separator.
                    if (index == it) {
                        stringBuffer_phoneme.append("ˈ")
                    }
                }
            }
            when (phonemes.overall) {
                in 0..59 -> {
                    stringBuffer_phoneme.append("<font color='#F75C5C'>${phonemes.phoneme.joinToString("")}</font>")
                }
                in 60..79 -> {
                    stringBuffer_phoneme.append("<font color='#333333'>${phonemes.phoneme.joinToString("")}</font>")
                }
                in 80..100 -> {
                    stringBuffer_phoneme.append("<font color='#5DC991'>${phonemes.phoneme.joinToString("")}</font>")
                }
            }
        }
        stringBuffer_phoneme.append("\t/")
        tv_word_phoneme.text = HtmlCompat.fromHtml(stringBuffer_phoneme.toString(), HtmlCompat.FROM_HTML_MODE_COMPACT)
    }

    private fun play(position: Int, bean: SentssBean, iv_mine: ImageView) {
        aliPlayer?.apply {
            // 更新播放源
            val urlSource = UrlSource()
            // The single shared player is given this row's localAudioUrl and prepared. The
            // listeners are set again on every tap, so they carry the tapped position.
            urlSource.setUri(bean.localAudioUrl)
            setDataSource(urlSource)
            prepare()
            // The row is marked as playing only once the source is prepared, not when it is
            // tapped. On completion or an error the default false clears every row.
            setOnPreparedListener {
                start()
                setPlaying(position, true)
            }
            setOnCompletionListener {
                stop()
                setPlaying(position)
            }
            setOnErrorListener { it ->
                Log.e("error", "${it.code}>>>${it.msg}")
                // The error code and message are only logged; nothing is shown in the row apart
                // from the cleared playing state.
                setPlaying(position)
            }
        }
    }

    /***
     * 设置数据播放状态
     * @param position 条目位置
     * @param isPlaying 是否正在播放
     */
    private fun setPlaying(position: Int, isPlaying: Boolean = false) {
        // Every bean other than the one at position is set to false, so at most one row is marked
        // as playing at a time.
        for (i in list.indices) {
            if (i == position) {
                list[i].isPlaying = isPlaying
            } else {
                list[i].isPlaying = false
            }
        }
        // Notifies the whole range, not just the changed rows, so every visible row rebinds and
        // its animation matches its flag.
        notifyItemRangeChanged(0, list.size)
    }
}
