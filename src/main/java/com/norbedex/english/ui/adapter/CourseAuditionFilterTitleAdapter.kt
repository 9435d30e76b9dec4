/*
 * Shows one header row with the total lesson count and a horizontal strip of range filters built
 * from the catalog list. The filter entries are built once at construction: an all-catalogs entry
 * first, then one entry per block of up to 50 catalogs when there are more than 50. Tapping a
 * filter marks it as the only selected one, refreshes the strip and passes the header position and
 * that filter's catalogs to onItemClick. The strip's scroll offset is saved while scrolling and
 * restored on every bind, and tapping the header toggle rotates the arrow and hides or shows the
 * strip.
 */
package com.norbedex.english.ui.adapter

import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.norbedex.english.R
import com.norbedex.english.bean.Catalog
import java.util.ArrayList
import kotlin.math.ceil

class CourseAuditionFilterTitleAdapter(
  var totalLesson: Int? = 0,
  private var catalogList: List<Catalog>,
  val onItemClick: (position: Int, List<Catalog>) -> Unit = { i, j ->  },
): RecyclerView.Adapter<RecyclerView.ViewHolder>(){
  companion object {
    private const val FILTER_COUNT = 50
    const val TYPE_FILTER = 1
  }

  // Last horizontal offset of the inner strip, set by the scroll listener and read by scrollBy
  // when the row is bound again.
  var mScrollToX: Int = 0

  private val list: MutableList<CourseAuditionFilterAdapter.Data> = ArrayList()

  init {
    setFilterList()
  }

  private fun setFilterList() {
    list.add(CourseAuditionFilterAdapter.Data("全部", catalogList.toList(), true))
    // With 50 or fewer catalogs only the all-catalogs entry exists.
    if (catalogList.size <= FILTER_COUNT) return
    // For example, 120 catalogs give ceil(2.4) = 3 blocks, labelled 1-50, 51-100 and 101-120, and
    // coerceAtMost cuts the last end at 120.
    val count = ceil((catalogList.size / FILTER_COUNT.toDouble())).toInt()
    var start: Int
    var end: Int
    for (i in 0 until count) {
      start = i * FILTER_COUNT
      end = (start + FILTER_COUNT).coerceAtMost(catalogList.size)
      list.add(
        CourseAuditionFilterAdapter.Data(
          "${start + 1}-$end",
          catalogList.slice(start until end)
        )
      )
    }
  }

  class TitleFilterViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val view = LayoutInflater.from(parent.context)
      .inflate(R.layout.item_course_audition_filter_title, parent, false)
    return TitleFilterViewHolder(view)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val itemView = holder.itemView
    itemView.findViewById<TextView>(R.id.tv_title).text = String.format("共%d节课", totalLesson)
    itemView.findViewById<RecyclerView>(R.id.recyclerView).apply {
      layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
      (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
      // Declared before it is assigned so that the click lambda can pass this same adapter to
      // selectedFilterItem.
      var filterAdapter: CourseAuditionFilterAdapter? = null
      filterAdapter = CourseAuditionFilterAdapter(list) { i, _, catalogs ->
        //选择第i个后更新数据源
        this@CourseAuditionFilterTitleAdapter.selectedFilterItem(list,
          i,
          filterAdapter)
        // The position is the header row's, which is always 0 because getItemCount returns 1.
        onItemClick(position, catalogs)
      }
      this.adapter = filterAdapter
      addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
          super.onScrolled(recyclerView, dx, dy)
          this@CourseAuditionFilterTitleAdapter.mScrollToX = this@apply.computeHorizontalScrollOffset()
        }
      })
      // Each bind creates a new layout manager and adapter that start at offset zero, so the saved
      // offset is replayed here.
      scrollBy(mScrollToX, 0)
    }
 itemView.findViewById<LinearLayout>(R.id.ll_filter).setOnClickListener {
      val recyclerView = itemView.findViewById<RecyclerView>(R.id.recyclerView)
      val ivFilter = itemView.findViewById<ImageView>(R.id.iv_filter)
      triangleAnim(recyclerView, ivFilter)
      itemView.findViewById<RecyclerView>(R.id.recyclerView).visibility = if (itemView.findViewById<RecyclerView>(R.id.recyclerView).visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }
  }

  override fun getItemCount(): Int {
    return 1
  }

  override fun getItemViewType(position: Int): Int {
    return TYPE_FILTER
  }

  private fun selectedFilterItem(
    list: List<CourseAuditionFilterAdapter.Data>,
    selectedIndex: Int,
    filterAdapter: CourseAuditionFilterAdapter?
  ) {
    // Every other entry is cleared, so at most one filter is selected.
    list.forEachIndexed { index, data ->
      data.selected = index == selectedIndex
    }
    filterAdapter?.notifyItemRangeChanged(0, list.size)
  }

  private fun triangleAnim(recyclerView: RecyclerView, ivFilter: ImageView) {
    //隐藏，展开
    val animator = ValueAnimator.ofInt(if (recyclerView.visibility == View.VISIBLE) 0 else 180,
      if (recyclerView.visibility == View.VISIBLE) 180 else 0).apply {
      duration = 200L
      interpolator = AccelerateDecelerateInterpolator()
    }
    animator.addUpdateListener { animator ->
      val currentValue = animator.animatedValue as Int
      ivFilter.rotation = currentValue.toFloat()
    }
    animator.start()
  }
}
