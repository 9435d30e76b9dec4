/*
 * Shows a full-screen picker dialog with six radio buttons, one of which is checked to match the
 * speed float passed to newInstance. A button click is mapped by view id to a speed, which is
 * saved through SPUtils, reported through OnDialogListener, and then the dialog closes. Tapping
 * the left layout closes the dialog without saving or reporting anything.
 */
package com.norbedex.english.ui.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.fragment.app.DialogFragment
import com.norbedex.english.R
import com.norbedex.english.utils.SPUtils

/**
 * File-private key, so it does not clash with the ARG_TYPE of the same name in
 * VideoDialogFragment.
 */
private const val ARG_TYPE = "type"

class VideoSpeedFragment : DialogFragment(), View.OnClickListener {

    companion object {
        @JvmStatic
        fun newInstance(type: Float) =
            VideoSpeedFragment().apply {
                arguments = Bundle().apply {
                    putFloat(ARG_TYPE, type)
                }
            }
    }

    interface OnDialogListener {
        fun onSelectedListener(speed: Float)
    }

    private var mOnDialogListener: OnDialogListener? = null

    /**
     * Stays 1.0 only when there are no arguments; if arguments exist without the key, getFloat
     * returns 0.0 and no button matches in initView.
     */
    private var speed: Float = 1.0F

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            speed = it.getFloat(ARG_TYPE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflate = LayoutInflater.from(inflater.context).inflate(R.layout.videos_speed, null, false)
        // Closes the dialog without a callback or a stored value, so the host keeps its previous
        // speed.
        inflate.findViewById<LinearLayout>(R.id.left).setOnClickListener {
            dialog?.dismiss()
        }
        return inflate
    }

    fun setOnDialogListener(mOnDialogListener: OnDialogListener) {
        this.mOnDialogListener = mOnDialogListener
    }

    override fun onStart() {
        // Unlike VideoDialogFragment, the dialog is already shown before the window is adjusted
        // below.
        super.onStart()
        if (!isAdded) {
            return
        }

        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setGravity(Gravity.END)
            val lp: WindowManager.LayoutParams = attributes
            lp.windowAnimations = R.style.left_pop_window_anim_style
            // Assigning attributes back is what applies the animation style to the window.
            attributes = lp

            addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_VISIBLE
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }
        // Registered after the dialog has been shown, so it only takes effect the next time the
        // same dialog is shown.
        dialog?.setOnShowListener {
            //在每次显示的时候将 FLAG_NOT_FOCUSABLE 给清除掉，不然无法再显示时获取焦点
            dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // Exact float equality works here because 0.5, 0.75, 1.0, 1.25, 1.5 and 2.0 are exact
        // binary fractions; a speed outside this set, such as 1.1, leaves every button unchecked.
        if (speed == 2.0f) {
            requireView().findViewById<RadioButton>(R.id.rb_3).isChecked = true
        } else if (speed == 1.5f) {
            requireView().findViewById<RadioButton>(R.id.rb_2).isChecked = true
        } else if (speed == 1.25f) {
            requireView().findViewById<RadioButton>(R.id.rb_1_5).isChecked = true
        } else if (speed == 1.0f) {
            requireView().findViewById<RadioButton>(R.id.rb_1_2).isChecked = true
        } else if (speed == 0.75f) {
            requireView().findViewById<RadioButton>(R.id.rb_1).isChecked = true
        } else if (speed == 0.50f) {
            requireView().findViewById<RadioButton>(R.id.rb_0_5).isChecked = true
        }
        // All six buttons share this fragment as listener, so the id-to-speed mapping lives only
        // in onClick.
        requireView().findViewById<RadioButton>(R.id.rb_3).setOnClickListener(this)
        requireView().findViewById<RadioButton>(R.id.rb_2).setOnClickListener(this)
        requireView().findViewById<RadioButton>(R.id.rb_1_5).setOnClickListener(this)
        requireView().findViewById<RadioButton>(R.id.rb_1_2).setOnClickListener(this)
        requireView().findViewById<RadioButton>(R.id.rb_1).setOnClickListener(this)
        requireView().findViewById<RadioButton>(R.id.rb_0_5).setOnClickListener(this)
    }

    override fun getTheme(): Int {
        return R.style.VideoDialog
    }

    override fun onClick(v: View?) {
        // A null view or an unknown id matches no branch and is ignored.
        when(v?.id) {
            R.id.rb_3 -> {
                select(2.0f)
            }
            R.id.rb_2 -> {
                select(1.5f)
            }
            R.id.rb_1_5 -> {
                select(1.25f)
            }
            R.id.rb_1_2 -> {
                select(1.0f)
            }
            R.id.rb_1 -> {
                select(0.75f)
            }
            R.id.rb_0_5 -> {
                select(0.5f)
            }
        }
    }

    private fun select(speed: Float) {
        // Float.toString gives values like "1.25x" for 1.25f and "1.0x" for 1.0f.
        SPUtils.setParam("speed_sui_video", speed.toString() + "x")
        this.mOnDialogListener?.onSelectedListener(speed)
        // The listener runs before dismiss, so the host gets the new speed while this dialog is
        // still attached.
        dismiss()
    }
}
