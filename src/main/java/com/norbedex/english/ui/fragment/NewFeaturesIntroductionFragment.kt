/*
 * Shows a bottom-sheet dialog that lists new app features from an UpdateBean.DataBean passed in
 * the fragment arguments. newInstance stores the bean in the arguments, onCreate reads it back,
 * and onViewCreated wires the dialog's show and dismiss callbacks before filling the title and
 * list. The bean's content is a JSON array that Gson parses into NewFeature rows, and a details
 * row after the list opens WebActivity. Hosts may register show and dismiss listeners through the
 * setters.
 */
package com.norbedex.english.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.norbedex.english.R
import com.norbedex.english.bean.UpdateBean
import com.norbedex.english.ui.activity.WebActivity
import com.norbedex.english.ui.adapter.NewFeatureAdapter
import com.norbedex.english.ui.adapter.NewFeatureDetailsAdapter
import com.norbedex.english.utils.SystemUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.apache.commons.lang3.ObjectUtils

/**
 * Bundle key written by newInstance and read in onCreate, so both must use the same key.
 */
private const val ARG_OBJ = "obj"

class NewFeaturesIntroductionFragment : BottomSheetDialogFragment(), View.OnClickListener {

    private var bean: UpdateBean.DataBean? = null
    private var mOnShowListener: OnShowListener? = null
    private var mOnDismissListener: OnDismissListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The nullable cast lets a missing entry leave bean null, and initData then returns
            // early.
            bean = it.getSerializable(ARG_OBJ) as UpdateBean.DataBean?
        }
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog2)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.new_features_introduction_dialog, container, false)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setOnShowListener {
            SystemUtil.vibrateShort()
            if (it is BottomSheetDialog) {
                // Expands the sheet fully on show rather than leaving it at its collapsed peek
                // height.
                it.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }

            mOnShowListener?.onShow()
        }
        dialog?.setOnDismissListener {
            // Dismisses the fragment without requiring that its state is not yet saved, then
            // notifies the host.
            dismissAllowingStateLoss()
            mOnDismissListener?.onDismiss()
        }
        initListener()
        initData()
    }

    private fun initListener() {
        val ivClose: ImageView = requireView().findViewById(R.id.iv_close)
        ivClose.setOnClickListener(this)
    }

    /**
     * Each object in the content JSON maps to one row, and any missing key becomes null.
     */
    data class NewFeature(val logo: String?, val title: String?, val detail: String?)
    private fun initData() {
        /**
         * Null or empty content leaves both the title and the list unset.
         */
        if (ObjectUtils.isEmpty(bean?.content)) return
        /**
         * A parse failure is swallowed and onSuccess is skipped, so the title may be set while the
         * list stays empty.
         */
        kotlin.runCatching {
            requireView().findViewById<TextView>(R.id.tv_title).text = bean?.title
            Gson().fromJson<List<NewFeature>>(bean?.content, object : TypeToken<List<NewFeature>>() {}.type)
        }.onSuccess {
            // feature list followed by a "details" entry that opens the web page
            requireView().findViewById<RecyclerView>(R.id.rv_list).adapter = ConcatAdapter(NewFeatureAdapter(
                it
            ), NewFeatureDetailsAdapter { _, _ ->
                startActivity(
                    Intent(
                        requireContext(),
                        WebActivity::class.java
                    ).apply { putExtra("params", WebActivity.NEW_FEATURE) })
            })
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close -> {
                // Dismissing triggers the dialog's dismiss listener set in onViewCreated, which
                // calls mOnDismissListener.
                dismiss()
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(bean: UpdateBean.DataBean) =
            NewFeaturesIntroductionFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_OBJ, bean)
                }
            }
    }

    /**
     * Held only in a plain field, so it is lost if the fragment is recreated and must be set
     * again.
     */
    fun setOnShowListener(mOnShowListener: OnShowListener) {
        this.mOnShowListener = mOnShowListener
    }

    fun setOnDismissListener(mOnDismissListener: OnDismissListener) {
        this.mOnDismissListener = mOnDismissListener
    }

    interface OnShowListener {
        fun onShow()
    }

    interface OnDismissListener {
        fun onDismiss()
    }
}
