/*
 * Lists download records from the local database and lets the user pause, resume, re-download or
 * batch-delete them. initData builds a DownloadingAdapter with a row-action callback and a
 * check-change callback. It then observes a DAO query filtered by the state array, so every
 * database change resubmits the list. Row actions and deletions reach DownloadService through
 * startService intents carrying a taskId and a state extra; a re-download first asks
 * CourseTitleDetailViewModel for video info and builds a Catalog from the reply. Edit mode is
 * toggled through the public editItem and reset after a deletion through the clickDelete flag.
 */
package com.norbedex.english.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.downloader.AliDownloaderFactory
import com.norbedex.english.R
import com.norbedex.english.bean.Catalog
import com.norbedex.english.event.DownloadEditEvent
import com.norbedex.english.service.DownloadService
import com.norbedex.english.ui.adapter.DownloadingAdapter
import com.norbedex.english.utils.DisplayUtil
import com.norbedex.english.utils.db.DBManager
import com.norbedex.english.utils.spreadfun.formatFileSize
import com.norbedex.english.viewmodel.CourseTitleDetailUiAction
import com.norbedex.english.viewmodel.CourseTitleDetailViewModel
import org.greenrobot.eventbus.EventBus

/**
 * Bundle keys for the two string arguments that newInstance writes and onCreate reads back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [DownloadingFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class DownloadingFragment : Fragment(), View.OnClickListener {
    private var param1: String? = null
    private var param2: String? = null
    private var adapter: DownloadingAdapter? = null
    /**
     * Passed as varargs to queryDownloadByState, so only records whose download state is one of
     * these four values appear in the list.
     */
    private val state = intArrayOf(0, 1, 2, 4)
    /**
     * Set when a deletion starts. The next database emission, which reflects the removed rows,
     * then leaves edit mode and posts DownloadEditEvent once before clearing the flag.
     */
    private var clickDelete: Boolean = false
    private lateinit var courseTitleDetailViewModel: CourseTitleDetailViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }

        // Scoped to this fragment; initData's row callback uses it to fetch video details before a
        // re-download.
        courseTitleDetailViewModel =
            ViewModelProvider(this)[CourseTitleDetailViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_downloading, container, false)
    }

    /**
     * initView and initData both call requireView, so they can only run here, after the view
     * exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }


    private fun initView() {
        requireView().findViewById<CheckBox>(R.id.cb_all).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_delete).setOnClickListener(this)
    }

    /**
     * Handles the select-all checkbox and the delete button, the two views registered in initView.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cb_all -> {
                // The checkbox has already toggled when the click arrives, so isChecked is the new
                // state to apply to every row. itemChecked then recomputes the count and size
                // text.
                adapter?.selectAll(requireView().findViewById<CheckBox>(R.id.cb_all).isChecked)
                itemChecked()
            }

            R.id.tv_delete -> {
                clickDelete = true
                // Each checked entry gets its own worker thread. The map key is the task id, and
                // the value supplies the vid of the cached file.
                adapter?.checkMap?.filterValues { it.checked }?.forEach {
                    Thread {
                        val intent = Intent(context, DownloadService::class.java)
                        intent.putExtra("state", DownloadService.STATE_STOP)
                        intent.putExtra("taskId", it.key)
                        // startService can throw, for example when the fragment is detached or a
                        // background start is refused. runCatching drops that failure, so the file
                        // and database row are still removed.
                        kotlin.runCatching {
                            requireActivity().startService(intent)
                        }
                        // Removes the cached m3u8 output for this vid from DownloadService's
                        // download directory.
                        AliDownloaderFactory.deleteFile(
                            DownloadService.DOWN_VIDEO_PATH,
                            it.value.vid, "m3u8", 0
                        )
                        // Deleting the row makes the queryDownloadByState observer fire, and that
                        // observer sees clickDelete and finishes the edit-mode reset.
                        DBManager.db.downloadDao()
                            .deleteDownloadByTaskId(it.key)
                        // UI updates go back to the main thread; if the fragment has no activity
                        // by then, this step is skipped.
                        activity?.runOnUiThread {
                            adapter?.checkMap?.remove(it.key)
                            // The displayed list is emptied here, and the DAO observer resubmits
                            // the remaining records when the database emits.
                            adapter?.submitList(emptyList())
                            editItem(false)
                        }
                    }.start()
                }
            }
        }
    }


    private fun initData() {
        // The first lambda handles the action on a download row, and the second runs whenever a
        // row's checked state changes.
        adapter = DownloadingAdapter({ view, downloadBean ->
            val intent = Intent(context, DownloadService::class.java)
            intent.putExtra("taskId", downloadBean.taskId)
            // State 1 sends STATE_STOP and state 2 sends STATE_START for the same taskId. Any
            // other state requests fresh video info and then starts a new download.
            when (downloadBean.downloadState) {
                1 -> {
                    intent.putExtra("state", DownloadService.STATE_STOP)
                    kotlin.runCatching {
                        requireActivity().startService(intent)
                    }
                }

                2 -> {
                    intent.putExtra("state", DownloadService.STATE_START)
                    kotlin.runCatching {
                        requireActivity().startService(intent)
                    }
                }

                else -> if (downloadBean.taskId.contains("chapterId")) {
                    // Captured before the request because LiveData replays its current value to a
                    // newly added observer, and the identity check inside the observer must
                    // recognise that replay.
                    val old = courseTitleDetailViewModel.uiState.data!!.value
                    courseTitleDetailViewModel.handleAction(
                        CourseTitleDetailUiAction.GetVideoBean(
                            downloadBean.taskId
                        )
                    )
                    // Clearing the activity's observers first leaves only the latest tapped row's
                    // callback active, so tapping another row replaces the pending download
                    // target.
                    courseTitleDetailViewModel.uiState.data!!.removeObservers(requireActivity())
                    // The activity is the lifecycle owner, so this observer stays attached beyond
                    // this fragment's view until it is removed or the activity is destroyed.
                    courseTitleDetailViewModel.uiState.data!!.observe(requireActivity()) {
                        // The value left by an earlier row is skipped; only this row's result downloads.
                        if (it === old) return@observe
                        // The positional nulls fill unused Catalog fields. Video id, play auth,
                        // URL, cover and duration come from the encrypted video info; name, size
                        // and timestamp are kept from the record; downloadState starts at 1.
                        val catalog = Catalog(
                            null, downloadBean.taskId, downloadBean.catalogName, null, null, null,
                            null, null, null, null, null, null, null, null, false, null,
                            duration = it.interactTaskInfo?.encryptedVideoInfo?.duration,
                            fileSize = downloadBean.fileSize,
                            videoId = it.interactTaskInfo?.encryptedVideoInfo?.videoId,
                            playAuth = it.interactTaskInfo?.encryptedVideoInfo?.playAuth,
                            playUrl = it.interactTaskInfo?.encryptedVideoInfo?.playUrl,
                            coverURL = it.interactTaskInfo?.encryptedVideoInfo?.coverURL,
                            downloadState = 1,
                            timeStamp = downloadBean.timeStamp
                        )
                        val intent = Intent(context, DownloadService::class.java)
                        intent.putExtra("state", DownloadService.STATE_DOWNLOAD)
                        intent.putExtra("catalog", catalog)
                        intent.putExtra("courseName", downloadBean.courseName)
                        kotlin.runCatching {
                            requireActivity().startService(intent)
                        }
                    }
                } else {
                    // Follows the same capture, request, replace-observer sequence as the chapter
                    // branch, but with GetTaskDetailInfo.
                    val old = courseTitleDetailViewModel.uiState.data!!.value
                    courseTitleDetailViewModel.handleAction(
                        CourseTitleDetailUiAction.GetTaskDetailInfo(
                            downloadBean.taskId
                        )
                    )
                    courseTitleDetailViewModel.uiState.data!!.removeObservers(requireActivity())
                    courseTitleDetailViewModel.uiState.data!!.observe(requireActivity()) {
                        // The value left by an earlier row is skipped; only this row's result downloads.
                        if (it === old) return@observe
                        val catalog = Catalog(
                            null, downloadBean.taskId, downloadBean.catalogName, null, null, null,
                            null, null, null, null, null, null, null, null, false, null,
                            duration = it.interactTaskInfo?.encryptedVideoInfo?.duration,
                            fileSize = downloadBean.fileSize,
                            videoId = it.interactTaskInfo?.encryptedVideoInfo?.videoId,
                            playAuth = it.interactTaskInfo?.encryptedVideoInfo?.playAuth,
                            playUrl = it.interactTaskInfo?.encryptedVideoInfo?.playUrl,
                            coverURL = it.interactTaskInfo?.encryptedVideoInfo?.coverURL,
                            downloadState = 1,
                            timeStamp = downloadBean.timeStamp
                        )
                        val intent = Intent(context, DownloadService::class.java)
                        intent.putExtra("state", DownloadService.STATE_DOWNLOAD)
                        intent.putExtra("catalog", catalog)
                        intent.putExtra("courseName", downloadBean.courseName)
                        kotlin.runCatching {
                            requireActivity().startService(intent)
                        }
                    }
                }
            }
        }, {
            itemChecked()
        })
        // With the item animator removed, resubmitted lists, including the empty list set after a
        // deletion, redraw without change animations.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = null
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The spread operator passes the array as the state varargs. The view lifecycle is the
        // lifecycle owner.
        DBManager.db.downloadDao().queryDownloadByState(*state)
            .observe(viewLifecycleOwner) {
                // Select-all is disabled when the query returns null or no records.
                requireView().findViewById<CheckBox>(R.id.cb_all).isEnabled =
                    !(it == null || it.isEmpty())
                adapter?.submitList(it)
                // The rl_data panel is visible only when the list is null or empty, and hidden
                // otherwise.
                requireView().findViewById<RelativeLayout>(R.id.rl_data).visibility =
                    if (it == null || it.isEmpty()) View.VISIBLE else View.GONE
                if (clickDelete) {
                    clickDelete = false
                    editItem(false)
                    EventBus.getDefault().post(DownloadEditEvent())
                }
            }

    }


    /**
     * Returns early when the fragment is not attached, because the body needs requireView and
     * requireContext.
     */
    fun editItem(isEdit: Boolean) {
        if (!isAdded) return
        adapter?.editItem(isEdit)
        animShow(isEdit)

        // Leaving edit mode unticks select-all, resets the prompt text and disables the delete
        // button at half opacity. Entering edit mode keeps the existing selection text.
        if (!isEdit) {
            requireView().findViewById<CheckBox>(R.id.cb_all).isChecked = false
            requireView().findViewById<TextView>(R.id.tv_selected).text = "请选择要删除的视频"
            requireView().findViewById<TextView>(R.id.tv_delete).alpha = 0.5f
            requireView().findViewById<TextView>(R.id.tv_delete).isEnabled = false
        }
    }

    /**
     * Builds the selection summary from checkMap. For example, two checked rows of 10 MB and 5 MB
     * give count 2 and a size text for 15 MB; a null size counts as 0.
     */
    private fun itemChecked() {
        val checkd =
            adapter?.checkMap?.filterValues { it.checked }

        val count = checkd?.size ?: 0

        val fileSize = checkd?.values?.sumOf { it.size ?: 0L } ?: 0L


        // Ticked only when the checked count equals the list size. With no adapter, the count is
        // compared to null and the result is false; an empty list with nothing checked compares 0
        // to 0 and ticks it.
        requireView().findViewById<CheckBox>(R.id.cb_all).isChecked =
            count == adapter?.currentList?.size

        if (count > 0) {
            requireView().findViewById<TextView>(R.id.tv_delete).alpha = 1f
            requireView().findViewById<TextView>(R.id.tv_delete).isEnabled = true

            // 设置文本并进行字符串转换
            requireView().findViewById<TextView>(R.id.tv_selected).text =
                "已选 %d 个视频，共 %s".format(count, formatFileSize(fileSize))
        } else {
            requireView().findViewById<TextView>(R.id.tv_delete).alpha = 0.5f
            requireView().findViewById<TextView>(R.id.tv_delete).isEnabled = false

            requireView().findViewById<TextView>(R.id.tv_selected).text = "请选择要删除的视频"
        }


    }


    /**
     * Slides the bottom bar: translationY 0 shows it in place, and a 98dp offset pushes it down.
     * The animation runs 200 ms, and any earlier listener is cleared.
     */
    private fun animShow(isEdit: Boolean) {
        requireView().findViewById<RelativeLayout>(R.id.ll_bottom).animate().setDuration(200)
            .translationY(
                if (isEdit) 0f else DisplayUtil.dp2px(requireContext(), 98).toFloat()
            ).setListener(null)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment DownloadingFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            DownloadingFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
