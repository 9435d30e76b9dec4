// Stand-in for the panpf sticky item decoration, which no registry serves: the last item of the
// given view types above the top of the list is drawn stuck to the top until the next one pushes it up.
package com.github.panpf.recycler.sticky

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class StickyItemDecoration(private val types: Set<Int>) : RecyclerView.ItemDecoration() {

    class Builder {
        internal val types = mutableSetOf<Int>()

        fun itemType(vararg itemType: Int) {
            types.addAll(itemType.toList())
        }
    }

    private var holder: RecyclerView.ViewHolder? = null
    private var holderPosition = RecyclerView.NO_POSITION

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter ?: return
        val first = parent.getChildAt(0) ?: return
        var position = parent.getChildAdapterPosition(first)
        while (position >= 0 && adapter.getItemViewType(position) !in types) position--
        if (position < 0) return
        val type = adapter.getItemViewType(position)
        if (holder?.itemViewType != type || holderPosition != position) {
            val h = holder?.takeIf { it.itemViewType == type } ?: adapter.createViewHolder(parent, type)
            adapter.bindViewHolder(h, position)
            holder = h
            holderPosition = position
        }
        val view = holder!!.itemView
        view.measure(
            View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        var offset = 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val p = parent.getChildAdapterPosition(child)
            if (p > position && p != RecyclerView.NO_POSITION && adapter.getItemViewType(p) in types && child.top < view.height) {
                offset = child.top - view.height
                break
            }
        }
        c.save()
        c.translate(0f, offset.toFloat())
        view.draw(c)
        c.restore()
    }
}

fun RecyclerView.addStickyItemDecoration(config: StickyItemDecoration.Builder.() -> Unit) {
    addItemDecoration(StickyItemDecoration(StickyItemDecoration.Builder().apply(config).types))
}
