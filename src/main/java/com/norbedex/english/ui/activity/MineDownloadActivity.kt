/*
 * Hosts the "已下载" and "下载中" download lists as two tabs in a ViewPager2 and drives an edit mode for
 * them from one toggle label, tv_edit. The companion arrays map each page index to its tab title
 * and to the fragment that receives editItem calls. The adapter and syncFragmentArray keep that
 * mapping current. Tapping the toggle flips the label and tells the visible page to enter or leave
 * edit mode. Switching tabs, or a DownloadEditEvent, resets the label to "管理". On open, the
 * activity jumps to the second tab once if any downloads are in progress.
 */
package com.norbedex.english.ui.activity

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.norbedex.english.R
import com.norbedex.english.event.DownloadEditEvent
import com.norbedex.english.ui.base.BaseActivity
import com.norbedex.english.ui.fragment.DownloadedFragment
import com.norbedex.english.ui.fragment.DownloadingFragment
import com.norbedex.english.utils.db.DBManager
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineDownloadActivity : BaseActivity(), View.OnClickListener {
    companion object {
        /**
         * Index 0 and 1 here must line up with the page positions used in createFragment and with
         * fragmentArray.
         */
        val tabTxtArray =
            arrayOf("已下载","下载中")
        /**
         * Starts with placeholder fragments that the adapter and syncFragmentArray replace with
         * the instances actually shown.
         */
        val fragmentArray = arrayOf<Any>(
            DownloadedFragment.newInstance("", ""),
            DownloadingFragment.newInstance("", "")
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        syncFragmentArray()
        setContentView(R.layout.activity_mine_download)
        EventBus.getDefault().register(this)
        initView()
    }

    override fun init() {

    }

    override fun onResume() {
        super.onResume()
        syncFragmentArray()
    }

    /**
     * FragmentStateAdapter tags its fragments "f" plus the item id, and the id defaults to the
     * position. After the activity is recreated, this points the array back at the restored
     * fragments, so editItem reaches the pages on screen.
     */
    private fun syncFragmentArray() {
        supportFragmentManager.findFragmentByTag("f0")?.let { fragmentArray[0] = it }
        supportFragmentManager.findFragmentByTag("f1")?.let { fragmentArray[1] = it }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * A DownloadEditEvent only resets the label to "管理". It does not call editItem on the
     * fragments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(downloadEditEvent: DownloadEditEvent) {
        if (findViewById<TextView>(R.id.tv_edit).text == "管理") {
            return
        }
        findViewById<TextView>(R.id.tv_edit).text = "管理"
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "我的下载"
        findViewById<ViewPager2>(R.id.viewPager).adapter =
            object : FragmentStateAdapter(this@MineDownloadActivity) {
                override fun getItemCount(): Int {
                    return tabTxtArray.size
                }

                // Each created page is also stored at its index, so later editItem calls go to
                // this instance.
                override fun createFragment(position: Int): Fragment {
                    return (if (position == 0) DownloadedFragment.newInstance("", "")
                    else DownloadingFragment.newInstance("", "")).also { fragmentArray[position] = it }
                }
            }
        // Swiping is off, so pages change only through tabs or code. The limit of 2 keeps both
        // pages alive while the other is visible.
        findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled = false
        findViewById<ViewPager2>(R.id.viewPager).offscreenPageLimit = 2
        // The two false arguments turn off auto-refresh and smooth scrolling when a tab is tapped.
        TabLayoutMediator(
            findViewById<TabLayout>(R.id.tabLayout),
            findViewById<ViewPager2>(R.id.viewPager),
            false,
            false
        ) { tab: TabLayout.Tab, position: Int ->
            tab.text = tabTxtArray[position]
        }
            .attach()

        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            // Any tab change resets the label and turns edit mode off on both pages, so no page is
            // left in edit mode after switching.
            override fun onTabSelected(tab: TabLayout.Tab) {
                changeTabTextView(tab, true)

                findViewById<TextView>(R.id.tv_edit).text = "管理"
                when (val it = fragmentArray[0]) {
                    is DownloadedFragment -> {
                        it.editItem(false)
                    }
                }
                when (val it = fragmentArray[1]) {
                    is DownloadingFragment -> {
                        it.editItem(false)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                changeTabTextView(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
        // Runs after the tab listener is attached, so a jump to the second tab also goes through
        // onTabSelected.
        existDownloading()
        findViewById<LinearLayout>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_edit).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_edit -> {
                initEdit()
            }
        }
    }

    /**
     * The label is flipped first, and the new label then decides the mode. For example, "管理"
     * becomes "取消", so editItem(true) is called. Only the page at currentItem is told.
     */
    private fun initEdit() {
        findViewById<TextView>(R.id.tv_edit).text =
            if (findViewById<TextView>(R.id.tv_edit).text == "管理") "取消"
            else "管理"
        val currentItem = findViewById<ViewPager2>(R.id.viewPager).currentItem
        if (currentItem == 0) {
            when (val it = fragmentArray[0]) {
                is DownloadedFragment -> {
                    it.editItem(findViewById<TextView>(R.id.tv_edit).text != "管理")
                }
            }
        } else if (currentItem == 1) {
            when (val it = fragmentArray[1]) {
                is DownloadingFragment -> {
                    it.editItem(findViewById<TextView>(R.id.tv_edit).text != "管理")
                }
            }
        }
    }

    /**
     * Reads the in-progress count once. Any count above zero opens the "下载中" tab, and later count
     * changes do not move the pager.
     */
    private fun existDownloading() {
        val db = DBManager.db
        db.downloadDao().queryDownloadingCount().observeOnce(this) {
            if (it > 0) {
                findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
            }
        }
    }

    /**
     * Rebuilds the tab text with a bold or normal span over the whole trimmed text. trim { it <= '
     * ' } drops spaces and control characters at both ends. The span length is read from the old
     * text, which has the same trimmed length.
     */
    private fun changeTabTextView(tab: TabLayout.Tab?, isBold: Boolean) {
        if (tab == null || tab.text == null) return
        if (isBold) {
            tab.text = SpannableString(tab.text.toString().trim { it <= ' ' }).apply {
                setSpan(
                    StyleSpan(Typeface.BOLD), // bold
                    0,
                    tab.text.toString().trim { it <= ' ' }.length, // start & end
                    SpannableString.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        } else {
            tab.text = SpannableString(tab.text.toString().trim { it <= ' ' }).apply {
                setSpan(
                    StyleSpan(Typeface.NORMAL),
                    0,
                    tab.text.toString().trim { it <= ' ' }.length, // start & end
                    SpannableString.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    /**
     * Forwards only the first value to the observer, then detaches the wrapper, so later emissions
     * are ignored.
     */
    private fun <T> LiveData<T>.observeOnce(owner: LifecycleOwner, observer: Observer<T>) {
        observe(owner, object : Observer<T> {
            override fun onChanged(value: T) {
                observer.onChanged(value)
                removeObserver(this)
            }
        })
    }
}
