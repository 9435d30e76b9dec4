/*
 * Turns taps on the text into word lookups. A down event over a word claims the gesture by storing
 * its character offset in mDownOffset. The up event hit-tests again, grows that offset to the
 * whole word, replaces the previous highlight spans with new ones and passes the word to the
 * listener, whose own 500 ms guard drops repeats. setText forces a spannable buffer so highlight
 * can set its spans on the shown text directly.
 */
package com.norbedex.english.ui.view.selectabletextview;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

/**
 * A TextView whose words can be tapped: the tapped word (letters, with inner ' and -) is
 * highlighted in the selection colours and handed to the OnWordClickListener. Taps that hit no
 * word are left to the parent, so a row's own click still works.
 */
public class SelectableTextView extends AppCompatTextView {
    private int mSelectBackColor = Color.parseColor("#5DC991");
    private int mSelectFrontColor = Color.WHITE;
    private OnWordClickListener mOnWordClickListener;
    private BackgroundColorSpan mBackSpan;
    private ForegroundColorSpan mFrontSpan;
    /**
     * Offset of the word character under the last down event, or -1 when the current gesture did
     * not start on a word; it decides whether this view or the normal TextView handling owns the
     * rest of the gesture.
     */
    private int mDownOffset = -1;

    public SelectableTextView(Context context) {
        this(context, null);
    }

    public SelectableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SelectableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSelectTextBackColorRes(@ColorRes int colorRes) {
        mSelectBackColor = ContextCompat.getColor(getContext(), colorRes);
    }

    public void setSelectTextFrontColorRes(@ColorRes int colorRes) {
        mSelectFrontColor = ContextCompat.getColor(getContext(), colorRes);
    }

    public void setOnWordClickListener(OnWordClickListener listener) {
        mOnWordClickListener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Spannable, so a tapped word can be marked in place.
        super.setText(text, BufferType.SPANNABLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownOffset = wordOffsetAt(event.getX(), event.getY());
                // Returning true claims the whole gesture; a down beside every word falls through
                // to the normal TextView handling instead.
                return mDownOffset >= 0 || super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
                if (mDownOffset >= 0) {
                    // The finger may have moved, so the word is taken where it is lifted; lifting
                    // off every word selects nothing but still consumes the up.
                    int offset = wordOffsetAt(event.getX(), event.getY());
                    mDownOffset = -1;
                    if (offset >= 0) {
                        selectWordAt(offset);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mDownOffset >= 0) {
                    mDownOffset = -1;
                    return true;
                }
                break;
            default:
                // Move events of a gesture this view has claimed are swallowed, so the default
                // handling never sees half a gesture.
                if (mDownOffset >= 0) return true;
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Offset of the character under (x, y) when it belongs to a word, else -1.
     */
    private int wordOffsetAt(float x, float y) {
        Layout layout = getLayout();
        CharSequence text = getText();
        if (layout == null || text == null || text.length() == 0) return -1;
        // View coordinates become layout coordinates by removing the padding and adding the scroll
        // before the line at that height is looked up.
        int line = layout.getLineForVertical((int) y - getTotalPaddingTop() + getScrollY());
        float lineX = x - getTotalPaddingLeft() + getScrollX();
        // Taps in the blank space left or right of a line's text hit no word; without this check
        // getOffsetForHorizontal would snap them to the line's first or last character.
        if (lineX < layout.getLineLeft(line) || lineX > layout.getLineRight(line)) return -1;
        int offset = layout.getOffsetForHorizontal(line, lineX);
        // The offset is the nearer edge of a character; try the character on each side.
        if (offset < text.length() && isWordChar(text.charAt(offset))) return offset;
        if (offset > 0 && isWordChar(text.charAt(offset - 1))) return offset - 1;
        return -1;
    }

    private void selectWordAt(int offset) {
        CharSequence text = getText();
        // In "it's well-known." a tap on the 'k' moves start back over "well-" and end forward to
        // just before the '.', giving "well-known".
        int start = offset;
        int end = offset + 1;
        while (start > 0 && isWordChar(text.charAt(start - 1))) start--;
        while (end < text.length() && isWordChar(text.charAt(end))) end++;
        // Inner ' and - only: "don't" and "well-known" stay whole, "'cause" loses its quote.
        while (start < end && !Character.isLetterOrDigit(text.charAt(start))) start++;
        while (end > start && !Character.isLetterOrDigit(text.charAt(end - 1))) end--;
        // A run made only of ' and - marks, such as a lone "-", is empty after trimming and is
        // neither highlighted nor reported.
        if (start >= end) return;
        String word = text.subSequence(start, end).toString();
        highlight(start, end);
        if (mOnWordClickListener != null) {
            mOnWordClickListener.onWordClick(word);
        }
    }

    private void highlight(int start, int end) {
        CharSequence text = getText();
        // The SpannableString copy is only the fallback for a non-spannable buffer; the copy must
        // then be set as the text for its spans to show.
        Spannable spannable = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
        // One word is highlighted at a time: the previous tap's spans are removed and new ones
        // built from the current colours, so a colour changed later applies from the next tap.
        if (mBackSpan != null) spannable.removeSpan(mBackSpan);
        if (mFrontSpan != null) spannable.removeSpan(mFrontSpan);
        mBackSpan = new BackgroundColorSpan(mSelectBackColor);
        mFrontSpan = new ForegroundColorSpan(mSelectFrontColor);
        spannable.setSpan(mBackSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(mFrontSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (spannable != text) {
            setText(spannable);
        } else {
            // Spans added to the buffer already shown need only a redraw.
            invalidate();
        }
    }

    private static boolean isWordChar(char c) {
        // The typographic apostrophe ’ counts too, so "don’t" stays one word.
        return Character.isLetterOrDigit(c) || c == '\'' || c == '-' || c == '’';
    }
}
