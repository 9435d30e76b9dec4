/*
 * Lists the downloaded videos kept in the local database, lets the user select entries to delete,
 * and opens a tapped entry in the video player. After the view is created, initView wires the
 * select-all box and the delete button, and initData builds the adapter and observes the database
 * query. Each emission from that query refreshes the list, leaves edit mode and posts a
 * DownloadEditEvent. Selection lives in each entity's checked flag, so itemChecked rereads the
 * adapter's current list to update the controls and the summary.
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
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.downloader.AliDownloaderFactory
import com.norbedex.english.R
import com.norbedex.english.event.DownloadEditEvent
import com.norbedex.english.service.DownloadService
import com.norbedex.english.ui.activity.VideosActivity
import com.norbedex.english.ui.adapter.DownloadedAdapter
import com.norbedex.english.ui.adapter.DownloadedEmptyAdapter
import com.norbedex.english.utils.DisplayUtil
import com.norbedex.english.utils.SystemUtil
import com.norbedex.english.utils.db.DBManager
import com.norbedex.english.utils.db.entity.DownloadEntity
import com.norbedex.english.utils.spreadfun.formatFileSize
import org.greenrobot.eventbus.EventBus

/**
 * These are Bundle keys written by newInstance and read in onCreate; the stored values are not
 * read anywhere else in this class.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [DownloadedFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class DownloadedFragment : Fragment() ,View.OnClickListener{
    private var param1: String? = null
    private var param2: String? = null
    /**
     * The adapter is created in initData, so before onViewCreated it is null and the safe calls in
     * onClick and editItem do nothing.
     */
    private var adapter: DownloadedAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_downloaded, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    private fun initView() {
        requireView().findViewById<CheckBox>(R.id.cb_all).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_delete).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.cb_all -> {
                // Pushes the box's new state to every item, then itemChecked recomputes the
                // summary from the list.
                adapter?.selectAll(requireView().findViewById<CheckBox>(R.id.cb_all).isChecked)
                itemChecked()
            }
            R.id.tv_delete -> {
                // Each checked entry gets its own thread, which removes the m3u8 files for its vid
                // from the download folder and then deletes its row by taskId. The list is not
                // edited here; the screen changes only when the observed query emits again.
                adapter?.currentList?.filter { it.checked }?.forEach {
                    Thread {
                        AliDownloaderFactory.deleteFile(DownloadService.DOWN_VIDEO_PATH, it.vid, "m3u8", 0)
                        val dao = DBManager.db.downloadDao()
                        dao.deleteDownloadByTaskId(it.taskId)
                    }.start()
                }

            }
        }
    }


    private fun initData() {
        adapter = DownloadedAdapter(
            { _, downloadEntity ->
                //跳转视频
                intentVideo(downloadEntity)
            },
            {
                itemChecked()
            }
        )

        // Item animations are turned off before the adapter is attached.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setItemAnimator(null)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // Observes records whose state is 3. The observer is bound to the view lifecycle, so
        // updates stop when the view is destroyed.
        DBManager.db
            .downloadDao().queryDownloadByState(3)
            .observe(viewLifecycleOwner) {

                // A null or empty result swaps in the empty-state adapter and disables select-all.
                // The real adapter still receives an empty list, so its current list matches what
                // is shown.
                requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter =
                    if (it.isNullOrEmpty()) DownloadedEmptyAdapter() else adapter
                requireView().findViewById<CheckBox>(R.id.cb_all).isEnabled = !it.isNullOrEmpty()
                adapter?.submitList(if (it.isNullOrEmpty()) emptyList() else it)
                setTakeMemory(it)
                // Every refresh, including the one after a delete, leaves edit mode and notifies
                // listeners through the event bus.
                editItem(false)
                EventBus.getDefault().post(DownloadEditEvent())
            }

    }

    /**
     * This method can be called from outside, and the isAdded guard keeps requireView from
     * throwing on a detached fragment. Leaving edit mode clears select-all, restores the prompt
     * text and disables the delete button.
     */
    fun editItem(isEdit: Boolean) {
        if(!isAdded) return
        adapter?.apply {
            editItem(isEdit)
        }
        animShow(isEdit)
        if (!isEdit) {
            requireView().findViewById<CheckBox>(R.id.cb_all).isChecked = false
            requireView().findViewById<TextView>(R.id.tv_selected).text = "请选择要删除的视频"
            requireView().findViewById<TextView>(R.id.tv_delete).alpha = 0.5f
            requireView().findViewById<TextView>(R.id.tv_delete).isEnabled = false
        }
    }

    /**
     * Sums fileSize over all records, counting a null size as 0, and shows the total beside the
     * free storage size as HTML with both values colored.
     */
    private fun setTakeMemory(it: List<DownloadEntity>?) {
        //获取空间，已使用空间
        val usedMemory = it?.sumOf { it.fileSize ?: 0L } ?: 0L
        val spaceText = String.format(
            "已占用 <font color = '#5DC991'>%s</font>，剩余 <font color = '#5DC991'>%s</font> 空间",
            usedMemory.formatFileSize(),
            SystemUtil.getAvailableStorageSize().formatFileSize()
        )
        requireView().findViewById<TextView>(R.id.tv_space).text = HtmlCompat.fromHtml(
            spaceText,
            HtmlCompat.FROM_HTML_MODE_COMPACT
        )
    }

    /**
     * Select-all is ticked only when the checked count equals the list size. For example, two
     * checked items of 3 MB and 5 MB give a count of 2 and a sum of 8 MB, which enables the delete
     * button at full opacity and shows both values in the summary.
     */
    private fun itemChecked() {
        val checkedItems = adapter?.currentList?.filter { it.checked }
        val checkedSize = checkedItems?.size ?: 0
        val checkedSum = checkedItems?.sumOf { it.fileSize ?: 0L } ?: 0L
        requireView().findViewById<CheckBox>(R.id.cb_all).isChecked = checkedSize == adapter?.currentList?.size
        if (checkedSize > 0) {
            requireView().findViewById<TextView>(R.id.tv_delete).alpha = 1f
            requireView().findViewById<TextView>(R.id.tv_delete).isEnabled = true
            requireView().findViewById<TextView>(R.id.tv_selected).text =
                String.format("已选 %d 个视频，共 %s", checkedSize, checkedSum.formatFileSize())
        } else {
            requireView().findViewById<TextView>(R.id.tv_delete).alpha = 0.5f
            requireView().findViewById<TextView>(R.id.tv_delete).isEnabled = false
            requireView().findViewById<TextView>(R.id.tv_selected).text = "请选择要删除的视频"
        }
    }


    /**
     * Over 200 ms, slides the bottom bar to its resting position when value is true, or 98 dp down
     * otherwise. Clearing the listener keeps an earlier one from firing.
     */
    private fun animShow(value: Boolean) = requireView().findViewById<RelativeLayout>(R.id.ll_bottom).animate()
        .setDuration(200)
        .translationY(
            if (value) 0f else DisplayUtil.dp2px(
                requireContext(),
                98
            )
                .toFloat()
        )
        .setListener(null)


    /**
     * Opens the player on the local path. A taskId containing "chapterId-" passes the remainder as
     * chapterId, so "chapterId-42" gives "42"; any other entry passes playUrl as fullUrl.
     */
    private fun intentVideo(it: DownloadEntity) {
        Intent(requireActivity(), VideosActivity::class.java).apply {
            putExtra("status","1")
            putExtra("localUrl",it.path)
            putExtra("showDownload",false)
            if (it.taskId.contains("chapterId-")){
                putExtra("chapterId", it.taskId.replace("chapterId-", ""))
            }else{
                putExtra("fullUrl",it.playUrl)
            }
        }.also {
            startActivity(it)
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment DownloadedFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            DownloadedFragment().apply {
                // The arguments are set before the fragment is attached, so onCreate can read
                // them.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
