/*
 * Renders a sentence split into text pieces and blanks, with one view type for each kind, and
 * keeps what the user types into each blank. Typed text goes both into the bean's title and into
 * etTxtMap, keyed by position. etTxtMap is what restores a blank on rebind and what getAnswer
 * reads. setFocusIndex, setSpace and setEnable change adapter state that the next bind applies:
 * focus with the keyboard, the correct tint, and disabled blanks.
 */
package com.norbedex.english.ui.adapter

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norbedex.english.R
import com.norbedex.english.ui.view.ImmFocus
import com.norbedex.english.utils.spreadfun.onTextChanged
import org.apache.commons.lang3.ObjectUtils

class FillQuestionAdapter(
    val list: List<QuestionBean>,
    val onSpaceItemClick: (Int, String) -> Unit = { i, s -> }
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Holds typed text for each list position, for blanks only. A blank that was never edited has
    // no entry.
    private var etTxtMap: MutableMap<Int,String> = mutableMapOf()
    private var isEnable: Boolean = true

    companion object {
        private const val TYPE_TEXT = 0
        private const val TYPE_SPACE = 1
    }

    // Position of the blank to focus on bind. Null means no blank takes focus.
    private var focusIndex: Int? = null

    val lists: List<QuestionBean>
        get() = list

    override fun getItemCount() = list.size

    override fun getItemViewType(position: Int): Int {
        if (list[position].isSpace) {
            return TYPE_SPACE
        }
        return TYPE_TEXT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = if (viewType == TYPE_TEXT) {
            val inflate =
                LayoutInflater.from(parent.context).inflate(R.layout.item_question, parent, false)
            FillQuestionViewHolder(inflate)
        } else {
            val inflate =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_question_space, parent, false)
            FillQuestionSpaceViewHolder(inflate)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.setIsRecyclable(false)
        if (holder is FillQuestionViewHolder) {
            holder.itemView.apply {
                // A title containing a newline becomes a full-width, zero-height row. The newline is
                // also stripped from the text shown.
                if (list[position].title.contains("\n")) {
                    val layoutParams = findViewById<LinearLayout>(R.id.ll).layoutParams
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams.height = 0
                }
                findViewById<TextView>(R.id.title).text =
                    list[position].title.trim().replace("\n", "")
            }
        } else if (holder is FillQuestionSpaceViewHolder) {
            holder.itemView.apply {
                findViewById<EditText>(R.id.title_space).isEnabled = isEnable
                // The listener writes the text to two places: the bean at the holder's current
                // adapter position, and etTxtMap at the position captured when this row was bound.
                findViewById<EditText>(R.id.title_space).onTextChanged { s, _, _, _ ->
                    list[holder.bindingAdapterPosition].title = s.toString()

                    etTxtMap[position] = s.toString()
                }
                val temp = etTxtMap[position]
                if (temp != null) {
                    findViewById<EditText>(R.id.title_space).setText(temp)
                }
                if (ObjectUtils.isNotEmpty(focusIndex) && position == focusIndex) {
                    findViewById<EditText>(R.id.title_space).isFocusable = true
                    findViewById<EditText>(R.id.title_space).isFocusableInTouchMode = true
                    findViewById<EditText>(R.id.title_space).requestFocus()
                    // The keyboard request is posted to the view's message queue, so it runs after
                    // this bind returns, when requestFocus has already been called.
                    findViewById<EditText>(R.id.title_space).post {
                        ImmFocus.show(
                            true,
                            findViewById<EditText>(R.id.title_space)
                        )
                    }
                }
                // A null isRight leaves the blank's default look. True tints it color_5DC991 and
                // false tints it score_3, and both cases use white text.
                list[position].isRight?.let {
                    if (it) {
                        findViewById<EditText>(R.id.title_space).setTextColor(
                            resources.getColor(
                                R.color.white,
                                null
                            )
                        )
                        findViewById<EditText>(R.id.title_space).backgroundTintList =
                            ColorStateList.valueOf(
                                resources.getColor(
                                    R.color.color_5DC991,
                                    null
                                )
                            )
                    } else {
                        findViewById<EditText>(R.id.title_space).setTextColor(
                            resources.getColor(
                                R.color.white,
                                null
                            )
                        )
                        findViewById<EditText>(R.id.title_space).backgroundTintList =
                            ColorStateList.valueOf(
                                resources.getColor(
                                    R.color.score_3,
                                    null
                                )
                            )
                    }
                }

                // The whole row reports the click, not just the EditText. It passes the bean's
                // current title, which holds any text typed so far.
                setOnClickListener {
                    onSpaceItemClick.invoke(position, list[position].title)
                }
            }
        }
    }

    // Values are joined in blank order, with an empty value for a blank never edited.
    // dropLast removes the trailing comma, and a list with no blanks gives an empty string.
    fun getAnswer(): String {
        var temp = ""
        list.forEachIndexed { index, bean ->
            if (bean.isSpace) {
                // For example, with blanks at positions 1 and 3 and only position 1 typed as "a",
                // the loop builds "a,," and the method returns "a,".
                temp+="${etTxtMap[index] ?: ""},"
            }
        }
        return temp.dropLast(1)
    }

    // Marks the blank at position as right whatever its text is, then redraws all rows so it takes
    // the correct tint.
    fun setSpace(position: Int) {
        list[position].isRight = true

        notifyDataSetChanged()
    }

    // A null index clears the stored focus without redrawing, so a blank that already has focus
    // keeps it. A non-null index redraws every row so that blank gets focus.
    fun setFocusIndex(index: Int?) {
        focusIndex = index
        index?.let {
            notifyDataSetChanged()
        }

    }

    // Only sets the flag and does not notify, so blanks stay editable until their next bind.
    // Nothing sets the flag back to enabled.
    fun setEnable(){
        isEnable = false
    }
}
