/*
 * Home screen showing the chosen book's course list with paged loading, learner stats, and links
 * to review, book choice and each course. initData drives a chain through HomeViewModel.
 * GetBookResource yields chooseBook, whose observer requests GetUserData; the user-data observer
 * saves stats and requests a GetCourseList page. Each page goes into listAll through setData, and
 * courseIndex marks where the next page starts. HomeEvent reloads the screen for a changed book or
 * updates one course's stars, LoginEvent opens the login screen, and course clicks route by
 * needVip, a stored vip value and courseType.
 */
package com.norbedex.english.ui.fragment

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.androidkun.PullToRefreshRecyclerView
import com.androidkun.callback.PullToRefreshListener
import com.norbedex.english.R
import com.norbedex.english.bean.CourseBean.DataBean.ListBean
import com.norbedex.english.event.HomeEvent
import com.norbedex.english.event.LoginEvent
import com.norbedex.english.event.MineEvent
import com.norbedex.english.ui.activity.CourseActivity
import com.norbedex.english.ui.activity.FuXiActivity
import com.norbedex.english.ui.activity.lesson.LessonActivity
import com.norbedex.english.ui.activity.test.TestActivity
import com.norbedex.english.ui.activity.test.TestVipActivity
import com.norbedex.english.ui.adapter.lesson.CourseAdapter
import com.norbedex.english.ui.mine.LoginActivity
import com.norbedex.english.ui.view.LoadingLayout
import com.norbedex.english.ui.view.RecyclerViewFastScroller
import com.norbedex.english.ui.view.WrapContentLinearLayoutManager
import com.norbedex.english.utils.ActivityUtil
import com.norbedex.english.utils.DeviceUtil
import com.norbedex.english.utils.DialogUtils
import com.norbedex.english.utils.SPUtils
import com.norbedex.english.utils.ToastUtils
import com.norbedex.english.utils.spreadfun.attach
import com.norbedex.english.utils.spreadfun.loadGif
import com.norbedex.english.viewmodel.HomeUiAction.GetBookResource
import com.norbedex.english.viewmodel.HomeUiAction.GetCourseList
import com.norbedex.english.viewmodel.HomeUiAction.GetFirstStars
import com.norbedex.english.viewmodel.HomeUiAction.GetUserData
import com.norbedex.english.viewmodel.HomeUiAction.ResetLoginTimeout
import com.norbedex.english.viewmodel.HomeUiAction.SaveFirstStars
import com.norbedex.english.viewmodel.HomeUiAction.SaveUserData
import com.norbedex.english.viewmodel.HomeViewModel
import com.google.gson.Gson

import org.apache.commons.lang3.ObjectUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A simple [Fragment] subclass.
 * Use the [HomeFragment2.newInstance] factory method to
 * create an instance of this fragment.
 */
class HomeFragment2 : Fragment(), View.OnClickListener, PullToRefreshListener,
    CourseAdapter.OnItemClickListener {

    /**
     * Replaced whenever a first page arrives or a pad changes configuration with data loaded;
     * cleared to null on a book change.
     */
    private var adapter: CourseAdapter? = null
    private var param1: String? = null

    private lateinit var homeViewModel: HomeViewModel

    /**
     * Stars from the latest HomeEvent update; onResume uses it to decide on the acclaim dialog.
     */
    private var stars = 0

    /**
     * Current book id as text. It stays empty until the first chooseBook emission, which therefore
     * always passes the duplicate check.
     */
    private var chooseBook: String = ""

    /**
     * Page size sent with every GetCourseList request.
     */
    private val SIZE = 50
    /**
     * Paging cursor: 0 means no page has been loaded. After each page it takes that page's
     * maxCourseIndex and becomes the start of the next request.
     */
    private var courseIndex = 0

    /**
     * All loaded courses across pages, in order; onItemClick reads rows from it by position.
     */
    private var listAll: MutableList<ListBean> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
        }
        // The HomeViewModel is scoped to this fragment, and initData and the handlers send it
        // actions.
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // EventBus rejects a second registration, and unregister happens only in onDestroy, so a
        // recreated view must not register again.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        initView()
        initData()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // On pads, the adapter is rebuilt over the existing listAll after a configuration change.
        // Nothing happens before any course has loaded.
        if (DeviceUtil.isPad() && ObjectUtils.isNotEmpty(listAll)) {
            adapter = CourseAdapter(requireContext(), listAll, null, 0, null)
            adapter?.setOnItemClickListener(this)
            requireView().findViewById<PullToRefreshRecyclerView>(R.id.rl_list).setAdapter(adapter)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isAdded) return
        // The acclaim dialog appears only when firstStars is true and the latest star update
        // exceeded 2; SaveFirstStars(false) then stores false for the flag.
        homeViewModel.handleAction(GetFirstStars)
        if (homeViewModel.homeUiState.firstStars.value == true && stars > 2) {
            DialogUtils.showDialogAcclaim(activity, "stars")
            homeViewModel.handleAction(SaveFirstStars(false))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The encouragement dialog from the encourageDialog observer is dismissed together with
        // the view.
        dialog?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initView() {
        val iv = requireView().findViewById<ImageView>(R.id.iv_bg)
        iv.loadGif(R.mipmap.home_bg_new, lifecycle)
        val wrapContentLinearLayoutManager = WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<PullToRefreshRecyclerView>(R.id.rl_list).layoutManager = wrapContentLinearLayoutManager
        adapter?.let { requireView().findViewById<PullToRefreshRecyclerView>(R.id.rl_list).adapter = it }
        requireView().findViewById<PullToRefreshRecyclerView>(R.id.rl_list).setPullRefreshEnabled(false)
        requireView().findViewById<PullToRefreshRecyclerView>(R.id.rl_list).setLoadingMoreEnabled(true)

        requireView().findViewById<PullToRefreshRecyclerView>(R.id.rl_list).displayLastRefreshTime(true)
        requireView().findViewById<PullToRefreshRecyclerView>(R.id.rl_list).setPullToRefreshListener(this)

        requireView().findViewById<RelativeLayout>(R.id.rl_book).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_fu_xi).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_net).setOnClickListener(this)

        val fastScroller = requireView().findViewById<RecyclerViewFastScroller>(R.id.fastScroller)
        val mRecyclerView = requireView().findViewById<PullToRefreshRecyclerView>(R.id.rl_list)
        fastScroller.attach(mRecyclerView)
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_fu_xi -> startActivity(Intent(requireContext(), FuXiActivity::class.java))
            R.id.rl_book -> startActivity(Intent(requireContext(), CourseActivity::class.java))
            // rl_net is the error panel; tapping it requests user data for the current book, which
            // restarts the chain down to the course list.
            R.id.rl_net -> homeViewModel.handleAction(GetUserData(chooseBook))
        }
    }

    /**
     * Out-of-range positions are ignored. needVip 0 always opens the course. needVip 1 opens
     * TestVipActivity in try mode when vip is "0" and this book has no stored zuoguo value,
     * otherwise the course. needVip 2 with vip "0" opens TestVipActivity in noTry mode, otherwise
     * the course. Other values do nothing.
     */
    override fun onItemClick(pos: Int, isOpen: String?) {
        if (listAll.size <= pos)  return
        val bean = listAll[pos]
        Log.e(">>>", ">>>" + Gson().toJson(bean))
        when (bean.needVip) {
            0 -> inZhen(bean, pos, isOpen)

            1 -> {
                if (SPUtils.getParam(requireContext(), "vip", "").toString() == "0") {
                    if (SPUtils.getParam(requireContext(), "zuoguo$chooseBook", "").toString() == "") {
                        val intent1 = Intent(requireContext(), TestVipActivity::class.java)
                        intent1.putExtra("try", "try")
                        intent1.putExtra("courseId", bean.courseId.toString())
                        intent1.putExtra("courseIndex", bean.courseIndex.toString())
                        intent1.putExtra("start", bean.stars)
                        intent1.putExtra("position", isOpen)
                        intent1.putExtra("title", isOpen)
                        startActivity(intent1)
                    } else {
                        inZhen(bean, pos, isOpen)
                    }
                } else {
                    inZhen(bean, pos, isOpen)
                }
            }

            2 -> {
                if (SPUtils.getParam("vip", "") == "0") {
                    val intent = Intent(requireContext(), TestVipActivity::class.java)
                    intent.putExtra("try", "noTry")
                    intent.putExtra("title", bean.courseName)
                    startActivity(intent)
                } else {
                    inZhen(bean, pos, isOpen)
                }
            }
        }
    }

    /**
     * courseType 2 opens TestActivity with position and title both taken from isOpen; any other
     * type opens LessonActivity with only the course id, index and stars.
     */
    private fun inZhen(
        bean: ListBean,
        pos: Int,
        isOpen: String?
    ) {
        if (bean.courseType == 2) {
            val intent = Intent(requireContext(), TestActivity::class.java)
            intent.putExtra("courseId", bean.courseId.toString())
            intent.putExtra("courseIndex", bean.courseIndex.toString())
            intent.putExtra("start", bean.stars)
            intent.putExtra("position", isOpen)
            intent.putExtra("title", isOpen)
            startActivity(intent)
        } else {
            val intent = Intent(requireContext(), LessonActivity::class.java)
            intent.putExtra("courseId", bean.courseId.toString())
            intent.putExtra("courseIndex", bean.courseIndex.toString())
            intent.putExtra("start", bean.stars)
            startActivity(intent)
        }
    }

    /**
     * Kept so onDestroyView can dismiss whatever encouragement dialog is showing.
     */
    private var dialog: AlertDialog? = null


    /**
     * Requests the next SIZE-item page starting at courseIndex; the reply arrives in the
     * courseData observer.
     */
    override fun onLoadMore() {
        homeViewModel.homeUiState.netError.value!!.isFailure
        homeViewModel.handleAction(GetCourseList(chooseBook, courseIndex.toString(), SIZE.toString(), "1"))
    }

    override fun onRefresh() {

    }

    /**
     * LiveData监听数据
     */
    private fun initData() {
        // Starts the load chain; the observers below each react to the previous step's result.
        homeViewModel.handleAction(GetBookResource)
        val chooseBookArray = resources.getStringArray(R.array.choose_book_array)
        homeViewModel.homeUiState.chooseBook.observe(viewLifecycleOwner) {
            // Once a book is set, re-emitting the same id is ignored, so only a changed book
            // triggers GetUserData. Ids "1" to "4" pick title entries 0 to 3, and any other id
            // shows "empty".
            if (chooseBook.isNotEmpty() && chooseBook == it) return@observe
            chooseBook = it
            // 选中书
            requireView().findViewById<TextView>(R.id.tv_title).text = when (it) {
                "1" -> chooseBookArray[0]
                "2" -> chooseBookArray[1]
                "3" -> chooseBookArray[2]
                "4" -> chooseBookArray[3]
                else -> "empty"
            }
            // 获取用户数据
            homeViewModel.handleAction(GetUserData(it))
        }
        val voiceTypeArray = resources.getStringArray(R.array.voice_type_array)
        homeViewModel.homeUiState.voiceType.observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.tv_us).text = if (it == "1") {
                voiceTypeArray[0]
            } else if (it == "2") {
                voiceTypeArray[1]
            } else "empty"
        }
        // The loading overlay follows userDataIsLoading while the fragment is attached; a null
        // value changes nothing.
        homeViewModel.homeUiState.userDataIsLoading.observe(viewLifecycleOwner) {
            if (isAdded) {
                if (it == true) {
                    requireView().findViewById<LoadingLayout>(R.id.ll_loading).showLoading()
                } else if (it == false) {
                    requireView().findViewById<LoadingLayout>(R.id.ll_loading).removeStateView()
                }
            }
        }

        homeViewModel.homeUiState.netError.observe(viewLifecycleOwner){
            // On failure load-more is ended. A failed later page only shows a toast, while a
            // failed first page (courseIndex 0) swaps the list for the retry panel. Success shows
            // the list again.
            if (it.isFailure) {
                requireView().findViewById<PullToRefreshRecyclerView>(R.id.rl_list).setLoadMoreComplete()

                if (courseIndex != 0) {
                    ToastUtils.showToast(getString(R.string.net_err))
                    return@observe
                }
                requireView().findViewById<PullToRefreshRecyclerView>(R.id.rl_list).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.rl_net).visibility = View.VISIBLE

            } else {
                requireView().findViewById<PullToRefreshRecyclerView>(R.id.rl_list).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.rl_net).visibility = View.GONE
            }
        }
        homeViewModel.homeUiState.userData.observe(viewLifecycleOwner) {
            // Valid user data is saved, shown and cached in SPUtils. chooseBook is then taken from
            // the server's value, and the page at courseIndex is requested.
            if (ObjectUtils.isNotEmpty(it) && ObjectUtils.isNotEmpty(it.data)) {
                homeViewModel.handleAction(SaveUserData(it))
                requireView().findViewById<TextView>(R.id.tv_finish_all).text = it.data.chooseBookSumCourse.toString()
                requireView().findViewById<TextView>(R.id.tv_study_num).text = it.data.totalsDays.toString()
                requireView().findViewById<TextView>(R.id.tv_finish_num).text = it.data.totalsCourses.toString() + "/"
                SPUtils.setParam("sst", it.data.chooseBookSumCourse.toString())
                SPUtils.setParam("userbean", Gson().toJson(it))
                chooseBook = it.data.chooseBook.toString()
                homeViewModel.handleAction(GetCourseList(chooseBook, courseIndex.toString(), SIZE.toString(), "1"))
            }
        }

        homeViewModel.homeUiState.encourageDialog.observe(viewLifecycleOwner) {
            if (!ObjectUtils.isEmpty(activity) && isAdded) {
                if (it.isShow && isAdded)
                    dialog = DialogUtils.showJiLiDialog(requireContext(), it.encourageMsg)
            }
        }

        homeViewModel.homeUiState.courseData.observe(viewLifecycleOwner) {
            Log.e("json",  ">>>" + Gson().toJson(it))
            // An empty page after the first one ends paging by disabling load-more; an empty first
            // page changes nothing.
            if (it.data.list.isNullOrEmpty()) {
                if (courseIndex != 0) {
                    ToastUtils.showToast(requireContext(), "到底了~")
                    requireView().findViewById<PullToRefreshRecyclerView>(R.id.rl_list).setLoadMoreComplete()
                    requireView().findViewById<PullToRefreshRecyclerView>(R.id.rl_list).setLoadingMoreEnabled(false)
                }
            } else if (courseIndex == 0 || courseIndex != it.data.maxCourseIndex) {
                // A page whose maxCourseIndex already equals courseIndex was appended before.
                requireView().findViewById<PullToRefreshRecyclerView>(R.id.rl_list).setLoadMoreComplete()
                // For example, a first page with maxCourseIndex 50 sets courseIndex to 50, so the
                // next request starts at 50 and a repeat emission carrying 50 is skipped.
                setData(it.data.list, it.data.position)
                courseIndex = it.data.maxCourseIndex
            }
        }
        // Review flag "1" selects one background and any other value the other.
        homeViewModel.homeUiState.reviewFlag.observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.tv_fu_xi).setBackgroundResource(
                if (it == "1") R.mipmap.zhineng_dian
                else R.mipmap.zhineng_no
            )

        }
        // The timeout flag is reset before the user is sent to LoginActivity and the host activity
        // finishes.
        homeViewModel.homeUiState.loginTimeout.observe(viewLifecycleOwner) {
            if(it){
                homeViewModel.handleAction(ResetLoginTimeout)
            ToastUtils.showToast(requireContext(),"登录凭证失效")
            startActivity(Intent(requireContext(), LoginActivity::class.java))
            requireActivity().finish()
            }
        }
    }

    private fun setData(bean: List<ListBean>, position: Int) {
        // Taken before addAll so it refers to the list size before this page is appended. For
        // example, 50 loaded items give index 50, and a new 50-item page then makes the size 100.
        val index = listAll.size
        listAll.addAll(bean)
        // A first page gets a new adapter over listAll, scrolled to the position the server
        // supplied. Later pages share listAll with the adapter, so only the appended range from
        // index is notified, in a post to the list.
        if (courseIndex == 0) {
            adapter = CourseAdapter(requireContext(), listAll, null, 0, null)
            adapter?.setOnItemClickListener(this)
            requireView().findViewById<PullToRefreshRecyclerView>(R.id.rl_list).adapter = adapter
            requireView().findViewById<PullToRefreshRecyclerView>(R.id.rl_list).scrollToPosition(position)
        } else {
            requireView().findViewById<PullToRefreshRecyclerView>(R.id.rl_list)?.run {
                post {
                    // 刷新 adapter
                    this@HomeFragment2.adapter?.notifyItemRangeInserted(index, bean.size)
                    // 根据刷新后的 adapter 数量去判断 ，再去设置 加载完成
                    val lastItemCount = this@HomeFragment2.adapter?.itemCount?:0
                    // Load-more is marked complete only if the adapter reports at least one item.
                    if (lastItemCount > 0){
                        setLoadMoreComplete()
                    }

                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        // After LoginActivity starts, every other activity except login is removed through
        // ActivityUtil.
        startActivity(Intent(requireContext(), LoginActivity::class.java))
        ActivityUtil.getInstance().removeAllExceptLogin()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: HomeEvent) {
        Log.e("onMessageEvent", ">>>" + Gson().toJson(event))
        // An empty courseId means the book may have changed. The same book only re-requests
        // GetBookResource. A new book resets courseIndex, drops the adapter and listAll, and
        // re-enables load-more before reloading.
        if (event.courseId == "") {
            val newChooseBook = SPUtils.getParam(requireContext(), "chooseBook", "").toString()
            val isLoadedBook = chooseBook.isNotEmpty()
            if (isLoadedBook && chooseBook == newChooseBook) {
                homeViewModel.handleAction(GetBookResource)
                return
            }
            courseIndex = 0
            adapter = null
            listAll = mutableListOf()
            requireView().findViewById<PullToRefreshRecyclerView>(R.id.rl_list).setLoadingMoreEnabled(true)
            homeViewModel.handleAction(GetBookResource)
        } else {
            // 刷新当前页面的某个item的星标
            for (i in 0 until listAll.size) {
                if (listAll[i].courseId.toString() == event.courseId) {
                    listAll[i].stars = event.stars.toInt()
                    listAll[i].item = true
                } else {
                    listAll[i].item = false
                }
            }
            // A new observer is added on each such event. If the fragment is already resumed, the
            // replayed events refresh the adapter at once; otherwise the refresh waits until the
            // next resume.
            lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                        adapter?.notifyDataSetChanged()
                    }
                }
            })
            stars = event.stars.toInt()
            // MineEvent is posted sticky, so a subscriber registering later still receives it.
            EventBus.getDefault().postSticky(MineEvent())
        }
    }


    companion object {
        /**
         * Bundle key for the single string argument that newInstance writes and onCreate reads.
         */
        private const val ARG_PARAM1 = "param1"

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
