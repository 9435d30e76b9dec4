/*
 * Renders NewFeature entries as rows showing a title, a detail line and either a loaded logo or a
 * text tip marker. Whether the row has a logo decides which of the two layouts is shown.
 */
package com.norbedex.english.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norbedex.english.R
import com.norbedex.english.ui.fragment.NewFeaturesIntroductionFragment
import com.norbedex.english.utils.spreadfun.loadUrl
import kotlinx.android.synthetic.main.item_new_feature.view.*

class NewFeatureAdapter constructor(
    val list: List<NewFeaturesIntroductionFragment.NewFeature>,
    val onItemClick: (Int, String) -> Unit = { _, _ -> }
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NewFeatureViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_new_feature, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null logo is not loaded, and its string form is empty, so it takes the text tip
        // branch.
        val logo = list[position].logo?.toString() ?: ""
        holder.itemView.apply {
            // loadUrl receives the logo's string form.
            if (list[position].logo != null) iv_icon.loadUrl(logo)
            // A logo whose string form is empty is still passed to loadUrl, but the row takes the
            // tip layout.
            if (logo.isEmpty()) {
                // Both branches set all three views, so a recycled row does not keep the previous
                // row's layout.
                iv_icon.visibility = View.GONE
                title_tip.visibility = View.VISIBLE
                sub_title_space.visibility = View.VISIBLE
            } else {
                iv_icon.visibility = View.VISIBLE
                title_tip.visibility = View.GONE
                sub_title_space.visibility = View.GONE
            }
            tv_title.text = list[position].title
            tv_sub_title.text = list[position].detail
        }
    }
}
