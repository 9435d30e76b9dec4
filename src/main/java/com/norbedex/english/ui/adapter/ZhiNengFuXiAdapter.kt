/*
 * Lists review question results, one row for each result. getItemViewType maps quesCategory and
 * quesType to one of three holder kinds. onBindViewHolder repeats that mapping and casts the
 * holder to the class created for it, so the two methods must be changed together. Each bind also
 * logs the item as JSON.
 */
package com.norbedex.english.ui.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norbedex.english.R
import com.norbedex.english.bean.CommitXunBean
import com.norbedex.english.ui.adapter.viewholder.ListeningViewHolder
import com.norbedex.english.ui.adapter.viewholder.MoViewHolder
import com.norbedex.english.ui.adapter.viewholder.ZeroViewHolder
import com.norbedex.english.utils.spreadfun.printJson

/**
 * 知能复习题目列表
 */
class ZhiNengFuXiAdapter(val commitXunBean: List<CommitXunBean.QuesResultsBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type used for any result that is not a listening or "7" or "9"/"13" question.
     */
    private var TYPE_ZERO = 0

    override fun getItemCount(): Int {
        return commitXunBean.size
    }

    /**
     * Category "6" gives 6, "7" gives 7, and "9" gives 9 only with quesType "13". For example,
     * category "9" with type "10" gives 0.
     */
    override fun getItemViewType(position: Int): Int {

        return when (commitXunBean[position].quesCategory) {
            "6" -> {
                6
            }
            "7" -> {
                7
            }
            "9" -> {
                if (commitXunBean[position].quesType == "13") {
                    9
                } else TYPE_ZERO
            }
            else -> {
                TYPE_ZERO
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Types 7 and 9 share MoViewHolder and the same layout.
        return if (viewType == 6) {//听Holder
            ListeningViewHolder(getView(parent, R.layout.ting_list_item2))
        } else if (viewType == 7) {
            MoViewHolder(getView(parent, R.layout.error_mo_list_item2))
        } else if (viewType == 9) {
            MoViewHolder(getView(parent, R.layout.error_mo_list_item2))
        } else {//Zero
            ZeroViewHolder(getView(parent, R.layout.error_list_item2))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Log.e("commitXunBean[position]", "${position + 1}>>>" + printJson(commitXunBean[position]))
        when (commitXunBean[position].quesCategory) {
            "6" -> {
                // For category "6" with any quesType other than "13" or "10", the when ends
                // without a bind call.
                if(commitXunBean[position].quesType == "13"||commitXunBean[position].quesType == "10"){
                    (holder as ListeningViewHolder).bindData(
                        position,
                        commitXunBean[position]
                    )
                    return
                }
            }
            "7" -> {
                (holder as MoViewHolder).bindData(
                    position,
                    commitXunBean[position]
                )
                return
            }
            "9" -> {
                // This check must match getItemViewType, or the cast to MoViewHolder fails.
                if (commitXunBean[position].quesType == "13") {
                    (holder as MoViewHolder).bindData(
                        position,
                        commitXunBean[position]
                    )
                    return
                }
                // Category "9" with a quesType other than "13" or "10" gets a ZeroViewHolder but
                // is not bound.
                if (commitXunBean[position].quesType == "10") {
                    (holder as ZeroViewHolder).bindData(
                        position,
                        commitXunBean[position]
                    )
                }
                return
            }
            else -> {
                (holder as ZeroViewHolder).bindData(
                    position,
                    commitXunBean[position]
                )
            }
        }

    }

    /**
     * The view is inflated against the parent without attaching it, so it takes the parent's
     * layout params and RecyclerView adds it itself.
     */
    private fun getView(parent: ViewGroup, layoutId: Int): View {

        return LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    }

}
