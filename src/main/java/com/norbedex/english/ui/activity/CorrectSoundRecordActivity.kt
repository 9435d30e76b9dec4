/*
 * Shows the stored user's records as a date-grouped list with pinned headers, loaded through
 * CorrectSoundRecordViewModel. onCreate creates the view model, then initView reads the userId,
 * and only after that initData sends the load action with it and observes the view model's
 * LiveData. The loading and failure stream drives the spinner and the retry panel; the data stream
 * builds the adapter. Tapping a score parses the record's remark JSON and opens a KouYuList popup.
 */
package com.norbedex.english.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.aliyun.player.AliPlayerFactory
import com.norbedex.english.R
import com.norbedex.english.bean.SentssBean
import com.norbedex.english.bean.WocoRecord
import com.norbedex.english.ui.adapter.CorrectSoundRecordAdapter
import com.norbedex.english.ui.base.BaseActivity
import com.norbedex.english.ui.view.LoadingLayout
import com.norbedex.english.utils.SPUtils
import com.norbedex.english.viewmodel.CorrectSoundRecordUiAction
import com.norbedex.english.viewmodel.CorrectSoundRecordViewModel
import com.github.panpf.recycler.sticky.addStickyItemDecoration
import com.google.gson.Gson
import me.jessyan.autosize.AutoSize

class CorrectSoundRecordActivity : BaseActivity(), View.OnClickListener {
    private lateinit var correctSoundRecordViewModel: CorrectSoundRecordViewModel

    private var userId: String? = null
    override fun init() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_correct_sound_record)
        // The view model must exist before initData runs, and initView must run before initData
        // because initData sends the userId.
        correctSoundRecordViewModel = ViewModelProvider(this).get(CorrectSoundRecordViewModel::class.java)
        initView()
        initListener()
        initData()
    }

    private fun initView() {
        // Read once with an empty default and reused by the retry click in onClick.
        userId = SPUtils.getParam("userId", "") as String
        findViewById<TextView>(R.id.tv_title).text = "纠音记录"
    }

    private fun initListener() {
        findViewById<LinearLayout>(R.id.iv_back).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_net).setOnClickListener(this)
    }

    private fun initData() {
        correctSoundRecordViewModel.handlerAction(CorrectSoundRecordUiAction.GetWocoRecord(userId.toString()))
        val wocoRecordUiState = correctSoundRecordViewModel.uiState
        // A failure keeps rl_net visible as a tap-to-retry panel, and loading shows the
        // LoadingLayout spinner.
        wocoRecordUiState.netError.observe(this) {
            if (it.isLoading) {
                findViewById<LoadingLayout>(R.id.ll_loading).showLoading()
            } else {
                findViewById<LoadingLayout>(R.id.ll_loading).removeStateView()
            }
            findViewById<RelativeLayout>(R.id.rl_net).visibility = if (it.isFailure) View.VISIBLE else View.GONE
        }
        wocoRecordUiState.data.observe(this) { wocoRecordBean ->
            if (wocoRecordBean.wocoRecordList.isNullOrEmpty()) {
                findViewById<RelativeLayout>(R.id.rl_data).visibility = View.VISIBLE
                return@observe
            }
            val itemAnimator: SimpleItemAnimator =
                findViewById<RecyclerView>(R.id.recyclerView).itemAnimator as SimpleItemAnimator
            // Turning off change animations stops updated rows from cross-fading.
            itemAnimator.supportsChangeAnimations = false
            // Items with view type 0 stay pinned at the top while scrolling.
            findViewById<RecyclerView>(R.id.recyclerView).addStickyItemDecoration {
                itemType(0)
            }
            findViewById<RecyclerView>(R.id.recyclerView).adapter =
                CorrectSoundRecordAdapter(filterList(wocoRecordBean.wocoRecordList),
                    lifecycle,
                    onScoreClick = {
                        val sentBean = Gson().fromJson(
                            it?.remark.toString(),
                            SentssBean::class.java
                        )
                        showPopup(it, sentBean)
                    })
        }
    }

    /**
     * 按创建日期（前10位）将记录分组，日期倒序
     */
    private fun filterList(list: List<WocoRecord?>): Map<String, MutableList<WocoRecord>> {
        // mutableMapOf keeps insertion order, so the descending sort leaves the newest date key
        // first.
        val recordsByDate: MutableMap<String, MutableList<WocoRecord>> =
            mutableMapOf()
        // Sorting is by the createTime string, so it matches time order only when all values share
        // one fixed-width format.
        list.sortedByDescending { it?.createTime.toString() }.forEach {
            val key =
                if (it?.createTime.toString().length >= 10) {
                    it?.createTime.toString().substring(0, 10)
                } else {
                    return@forEach
                }
            if (recordsByDate[key] == null) {
                recordsByDate[key] = arrayListOf()
            }
            if (it != null) {
                recordsByDate[key]?.add(it)
            }
        }
        return recordsByDate
    }

    fun showPopup(wocoRecord: WocoRecord?, sentBean: SentssBean?) {
        // AutoSize recomputes screen density from an 812 design height before the popup is built.
        AutoSize.autoConvertDensity(this@CorrectSoundRecordActivity, 812f, false)
        // Each popup gets a newly created AliPlayer, the record's stem audio and the user's own
        // audio (myAud).
        val list = KouYuList(
            this@CorrectSoundRecordActivity,
            sentBean,
            wocoRecord?.stemAud.toString(),
            AliPlayerFactory.createAliPlayer(this),
            wocoRecord?.myAud.toString())
        list.showPopupWindow({ }, {
        }, {
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.rl_net -> {
                // The retry click only re-sends the load action, because the observers set up in
                // initData are already attached.
                correctSoundRecordViewModel.handlerAction(CorrectSoundRecordUiAction.GetWocoRecord(userId.toString()))
            }
        }
    }
}
