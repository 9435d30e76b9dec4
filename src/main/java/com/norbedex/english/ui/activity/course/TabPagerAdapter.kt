/*
 * Supplies the pages behind the course detail tabs: position 0 is a RichTextFragment with the
 * brief introduction, and each later position shows one course's catalog in CourseTitleFragment2.
 * Page count comes from the bean passed in, but each course page reads its data from the
 * activity's current view-model value, and an EmptyFragment fills any position whose course or
 * catalog is missing.
 */
package com.norbedex.english.ui.activity.course

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.norbedex.english.R
import com.norbedex.english.bean.AiDetailBean
import com.norbedex.english.ui.fragment.EmptyFragment
import com.norbedex.english.ui.fragment.RichTextFragment
import com.norbedex.english.ui.fragment.course.CourseTitleFragment2
import com.google.android.material.tabs.TabLayout

class TabPagerAdapter(
    private val activity: CourseDetailV2Activity,
    private val aiDetailBean: AiDetailBean,
    private val titleArray: ArrayList<String>
) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int {
        // One page per course plus the intro page, matching the title list from setTabLayout.
        return aiDetailBean.courseList.size + 1
    }

    override fun createFragment(position: Int): Fragment {
        if (position == 0) {
            return RichTextFragment.newInstance(aiDetailBean.detail?.briefIntroduction.toString())
        }

        // Uses the live view-model value rather than aiDetailBean, so both must hold the same
        // list.
        val courseList = activity.viewModel.uiState.aiDetail.value?.courseList
        val data = courseList?.get(position - 1)?.catalog
        if (courseList != null && data != null) {
            // With stFlag 1, the tab for this page gets the shi_ting custom view as the page is
            // created; its title comes from titleArray and tv_ting shows only when userFlag is 0.
            if (activity.stFlag == 1) {
                activity.findViewById<TabLayout>(R.id.tl_lesson).getTabAt(position)
                    ?.setCustomView(R.layout.shi_ting)
                val tab_title =
                    activity.findViewById<TabLayout>(R.id.tl_lesson).getTabAt(position)?.customView!!.findViewById<TextView>(
                        R.id.tv_tab_title
                    )
                val tv_ting =
                    activity.findViewById<TabLayout>(R.id.tl_lesson).getTabAt(position)!!.customView!!
                        .findViewById<TextView>(R.id.tv_ting)
                tab_title.text = titleArray[position]
                tv_ting.visibility = if (activity.userFlag == 0) View.VISIBLE else View.GONE
            }
            // A missing buyFlag counts as 0 (not bought); the catalog is copied into a new
            // ArrayList.
            return CourseTitleFragment2.newInstance(
                courseList[position - 1].detail?.buyFlag ?: 0,
                courseList[position - 1].detail?.courseName,
                "",
                ArrayList(data),
                activity.goodsName.toString() ,
                activity.ofBook.toString()
            )
        }

        return EmptyFragment.newInstance("", "")
    }
}
