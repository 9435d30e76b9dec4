/*
 * Shows a course's detail screen, builds its tabs from the view model's detail data, and runs the
 * purchase flow. initIntent reads the extras, and initData observes three LiveData: loading state,
 * the detail bean and the pay result. Each non-null detail refreshes the prices and rebuilds the
 * tab strip and pager. Tapping buy logs an event chosen by goodId, stores the course name and
 * opens a popup where the user picks a pay channel and confirms. A code-200 reply then starts
 * WeChat or Alipay and closes the popup, while EventBus events either reload the detail or open
 * SussesActivity.
 */
package com.norbedex.english.ui.activity.course

import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.alipay.sdk.app.PayTask
import com.norbedex.english.AppConstants
import com.norbedex.english.R
import com.norbedex.english.bean.AiDetailBean
import com.norbedex.english.bean.NetError
import com.norbedex.english.bean.ParamsBean
import com.norbedex.english.bean.PayBean
import com.norbedex.english.event.BuyEvent
import com.norbedex.english.event.NodeRefreshEvent
import com.norbedex.english.event.StartEvent
import com.norbedex.english.ui.activity.CorrectSoundRecordActivity
import com.norbedex.english.ui.activity.SussesActivity
import com.norbedex.english.ui.base.BaseActivity
import com.norbedex.english.ui.mine.VipActivity
import com.norbedex.english.ui.view.LoadingLayout
import com.norbedex.english.utils.NetUtils
import com.norbedex.english.utils.SPUtils
import com.norbedex.english.utils.ToastUtils
import com.norbedex.english.utils.Utils
import com.norbedex.english.utils.ZfbPayUtils
import com.norbedex.english.viewmodel.CourseDetailV2UiAction
import com.norbedex.english.viewmodel.CourseDetailV2ViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CourseDetailV2Activity : BaseActivity(), View.OnClickListener {
    /**
     * Created in initData; TabPagerAdapter reads uiState through this public field, so it must
     * exist before any adapter is built.
     */
    lateinit var viewModel: CourseDetailV2ViewModel
    /**
     * Stays -1 when no goodId extra was passed, and onClick refuses to start a purchase in that
     * case.
     */
    private var goodId: Int = -1
    var goodsName: String? = null
    var ofBook: String? = null
    /**
     * Read by TabPagerAdapter: when stFlag is 1 each lesson tab gets a custom view, and its
     * tv_ting label shows only while userFlag is 0.
     */
    var userFlag: Int = 0
    var stFlag: Int = 0
    /**
     * Tab to reselect after each rebuild; it starts at 1, the first lesson after the intro tab,
     * and onPause overwrites it so a reload keeps the user's tab.
     */
    private var defaultSelectedIndex: Int = 1
    /**
     * Kept so setTabLayout can detach the previous mediator before binding a new adapter, leaving
     * only one mediator attached to the TabLayout.
     */
    private var attachedMediator: TabLayoutMediator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_deital)
        EventBus.getDefault().register(this)
        // Order matters: initView reads goodsName set by initIntent, and initData creates
        // viewModel before any observer or click can use it.
        initIntent()
        initView()
        initListener()
        initData()
    }

    override fun onPause() {
        super.onPause()
        // Saves the current tab so the next setTabLayout, for example after a BuyEvent reload,
        // selects it again.
        defaultSelectedIndex = findViewById<TabLayout>(R.id.tl_lesson).selectedTabPosition
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * A purchase reloads the detail so buy flags and prices refresh; NodeRefreshEvent below does
     * the same.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    fun onMessageEvent(messageEvent: BuyEvent) {
        viewModel.handlerAction(CourseDetailV2UiAction.Retry)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    fun onMessageEvent(messageEvent: NodeRefreshEvent) {
        viewModel.handlerAction(CourseDetailV2UiAction.Retry)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(startEvent: StartEvent) {
        // Opens SussesActivity if the "course" preference is "1" (written when a course pay reply
        // succeeds) or if the stored click_pay_name, written by setBuyConstant, contains the given
        // marker.
        if ("1" == SPUtils.getParam("course", "").toString()) {
            startActivity(Intent(this, SussesActivity::class.java))
        } else if (SPUtils.getParam("click_pay_name", "").toString().contains("畅学")) {
            startActivity(Intent(this, SussesActivity::class.java))
        }
    }

    override fun init() {

    }

    private fun initIntent() {
        // Missing extras fall back to -1 for goodId and 0 for both flags; goodsName and ofBook
        // stay null.
        goodId = intent.getIntExtra("goodId", -1)
        goodsName = intent.getStringExtra("goodsName")
        ofBook = intent.getStringExtra("ofBook")
        userFlag = intent.getIntExtra("userFlag", 0)
        stFlag = intent.getIntExtra("stFlag", 0)
        Log.e("goodsName", ">>>$goodsName")
    }

    private fun initView() {
        findViewById<LinearLayout>(R.id.ll_2).visibility = View.VISIBLE
        goodsName?.let {
            findViewById<TextView>(R.id.tv_title).text = it
        }
    }

    private fun initListener() {
        findViewById<LinearLayout>(R.id.iv_back).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_vip).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_buy).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_net).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_correct_sound_record).setOnClickListener(this)
    }

    private fun initData() {
        viewModel = ViewModelProvider(this).get(CourseDetailV2ViewModel::class.java)
        //loading
        viewModel.uiState.isLoading().observe(this) {
            val loading_frame_layout = findViewById<LoadingLayout>(R.id.loading)
            if (it.isLoading()) {
                loading_frame_layout.showLoading()
            } else {
                loading_frame_layout.removeStateView()
            }
            findViewById<RelativeLayout>(R.id.rl_net).visibility =
                if (it.isFailure()) View.VISIBLE else View.GONE
            findViewById<LinearLayout>(R.id.ll_2).visibility =
                if (it.isFailure()) View.GONE else View.VISIBLE
        }
        // A null detail is ignored; each non-null one resets prices and rebuilds every tab.
        viewModel.uiState.aiDetail.observe(this) {
            if (it != null) {
                setMoneyTxt(it)
                setTabLayout(it)
            }
        }
        // One instance shared by all Alipay results from this observer; its mHandler receives
        // messages tagged SDK_PAY_FLAG.
        val utils = ZfbPayUtils()
        viewModel.uiState.apyBean.observe(this) { payBean ->
            if (payBean.code == 200) {
                SPUtils.setParam(this, "course", "1")
                // priceType is whatever the popup holds when the reply arrives: 1 sends a WeChat
                // request if Utils.isWx passes, 4 starts Alipay if Utils.isZfb passes, any other
                // value sends nothing.
                when (priceType) {
                    1 -> {
                        if (Utils.isWx(this)) {
                            startWechatPay(payBean.data.params)
                        }
                    }

                    4 -> {
                        if (Utils.isZfb(this)) {
                            // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new
                            // thread and posts its result to the handler instead of touching
                            // views.
                            val payRunnable = Runnable {
                                val authInfo = PayTask(this).payV2(payBean.data.params.aliPay, true)
                                Log.i("msp", authInfo.toString())
                                val msg = Message()
                                msg.what = SDK_PAY_FLAG
                                msg.obj = authInfo
                                utils.mHandler.sendMessage(msg)
                            }
                            val payThread = Thread(payRunnable)
                            payThread.start()
                        }
                    }
                }
                // Reached only on code 200; on any other code the popup stays open and the server
                // message is toasted.
                popupWindow!!.dismiss()
            } else {
                ToastUtils.showToast(this, payBean.message)
            }
        }
    }

    /**
     * Message.what for Alipay results sent to ZfbPayUtils' handler.
     */
    private val SDK_PAY_FLAG = 1

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }

            R.id.rl_buy -> {
                // No order can be built without a goodId, so the purchase stops here with a toast.
                if (goodId == -1) {
                    ToastUtils.showToast("未获取到 goodId")
                    return
                }
                // Logs an analytics event picked by goodId; ids not listed log nothing but still
                // open the pay popup.
                when (goodId) {
                    2 -> {
                        NetUtils.setUmeng(this, "one_two_buy")
                    }

                    1 -> {
                        NetUtils.setUmeng(this, "one_buy_num")
                    }

                    8 -> {
                        NetUtils.setUmeng(this, "two_buy")
                    }

                    14 -> {
                        NetUtils.setUmeng(this, "three_buy")
                    }

                    10 -> {
                        NetUtils.setUmeng(this, "zero_buy")
                    }

                    13 -> {
                        NetUtils.setUmeng(this, "zi_ran_buy")
                    }
                }
                setBuyConstant()
            }

            R.id.rl_vip -> {
                val intent = Intent(this, VipActivity::class.java)
                intent.putExtra("vipGoodsGroup", "2")
                startActivity(intent)
            }

            R.id.rl_net ->{
                // Same reload as the EventBus handlers; the loading observer hides rl_net again
                // unless the reload fails too.
                viewModel.handlerAction(CourseDetailV2UiAction.Retry)
            }
            R.id.tv_correct_sound_record ->{
                startActivity(Intent(this, CorrectSoundRecordActivity::class.java))
            }
        }
    }

    private fun setBuyConstant() {
        // Stores the course name in AppConstants and in preferences before the popup opens, so the
        // StartEvent handler can test it later.
        AppConstants.courseName = goodsName
        SPUtils.setParam("click_pay_name", goodsName)
        showTime()
    }

    /**
     *  vip 和 金额 和 已购买
     */
    private fun setMoneyTxt(aiDetail: AiDetailBean) {
        // buyFlag 1 means bought and hides the buy bar; a null detail or flag counts as not
        // bought.
        val flag = aiDetail.detail?.buyFlag?.equals(1) ?: false
        findViewById<LinearLayout>(R.id.ll_buy).visibility =
            if (flag) View.GONE else View.VISIBLE
        // Values pass through toString(), so a null field shows as the text "null".
        findViewById<TextView>(R.id.tv_vip).text = aiDetail.cxText.toString()
        findViewById<TextView>(R.id.tv_vip_price).text = aiDetail.cxPrice.toString()
        findViewById<TextView>(R.id.tv_jianqu).text = aiDetail.cxOriginalPrice.toString()
        // Adds strike-through to the existing paint flags.
        findViewById<TextView>(R.id.tv_jianqu).paint.flags =
            findViewById<TextView>(R.id.tv_jianqu).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        findViewById<TextView>(R.id.tv_price).text = aiDetail.detail?.coursePrice.toString()
    }

    private fun setTabLayout(aiDetailBean: AiDetailBean) {
        // Titles line up with adapter positions: index 0 is the intro tab and index i is
        // courseList[i - 1], so 3 courses give 4 titles.
        val titleArray = ArrayList<String>()
        titleArray.add("详情")
        val courseList = aiDetailBean.courseList
        for (courseInfo in courseList) {
            titleArray.add(courseInfo.detail?.courseName.toString())
        }
        // Old mediator and listeners are removed first, since this method runs again for every new
        // detail.
        attachedMediator?.detach()
        findViewById<TabLayout>(R.id.tl_lesson).clearOnTabSelectedListeners()
        findViewById<ViewPager2>(R.id.vp_page).adapter = TabPagerAdapter(this, aiDetailBean, titleArray)
        // Keeps every lesson page alive next to the current one: 4 titles give a limit of 3, and
        // with only the intro tab it stays 1 because ViewPager2 rejects 0.
        findViewById<ViewPager2>(R.id.vp_page).offscreenPageLimit = maxOf(1, titleArray.size - 1)
        // Swiping is off, so pages change only through tab taps.
        findViewById<ViewPager2>(R.id.vp_page).isUserInputEnabled = false
        val tabLayout = findViewById<TabLayout>(R.id.tl_lesson)
        // autoRefresh false means later adapter changes don't repopulate the tabs; smoothScroll
        // false makes a tab tap jump straight to its page.
        val tabLayoutMediator = TabLayoutMediator(
            tabLayout,
            findViewById(R.id.vp_page),
            false,
            false
        ) { tab, position ->
            tab.text = titleArray[position]
        }
        tabLayoutMediator.attach()
        attachedMediator = tabLayoutMediator
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                changeTabTextView(tab, true)
                // Position 0 is reported with the intro title; other tabs send their index as a
                // string, for example "2" for the second lesson.
                val ofId = if (tab?.position == 0) "详情" else tab?.position.toString()
                NetUtils.setUmengAiCategory(ofBook, viewModel.aiCourseId.toString(), ofId)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                changeTabTextView(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
        // Selected after the listener is added so the restored tab is bolded and logged; an index
        // past the last tab returns null and nothing is selected.
        val tab = tabLayout.getTabAt(defaultSelectedIndex)
        tab?.select()
    }

    /**
     * Rebuilds the tab text from its current string, trimmed of spaces and control characters at
     * both ends, with a bold or normal span over the whole text.
     */
    private fun changeTabTextView(tab: TabLayout.Tab?, isBold: Boolean) {
        if (tab != null) {
            tab.text?.let {
                if (isBold) {
                    val spannableString = SpannableString(it.toString().trim { ch -> ch <= ' ' })
                    val styleSpan = StyleSpan(Typeface.BOLD)
                    spannableString.setSpan(
                        styleSpan,
                        0,
                        spannableString.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    tab.text = spannableString
                } else {
                    val spannableString = SpannableString(it.toString().trim { ch -> ch <= ' ' })
                    val styleSpan = StyleSpan(Typeface.NORMAL)
                    spannableString.setSpan(
                        styleSpan,
                        0,
                        spannableString.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    tab.text = spannableString
                }
            }
        }
    }

    /**
     * Fills a WeChat PayReq from the server's ParamsBean and passes it to the WeChat app through
     * sendReq, using the same app id for registerApp and the request.
     */
    private fun startWechatPay(payBean: ParamsBean) {
        SPUtils.setParam("course", "1")
        val api: IWXAPI = WXAPIFactory.createWXAPI(this, null)
        api.registerApp("YOUR_WECHAT_APP_ID")
        val request = PayReq()
        request.appId = "YOUR_WECHAT_APP_ID"
        request.partnerId = payBean.partnerId
        request.prepayId = payBean.prepayId
        request.packageValue = payBean.packageX
        request.nonceStr = payBean.nonceStr
        request.timeStamp = payBean.timeStamp
        request.sign = payBean.sign
        api.sendReq(request)
    }

    /**
     * Holds the latest pay popup; each showTime replaces it, and the close icon and successful pay
     * reply dismiss it.
     */
    var popupWindow: PopupWindow? = null
    private fun showTime() {
        val inflate = LayoutInflater.from(this).inflate(R.layout.zfb_layout, null, false)
        // Full-screen and focusable, with a background and outside touch enabled, anchored below
        // R.id.view.
        popupWindow = PopupWindow(
            inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        popupWindow!!.isFocusable = true //获取焦点
        popupWindow!!.setBackgroundDrawable(BitmapDrawable())
        popupWindow!!.isOutsideTouchable = true
        popupWindow!!.isClippingEnabled = false
        popupWindow!!.isTouchable = true
        popupWindow!!.showAsDropDown(findViewById(R.id.view), 0, 0, Gravity.TOP)
        val iv_x = inflate.findViewById<ImageView>(R.id.iv_x)
        val tv_price = inflate.findViewById<TextView>(R.id.tv_price)
        val tv_yes = inflate.findViewById<TextView>(R.id.tv_yes)
        val ll_wx = inflate.findViewById<RelativeLayout>(R.id.ll_wx)
        val ll_zfb = inflate.findViewById<RelativeLayout>(R.id.ll_zfb)

        // Copies the price already shown on the activity's own tv_price into the popup's tv_price.
        tv_price.text = findViewById<TextView>(R.id.tv_price).text.toString()

        val iv_wx_check = inflate.findViewById<ImageView>(R.id.iv_wx_check)
        val iv_zfb_check = inflate.findViewById<ImageView>(R.id.iv_zfb_check)
        iv_x.setOnClickListener { popupWindow!!.dismiss() }
        ll_wx.setOnClickListener {
            // Only records the channel and swaps the two check icons; priceType keeps its value
            // across popups.
            priceType = 1
            iv_wx_check.setImageResource(R.mipmap.zf)
            iv_zfb_check.setImageResource(R.mipmap.tuo_yuan)
        }
        ll_zfb.setOnClickListener {
            priceType = 4
            iv_zfb_check.setImageResource(R.mipmap.zf)
            iv_wx_check.setImageResource(R.mipmap.tuo_yuan)
        }
        // Sends OrderNewPay with goodId, a fixed 1 and the chosen priceType; the popup stays open
        // until the apyBean observer sees code 200.
        tv_yes.setOnClickListener {
            viewModel.handlerAction(
                CourseDetailV2UiAction.OrderNewPay(
                    goodId,
                    1,
                    priceType
                )
            )
        }
    }
    /**
     * Pay channel: 1 for WeChat (default) or 4 for Alipay, matching the branches in the apyBean
     * observer.
     */
    var priceType = 1
}
