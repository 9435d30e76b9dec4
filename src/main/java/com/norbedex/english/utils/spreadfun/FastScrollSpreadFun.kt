/*
 * Wires a fast scroller to its scrolling view and to the layout and view IDs that draw its bubble
 * and handle. One overload serves RecyclerView and the other serves NestedScrollView.
 */
package com.norbedex.english.utils.spreadfun

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.norbedex.english.R
import com.norbedex.english.ui.view.RecyclerViewFastScroller
import com.norbedex.english.ui.view.ScrollViewFastScroller

/**
 * 绑定快速滚动条
 * @receiver RecyclerViewFastScroller
 */
fun RecyclerViewFastScroller.attach(rv: RecyclerView) {
    setRecyclerView(rv)

    // Both overloads pass the same bubble and handle IDs; only the layout resource differs between
    // them.
    setViewsToUse(
        R.layout.recycler_view_fast_scroller__fast_scroller,
        R.id.fastscroller_bubble,
        R.id.fastscroller_handle
    )
}

/**
 * 绑定快速滚动条
 * @receiver ScrollViewFastScroller
 */
fun ScrollViewFastScroller.attach(nsv: NestedScrollView) {
    setNestedScrollView(nsv)
    setViewsToUse(
        R.layout.nest_scroll_view_fast_scroller,
        R.id.fastscroller_bubble,
        R.id.fastscroller_handle
    )
}
