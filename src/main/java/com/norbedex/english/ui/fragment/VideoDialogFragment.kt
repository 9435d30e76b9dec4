/*
 * Shows a full-screen dialog, aligned to the end edge, that hosts one child fragment chosen by the
 * type string given to newInstance, along with a Ques, a task id and a catalog id. onCreate reads
 * these arguments back, and onStart sizes the window and hides the system bars. onViewCreated
 * installs the child and a dismiss handler. Each known child gets a continue listener that closes
 * the dialog, and closing then notifies the host, stops SkEgnManager recording and removes the
 * fragment. setOnDialogListener must be called before the view is created, or onShowListener is
 * never delivered.
 */
package com.norbedex.english.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.norbedex.english.R
import com.norbedex.english.bean.Ques
import com.stkouyu.SkEgnManager

/**
 * Bundle keys shared by newInstance and onCreate; changing one side alone leaves the restored
 * field null.
 */
private const val ARG_TYPE = "type"
private const val ARG_QUES = "ques"
private const val ARG_TASK_ID = "task_id"
private const val ARG_CATALOG_ID = "catalog_id"

class VideoDialogFragment : DialogFragment() {

    companion object {
        /**
         * The four type values that addFragment matches; any other string, or a missing one, falls
         * through to EmptyFragment.
         */
        const val SELECT = "select"
        const val NEW_OPT_FILL = "newOptFill"
        const val SEAL_FOLLOW_READ = "sealFollowRead"      // 封闭朗读
        const val OPEN_FOLLOW_READ = "openFollowRead"      // 开放跟读
        @JvmStatic
        fun newInstance(type:String, ques: Ques, taskId: String, catalogId: String) =
            VideoDialogFragment().apply {
                // The arguments Bundle is kept across fragment recreation, so onCreate can always
                // rebuild the fields from it.
                arguments = Bundle().apply {
                    putString(ARG_TYPE, type)
                    putParcelable(ARG_QUES, ques)
                    putString(ARG_TASK_ID, taskId)
                    putString(ARG_CATALOG_ID, catalogId)
                }
            }
    }

    interface OnDialogListener {
        fun onShowListener()

        fun onDismissListener()
    }

    /**
     * Kept only in memory, not in arguments, so after the system recreates the fragment it stays
     * null until setOnDialogListener is called again.
     */
    private var mOnDialogListener: OnDialogListener? = null

    /**
     * All nullable because arguments may be absent; addFragment turns a null taskId or catalogId
     * into the text "null" through toString.
     */
    private var type: String? = null
    private var ques: Ques? = null
    private var taskId: String? = null
    private var catalogId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            type = it.getString(ARG_TYPE)
            ques = it.getParcelable(ARG_QUES)
            taskId = it.getString(ARG_TASK_ID)
            catalogId = it.getString(ARG_CATALOG_ID)
        }
        Log.e("taskId",">>>$taskId")
        Log.e("catalogId",">>>$catalogId")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return LayoutInflater.from(inflater.context).inflate(R.layout.videos_popupwindow, null, false)
    }

    fun setOnDialogListener(mOnDialogListener: OnDialogListener) {
        this.mOnDialogListener = mOnDialogListener
    }

    override fun onStart() {
        // Added before the window shows; the show listener clears it again.
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        dialog?.setOnShowListener {
            //在每次显示的时候将 FLAG_NOT_FOCUSABLE 给清除掉，不然无法再显示时获取焦点
            dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }
        // super.onStart shows the dialog, so the focus flag and show listener above must be in
        // place before this call.
        super.onStart()
        // If the fragment is no longer attached, the window is left unconfigured.
        if (!isAdded) {
            return
        }
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setGravity(Gravity.END)
            // The attributes are assigned back because editing the copy alone does not reach the
            // window.
            val lp: WindowManager.LayoutParams = attributes
            lp.windowAnimations = R.style.left_pop_window_anim_style
            attributes = lp

            addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_VISIBLE
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        addFragment()

        // Runs on every dismissal, whether from a child's continue listener or any other path. It
        // tells the host first, then stops recording, then removes the fragment even after state
        // has been saved.
        dialog?.setOnDismissListener {
            this.mOnDialogListener?.onDismissListener()
            SkEgnManager.getInstance(requireContext()).stopRecord()
            dismissAllowingStateLoss()
        }
    }

    private fun addFragment() {
        val fragmentTransaction = childFragmentManager.beginTransaction()
        // The child is placed in childFragmentManager, so it lives and dies with this dialog and
        // fills containerView from videos_popupwindow.
        when(type) {
            SELECT -> {
                // Continue dismisses the dialog, which sets off the dismiss listener installed in
                // onViewCreated.
                fragmentTransaction.replace(R.id.containerView, SelectFragment.newInstance(ques).apply { setOnContinueListener(object : SelectFragment.OnContinueListener{
                    override fun onContinue() {
                        dialog?.dismiss()
                    }
                }) })
            }
            NEW_OPT_FILL -> {
                fragmentTransaction.replace(R.id.containerView, NewOptFillBlanksDialogFragment.newInstance(ques).apply { setOnContinueListener(object : NewOptFillBlanksDialogFragment.OnContinueListener{
                    override fun onContinue() {
                        dialog?.dismiss()
                    }
                }) })
            }
            SEAL_FOLLOW_READ -> {
                // 封闭朗读
                fragmentTransaction.replace(R.id.containerView, SealFollowReadFragment.newInstance(ques,taskId.toString(),catalogId.toString()).apply { setOnContinueListener(object : SealFollowReadFragment.OnContinueListener{
                    override fun onContinue() {
                        dialog?.dismiss()
                    }
                }) })
            }
            OPEN_FOLLOW_READ -> {
                // 开放跟读
                fragmentTransaction.replace(R.id.containerView, OpenFollowReadFragment.newInstance(ques,taskId.toString(),catalogId.toString()).apply { setOnContinueListener(object : OpenFollowReadFragment.OnContinueListener{
                    override fun onContinue() {
                        dialog?.dismiss()
                    }
                }) })
            }
            else -> {
                // Catch-all branch with no continue listener; a null type reaches EmptyFragment as
                // the text "null".
                fragmentTransaction.replace(R.id.containerView, EmptyFragment.newInstance(type.toString(),""))
            }
        }
        // The host is notified before the commit, and commitAllowingStateLoss is asynchronous, so
        // the child is not attached yet when onShowListener runs.
        mOnDialogListener?.onShowListener()
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * Both the dialog style and VideoDialogFragment's window setup come from R.style.VideoDialog.
     */
    override fun getTheme(): Int {
        return R.style.VideoDialog
    }
}
