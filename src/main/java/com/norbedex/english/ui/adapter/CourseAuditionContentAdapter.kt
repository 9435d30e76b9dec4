/*
 * Shows a flat Catalog list as two kinds of rows: title rows where isTitle is true, and content
 * rows. getItemViewType picks the kind, onCreateViewHolder inflates the matching layout into an
 * empty marker holder, and onBindViewHolder dispatches on the holder class to bindTitleView or
 * bindContentView. A content row shows a lock unless buyFlag is 1, sumDepth is not 1 and childes
 * is non-empty; unlocked rows show study and success icons chosen by finishFlag. A click reads the
 * lock's visibility as set by the last bind: it forwards to onItemClick when the lock is hidden,
 * and shows a toast otherwise.
 */
package com.norbedex.english.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norbedex.english.R
import com.norbedex.english.bean.Catalog
import com.norbedex.english.utils.ToastUtils

/**
 * 课程试听内容adapter
 */
class CourseAuditionContentAdapter(
    var list: List<Catalog>,
    private val buyFlag: Int? = 0, // 0: 未购买，1已购买
    val onItemClick: (position: Int, item: Catalog) -> Unit = { position, item ->
    }
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // View type codes returned by getItemViewType and compared in onCreateViewHolder; the two must
    // stay in step.
    companion object {
        private const val TYPE_TITLE = 0
        private const val TYPE_CONTENT = 1
    }

    override fun getItemCount(): Int {
        return list.size
    }

    // Each position's row kind comes only from its isTitle flag, so a list may mix titles and
    // content in any order.
    override fun getItemViewType(position: Int): Int {
        return if (list[position].isTitle) {
            TYPE_TITLE
        } else {
            TYPE_CONTENT
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        val view: View
        if (viewType == TYPE_TITLE) {//标题类型
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_course_audition_title2, parent, false)
            holder = TitleViewHolder(view)
        } else {//内容类型
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_course_audition_content, parent, false)
            holder = ContentViewHolder(view)
        }
        return holder
    }

    // Dispatches on the holder class rather than on the view type, so each holder class must map
    // one-to-one to a layout in onCreateViewHolder.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TitleViewHolder -> {
                bindTitleView(holder.itemView, position)
            }

            is ContentViewHolder -> {
                bindContentView(holder.itemView, position)
            }
        }
    }

    // Both holders only mark the row kind; views are looked up with findViewById at every bind.
    class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // Joins the name and subtitle with two tabs, for example "Unit 1" and "Greetings" give "Unit
    // 1\t\tGreetings"; a null subtitle leaves the name followed by the two tabs.
    private fun bindTitleView(
        itemView: View,
        position: Int,
    ) {
        val tvTitle = itemView.findViewById<TextView>(R.id.title)
        val str = StringBuffer()
        str.append(list[position].catalogName)
        str.append("\t\t")
        list[position].catalogDeputyName?.let {
            str.append(it)
        }
        tvTitle.text = str
    }

    private fun bindContentView(
        itemView: View,
        position: Int,
    ) {
        itemView.findViewById<TextView>(R.id.tv_title).text = list[position].catalogName
        itemView.findViewById<TextView>(R.id.tv_content).text = list[position].catalogDeputyName
        // Locked when buyFlag is null or not 1, when sumDepth is 1, or when childes is null or
        // empty; for example buyFlag 1, sumDepth 2 and three children is unlocked.
        if (buyFlag == null || buyFlag != 1 || list[position].sumDepth == 1 ||
            list[position].childes.isNullOrEmpty()
        ) {
            itemView.findViewById<TextView>(R.id.tv_study).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.iv_study).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.iv_lock).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.iv_success).visibility = View.GONE
        } else {
            // Every branch sets all four status views because holders are recycled; a finishFlag
            // outside 0 to 2 changes nothing, so the views keep their previous state.
            when (list[position].finishFlag) {
                0 -> { //  0：未完成，1：已学习，2：已完成
                    itemView.findViewById<TextView>(R.id.tv_study).visibility = View.GONE
                    // Clears any "学习中" text left from a recycled row.
                    itemView.findViewById<TextView>(R.id.tv_study).text = ""
                    itemView.findViewById<ImageView>(R.id.iv_study).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.iv_lock).visibility = View.GONE
                    itemView.findViewById<ImageView>(R.id.iv_success).visibility = View.GONE
                }

                1 -> {
                    itemView.findViewById<TextView>(R.id.tv_study).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_study).text = "学习中"
                    itemView.findViewById<ImageView>(R.id.iv_study).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.iv_success).visibility = View.GONE
                    itemView.findViewById<ImageView>(R.id.iv_lock).visibility = View.GONE

                }

                2 -> {
                    itemView.findViewById<TextView>(R.id.tv_study).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_study).text = ""
                    itemView.findViewById<ImageView>(R.id.iv_study).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.iv_success).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.iv_lock).visibility = View.GONE
                }
            }
        }

        // position is captured at bind time, so the click uses the index of the last bind.
        itemView.setOnClickListener(View.OnClickListener {
            // The lock's visibility carries the locked decision from bindContentView; any change
            // to how the lock is shown also changes which clicks get through.
            if (itemView.findViewById<ImageView>(R.id.iv_lock).visibility == View.GONE){
                onItemClick(position, list[position])
                return@OnClickListener
            }
            // Tells an empty top-level entry, sumDepth 1 with no children, apart from content that
            // is locked because the course is not bought.
            if (list[position].sumDepth ==1 && list[position].childes.isNullOrEmpty()){
                ToastUtils.showToast("数据为空")
            }else{
                ToastUtils.showToast("购买课程后即可畅享完整学习内容")
            }

        })

    }

}
