/*
 * doFillBlank builds mSpans and puts the spans into the text, giving each blank its list index as
 * its id. The touch listener then finds the blank under a tap and calls its onClick with the text
 * view. The caller places the EditText with drawSpanRect and setEtXY, sets mOldSpan itself, and
 * writes letters back with setLastCheckedSpanText or setData; getMyAnswer reads them all. This
 * class only ever resets mOldSpan; a tap does not set it.
 */
package com.norbedex.english.ui.view;

import android.annotation.SuppressLint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * SpansManager for spelling questions: every "_" becomes a ReplaceSpans blank for one letter, the
 * answer is the letters run together, and a check colours all blanks at once.
 */
public class SpansManagerss {
    private static final String BLANK = "_";

    private final ReplaceSpans.OnClickListener mListener;
    private final TextView mTv;
    private final EditText mEt;
    private final List<ReplaceSpans> mSpans = new ArrayList<>();
    public int mOldSpan = -1;

    @SuppressLint("ClickableViewAccessibility")
    public SpansManagerss(ReplaceSpans.OnClickListener listener, TextView tv, EditText et) {
        mListener = listener;
        mTv = tv;
        mEt = et;
        // A down over a blank returns true so that the up of the same gesture reaches this
        // listener, and only the up clicks. Moves, and touches away from the blanks, return false
        // and are left to the TextView.
        mTv.setOnTouchListener((v, event) -> {
            if (event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_DOWN) {
                return false;
            }
            ReplaceSpans span = spanAt(event.getX(), event.getY());
            if (span == null) return false;
            if (event.getAction() == MotionEvent.ACTION_UP) {
                span.onClick(mTv, true);
            }
            return true;
        });
    }

    /**
     * The string is taken as plain text with no HTML reading, so any tag stays in the text as
     * typed. For "c_t_" the blanks cover indexes 1 and 3 and get ids 0 and 1. Earlier blanks and
     * the edited index are dropped first.
     */
    public void doFillBlank(String str) {
        mSpans.clear();
        mOldSpan = -1;
        if (str == null) str = "";
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        int index = str.indexOf(BLANK);
        while (index != -1) {
            ReplaceSpans span = new ReplaceSpans();
            span.mOnClick = mListener;
            span.id = mSpans.size();
            mSpans.add(span);
            ssb.setSpan(span, index, index + BLANK.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = str.indexOf(BLANK, index + BLANK.length());
        }
        mTv.setText(ssb);
    }

    public List<ReplaceSpans> getMSpans() {
        return mSpans;
    }

    public void setLastCheckedSpanText(String text) {
        // Ignored until the caller points mOldSpan at an existing blank; a null text is stored as
        // empty.
        if (mOldSpan < 0 || mOldSpan >= mSpans.size()) return;
        mSpans.get(mOldSpan).mText = text == null ? "" : text;
        mTv.invalidate();
    }

    /**
     * The blanks' texts run together, e.g. "c", "a", "t" gives "cat".
     */
    public String getMyAnswer() {
        StringBuilder builder = new StringBuilder();
        for (ReplaceSpans span : mSpans) {
            builder.append(span.mText);
        }
        return builder.toString();
    }

    public void setData(String text, Object object, int id) {
        if (id < 0 || id >= mSpans.size()) return;
        ReplaceSpans span = mSpans.get(id);
        span.mText = text == null ? "" : text;
        span.mObject = object;
        mTv.invalidate();
    }

    public RectF drawSpanRect(ReplaceSpans span) {
        RectF rectF = new RectF();
        Layout layout = mTv.getLayout();
        CharSequence text = mTv.getText();
        // Before layout, or when the text holds no spans, the box stays all zeros.
        if (layout == null || !(text instanceof Spanned)) return rectF;
        int start = ((Spanned) text).getSpanStart(span);
        if (start < 0) return rectF;
        int line = layout.getLineForOffset(start);
        // Layout offsets exclude the total padding (padding plus compound drawables), so it is
        // added to get the TextView's own coordinates; top and bottom span the whole line.
        rectF.left = mTv.getTotalPaddingLeft() + layout.getPrimaryHorizontal(start);
        rectF.right = rectF.left + span.getWidth(mTv.getPaint());
        rectF.top = mTv.getTotalPaddingTop() + layout.getLineTop(line);
        rectF.bottom = mTv.getTotalPaddingTop() + layout.getLineBottom(line);
        return rectF;
    }

    public void setEtXY(RectF rectF) {
        SpansManager.placeOver(mTv, mEt, rectF);
    }

    /**
     * With a non-empty answer (the expected word), shows the check: every blank green when color
     * is "green", else red. With an empty answer, marks blank position as the one being edited.
     */
    public void setSpanChecked(String answer, int position, boolean checked, String color) {
        if (answer != null && !answer.isEmpty()) {
            // Uses ReplaceSpan's state constants, so both kinds of blank share one set of states.
            int state = "green".equals(color) ? ReplaceSpan.STATE_RIGHT : ReplaceSpan.STATE_WRONG;
            for (ReplaceSpans span : mSpans) {
                span.mState = state;
            }
        } else {
            for (ReplaceSpans span : mSpans) {
                if (span.mState == ReplaceSpan.STATE_EDITING) {
                    span.mState = ReplaceSpan.STATE_NORMAL;
                }
            }
            // With checked false, the call only clears the editing mark.
            if (checked && position >= 0 && position < mSpans.size()) {
                mSpans.get(position).mState = ReplaceSpan.STATE_EDITING;
            }
        }
        mTv.invalidate();
    }

    private ReplaceSpans spanAt(float x, float y) {
        Layout layout = mTv.getLayout();
        CharSequence text = mTv.getText();
        if (layout == null || !(text instanceof Spanned)) return null;
        // Turns the touch point into layout coordinates by taking off the total padding and adding
        // the scroll.
        int line = layout.getLineForVertical((int) y - mTv.getTotalPaddingTop() + mTv.getScrollY());
        float lineX = x - mTv.getTotalPaddingLeft() + mTv.getScrollX();
        int offset = layout.getOffsetForHorizontal(line, lineX);
        // getOffsetForHorizontal gives the nearest character boundary, so a tap on the right half
        // of a blank covering 5..6 yields 6. Checking offset - 1 as well finds the blank at 5.
        for (int off : new int[]{offset, offset - 1}) {
            if (off < 0 || off >= text.length()) continue;
            ReplaceSpans[] spans = ((Spanned) text).getSpans(off, off + 1, ReplaceSpans.class);
            if (spans.length > 0) return spans[0];
        }
        return null;
    }
}
