/*
 * Shows a course's catalog as one scrolling list and routes each tapped entry either to a detail
 * screen or, through a task detail request, straight into the matching practice screen. The
 * catalog list comes in through the fragment arguments and is flattened once in onCreate into
 * tempCatalogList. The adapters built in initData all read that same list. A content tap that
 * holds exactly one task child asks CourseTitleDetailViewModel for task detail; intent() observes
 * that model's data and picks the activity to open from its taskType. The retry row repeats that
 * request for the remembered catalog.
 */
package com.norbedex.english.ui.fragment.course

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.norbedex.english.R
import com.norbedex.english.bean.Catalog
import com.norbedex.english.bean.Ques
import com.norbedex.english.bean.QuesResult
import com.norbedex.english.event.TestsEvent
import com.norbedex.english.ui.activity.CorrectSoundActivity
import com.norbedex.english.ui.activity.PracticeResultActivity
import com.norbedex.english.ui.activity.PracticeTopicActivity
import com.norbedex.english.ui.activity.RichTextActivity
import com.norbedex.english.ui.activity.VideosActivity2
import com.norbedex.english.ui.activity.course.CourseTitleDetailActivity
import com.norbedex.english.ui.adapter.CourseAuditionContentAdapter
import com.norbedex.english.ui.adapter.CourseAuditionContentFreeAdapter
import com.norbedex.english.ui.adapter.CourseAuditionFilterTitleAdapter
import com.norbedex.english.ui.adapter.CourseAuditionTitleAdapter
import com.norbedex.english.ui.view.LoadingLayout
import com.norbedex.english.utils.NetUtils
import com.norbedex.english.utils.ToastUtils
import com.norbedex.english.viewmodel.CourseTitleDetailUiAction
import com.norbedex.english.viewmodel.CourseTitleDetailViewModel
import com.norbedex.english.viewmodel.CourseUiAction
import com.norbedex.english.viewmodel.CourseViewModel
import kotlin.jvm.JvmStatic
import org.apache.commons.lang3.ObjectUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A simple [Fragment] subclass.
 * Use the [CourseTitleFragment2.newInstance] factory method to
 * create an instance of this fragment.
 */
class CourseTitleFragment2 : Fragment(), View.OnClickListener {
    /**
     * Scoped to this fragment and only used here to send Retry from the network row.
     */
    private lateinit var courseViewModel: CourseViewModel
    /**
     * Drives both the loading overlay and the task detail data that intent() turns into a screen
     * launch.
     */
    private lateinit var courseTitleDetailViewModel: CourseTitleDetailViewModel
    /**
     * Only 0 adds the free preview section in initData. It is also passed to the content adapter
     * and to the detail activity.
     */
    private var buyFlag: Int? = 0
    private var courseName: String? = null
    private var courseIndex: String? = null
    /**
     * The catalog as passed in, unflattened. Its size is given to the filter title adapter as the
     * overall count.
     */
    private var catalogList: ArrayList<Catalog>? = null
    private var goodsName: String? = null
    private var ofBook: String? = null
    /**
     * Starts as the same list as catalogList, but filterList replaces it with a new flattened
     * list. The filter and content adapters share this list, so changing its contents changes
     * both.
     */
    private var tempCatalogList: MutableList<Catalog>? = null

    companion object {
        @JvmStatic
        fun newInstance(
            buyFlag: Int,
            courseName: String?,
            courseIndex: String?,
            list: ArrayList<Catalog>?,
            goodsName: String,
            ofBook: String
        ): CourseTitleFragment2 = CourseTitleFragment2().apply {
            // These keys must match the ones read back in onCreate. A missing buyFlag reads as 0.
            arguments = Bundle().apply {
                putInt("buyFlag", buyFlag)
                putString("courseName", courseName)
                putString("courseIndex", courseIndex)
                putParcelableArrayList("list", list)
                putString("goodsName", goodsName)
                putString("ofBook", ofBook)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration needs at least one @Subscribe method on this class, which onMessageEvent
        // provides.
        EventBus.getDefault().register(this)
        arguments?.let {
            buyFlag = it.getInt("buyFlag", 0)
            courseName = it.getString("courseName")
            courseIndex = it.getString("courseIndex")
            catalogList = it.getParcelableArrayList<Catalog>("list")
            goodsName = arguments?.getString("goodsName")
            ofBook = arguments?.getString("ofBook")
            // filterList reads this field and then replaces it, so it must be set first.
            tempCatalogList = catalogList
            filterList()
        }
        //实例化viewModel
        courseViewModel = ViewModelProvider(this).get(CourseViewModel::class.java)
        courseTitleDetailViewModel =
            ViewModelProvider(this).get(CourseTitleDetailViewModel::class.java)
    }

    /**
     * Keeps entries with sumDepth 1 or 2 as they are. A sumDepth 3 entry is marked as a title and
     * followed directly by its children. Entries with a null sumDepth or any other depth are
     * dropped. For example, depths [1, 3(a, b), 4] give [1, 3, a, b]. isTitle is set on the shared
     * Catalog object, so the entry in catalogList is marked as well.
     */
    private fun filterList() {
        val newList = mutableListOf<Catalog>()
        tempCatalogList?.forEach { catalog ->
            if (catalog.sumDepth == null || catalog.sumDepth != 1) {
                if (catalog.sumDepth != null && catalog.sumDepth == 2) newList.add(catalog)
            } else newList.add(catalog)

            if (catalog.sumDepth == 3) {
                catalog.isTitle = true
                newList.add(catalog)
                catalog.childes?.let {
                    newList.addAll(it)
                }
            }
        }
        tempCatalogList = newList
    }

    /**
     * Only inflates the layout. Wiring waits for onViewCreated, because the later steps look views
     * up with requireView().
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_course_title2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NetUtils.setUmeng(requireContext(), "curriculum_detail")
        initClick()
        // The loading observer and the data observer are both attached here, on
        // viewLifecycleOwner, so they are dropped when the view is destroyed.
        initData()
    }

    private fun initClick() {
        requireView().findViewById<RelativeLayout>(R.id.rl_net).setOnClickListener(this)
    }

    /**
     * Set only when a catalog with a single task child is tapped, so the retry path can index
     * childes[0] safely.
     */
    private var lastClickCatalog: Catalog? = null

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_net -> {
                // Retry goes to courseViewModel, and the last task detail request is repeated on
                // courseTitleDetailViewModel, whose loading state is shown here.
                courseViewModel.handleAction(CourseUiAction.Retry)
                lastClickCatalog?.let { catalog ->
                    courseTitleDetailViewModel.handleAction(
                        CourseTitleDetailUiAction.GetTaskDetailInfo(
                            catalog.childes!![0].catalogInfo.toString()
                        )
                    )
                }
            }
        }
    }

    private fun initData() {
        // A non-empty message is shown whether or not loading is still in progress.
        courseTitleDetailViewModel.uiState.isLoading.observe(viewLifecycleOwner) {
            if (it.isLoading) {
                requireView().findViewById<LoadingLayout>(R.id.loading).showLoading()
            } else {
                requireView().findViewById<LoadingLayout>(R.id.loading).removeStateView()
            }
            if (it.message.isNotEmpty()) {
                ToastUtils.showToast(it.message)
            }
        }
        intent()
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val concatAdapter = ConcatAdapter()
        var freeOffset = 0
        when (buyFlag) {
            0 -> {
                // With buyFlag 0, lists only catalogs whose isFree is exactly 1. A null or empty
                // result adds no free section, and freeOffset stays 0.
                val freeList = tempCatalogList?.filter {
                    ObjectUtils.isNotEmpty(it.isFree) && it.isFree == 1
                }
                if (ObjectUtils.isNotEmpty(freeList)) {
                    // Counts the header row from CourseAuditionTitleAdapter plus one row per free
                    // item. For example, 3 free items give an offset of 4.
                    freeOffset = freeList!!.size + 1
                    concatAdapter.addAdapter(CourseAuditionTitleAdapter())
                    concatAdapter.addAdapter(CourseAuditionContentFreeAdapter(freeList!!.toList()) { _, catalog ->
                        umeng(catalog)
                        val intent = Intent(requireActivity(), CourseTitleDetailActivity::class.java)
                        intent.putExtra("courseName", courseName)
                        intent.putExtra("catalog", catalog)
                        intent.putExtra("ofBook", ofBook)
                        startActivity(intent)
                    })
                }
            }
        }
        var contentAdapter: CourseAuditionContentAdapter? = null
        // Inside this block, catalogList means the flattened tempCatalogList, while
        // this.catalogList is the original argument list.
        tempCatalogList?.let { catalogList ->
            concatAdapter.addAdapter(CourseAuditionFilterTitleAdapter(this.catalogList?.size,
                catalogList) { _, list ->
                catalogList.clear()
                catalogList.addAll(list)
                contentAdapter?.notifyDataSetChanged()
            })

            contentAdapter =
                CourseAuditionContentAdapter(
                    list = catalogList,
                    buyFlag
                ) { position, catalog ->
                    umeng(catalog)
                    //点击并且仅有一个任务
                    if (catalog.childes != null && catalog.childes!!.isNotEmpty() && catalog.childes!!.size <= 1 && catalog.childes!![0].catalogType == "task") {
                        lastClickCatalog = catalog
                        courseTitleDetailViewModel.handleAction(
                            CourseTitleDetailUiAction.GetTaskDetailInfo(
                                catalog.childes!![0].catalogInfo.toString()
                            )
                        )
                    } else {
                        val intent = Intent(requireActivity(), CourseTitleDetailActivity::class.java)
                        intent.putExtra("courseName", courseName)
                        intent.putExtra("catalog", catalog)
                        intent.putExtra("ofBook", ofBook)
                        intent.putExtra("buyFlag", buyFlag)
                        startActivity(intent)
                        lastClickPosition = position
                    }
                }
            concatAdapter.addAdapter(contentAdapter!!)
        }
        // Scroll to the last finished item
        var lastClickPosition = 0
        tempCatalogList?.let {
            // Walks from the end to find the last catalog with finishFlag 2. After previous(),
            // nextIndex() is that element's own index, so for a list of 10 where index 7 is the
            // last finished, the result is 7. If none is found, the value stays 0.
            val iterator = it.listIterator(it.size)
            while (iterator.hasPrevious()) {
                val c = iterator.previous()
                if (c.finishFlag != null && c.finishFlag == 2) {
                    lastClickPosition = iterator.nextIndex()
                    break
                }
            }
        }
        // Positions 0 to 5 leave the list at the top. Otherwise it scrolls one past the found
        // index plus any free rows in front, for example 7 becomes 8 when there are none.
        if (lastClickPosition > 5) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView)
                .scrollToPosition(lastClickPosition + 1 + freeOffset)
        }
        recyclerView.adapter = concatAdapter
    }

    private var lastClickPosition: Int = 0

    private fun intent() {
        // Runs each time the task detail data changes. A taskType other than pic, exer, woco or
        // interact opens nothing.
        courseTitleDetailViewModel.uiState.data.observe(viewLifecycleOwner) {
            when (it.taskType) {
                "pic" -> {
                    val intent = Intent(context, RichTextActivity::class.java)
                    // The whole current data value goes to the activity as ques. The catalog id
                    // comes from the view model's catalog, not from the tapped row.
                    intent.putExtra("ques", courseTitleDetailViewModel.uiState.data.value)
                    intent.putExtra(
                        "catalog_id",
                        courseTitleDetailViewModel.catalog?.catalogId
                    )
                    startActivity(intent)
                }

                "exer" -> {
                    Log.e("真题演练结果页", it.taskId.toString() + ">>>")
                    // Null or empty zhentiResultList means there are no stored answers, so the
                    // practice screen opens instead of the result screen.
                    if (ObjectUtils.isNotEmpty(it.zhentiResultList)) {
                        val intent = Intent(requireActivity(), PracticeResultActivity::class.java)
                        // The stored answers are converted into QuesResult entries for the result
                        // screen.
                        intent.putParcelableArrayListExtra("quesList", getQuesResultList(it.zhentiResultList))
                        intent.putExtra(
                            "catalog_id",
                            courseTitleDetailViewModel.catalog?.catalogId
                        )
                        intent.putExtra(
                            "question_type_key",
                            courseTitleDetailViewModel.uiState.data.value
                        )
                        startActivity(intent)
                    } else {
                        val intent = Intent(context, PracticeTopicActivity::class.java)
                        intent.putExtra(
                            "catalog_id",
                            courseTitleDetailViewModel.catalog?.catalogId
                        )
                        intent.putExtra(
                            "question_type_key",
                            courseTitleDetailViewModel.uiState.data.value
                        )
                        startActivity(intent)
                    }
                }

                "woco" -> {
                    val intent = Intent(context, CorrectSoundActivity::class.java)
                    intent.putExtra(
                        "catalog_id",
                        courseTitleDetailViewModel.catalog?.catalogId
                    )
                    intent.putExtra(
                        "question_type_key",
                        courseTitleDetailViewModel.uiState.data.value
                    )
                    startActivity(intent)
                }

                "interact" -> {
                    val intent = Intent(context, VideosActivity2::class.java)
                    intent.putExtra(
                        "catalog_id",
                        courseTitleDetailViewModel.catalog?.catalogId
                    )
                    intent.putExtra(
                        "question_type_key",
                        courseTitleDetailViewModel.uiState.data.value
                    )
                    // ofBook goes through toString, so a null value arrives as the text "null".
                    intent.putExtra(
                        "ofBook",
                        courseTitleDetailViewModel.ofBook.toString()
                    )
                    intent.putExtra(
                        "catalogName",
                        courseTitleDetailViewModel.catalog?.catalogName
                    )
                    intent.putExtra(
                        "catalogDeputyName",
                        courseTitleDetailViewModel.catalog?.catalogDeputyName
                    )
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Turns each stored answer into a QuesResult, one entry per element and in the same order.
     * Every entry is typed radio. A null element still adds an entry: its id and correctness
     * fields become "null", and its answer and ques are null. A null or empty input returns an
     * empty list.
     */
    private fun getQuesResultList(zhentiResultList: List<Ques?>?): ArrayList<QuesResult> {
        val list = ArrayList<QuesResult>()
        zhentiResultList?.let {
            for (ques in it) {
                val quesResult = QuesResult(
                    quesId = ques?.quesId.toString(),
                    isTrue = ques?.resultFlag.toString(),
                    quesResult = ques?.userAnswer,
                    quesType = "radio",
                    ques = ques
                )
                list.add(quesResult)
            }
        }
        return list
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters when the view is destroyed, while registration happens in onCreate.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Passes goodsName and the tapped catalog's name, deputy name and type to
     * NetUtils.setUmengAiLesson. Both the free adapter and the content adapter call it on each
     * tap, before navigating.
     */
    private fun umeng(catalog: Catalog) {
        catalog.let {
            NetUtils.setUmengAiLesson(
                goodsName,
                it.catalogName,
                it.catalogDeputyName,
                it.catalogType
            )
        }
    }

    /**
     * Delivered on the main thread. The body does nothing with the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(testsEvent: TestsEvent) {
    }
}
