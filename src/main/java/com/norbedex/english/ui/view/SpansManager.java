package com.norbedex.english.ui.view;

import android.annotation.SuppressLint;
import android.graphics.RectF;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fill-in blanks over a TextView: doFillBlank turns every "_" of the question into a ReplaceSpan;
 * tapping one calls the listener, which moves the EditText over it (drawSpanRect, setEtXY) and
 * stores the typed text back into the blanks (setData, setLastCheckedSpanText). mOldSpan is the
 * blank being edited, -1 before the first.
 */
public class SpansManager {
    private static final String BLANK = "_";

    private final ReplaceSpan.OnClickListener mListener;
    private final TextView mTv;
    private final EditText mEt;
    private final int mSpanWidth;
    private final List<ReplaceSpan> mSpans = new ArrayList<>();
    public int mOldSpan = -1;

    /**
     * @param width width of each blank in dp
     */
    @SuppressLint("ClickableViewAccessibility")
    public SpansManager(ReplaceSpan.OnClickListener listener, TextView tv, EditText et, int width) {
        mListener = listener;
        mTv = tv;
        mEt = et;
        mSpanWidth = (int) (width * tv.getResources().getDisplayMetrics().density);
        mTv.setOnTouchListener((v, event) -> {
            if (event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_DOWN) {
                return false;
            }
            ReplaceSpan span = spanAt(event.getX(), event.getY());
            if (span == null) return false;
            if (event.getAction() == MotionEvent.ACTION_UP) {
                span.onClick(mTv);
            }
            return true;
        });
    }

    /**
     * Shows the question with a blank for each "_". Text holding tags (such as the &lt;br/&gt; the
     * callers put for line breaks) is read as HTML.
     */
    public void doFillBlank(String str) {
        mSpans.clear();
        mOldSpan = -1;
        if (str == null) str = "";
        CharSequence content = str.contains("<") ? Html.fromHtml(str) : str;
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        String plain = ssb.toString();
        int index = plain.indexOf(BLANK);
        while (index != -1) {
            ReplaceSpan span = new ReplaceSpan(mSpanWidth);
            span.mOnClick = mListener;
            span.id = mSpans.size();
            mSpans.add(span);
            ssb.setSpan(span, index, index + BLANK.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = plain.indexOf(BLANK, index + BLANK.length());
        }
        mTv.setText(ssb);
    }

    public List<ReplaceSpan> getMSpans() {
        return mSpans;
    }

    /**
     * Stores text in the blank being edited (mOldSpan); nothing happens before one is opened.
     */
    public void setLastCheckedSpanText(String text) {
        if (mOldSpan < 0 || mOldSpan >= mSpans.size()) return;
        mSpans.get(mOldSpan).mText = text == null ? "" : text;
        mTv.invalidate();
    }

    /**
     * The blanks' texts in order, joined by one space.
     */
    public String getMyAnswer() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mSpans.size(); i++) {
            if (i > 0) builder.append(" ");
            builder.append(mSpans.get(i).mText);
        }
        return builder.toString();
    }

    /**
     * Stores text (and any object) in blank id; an id outside the blanks, such as -1, is ignored.
     */
    public void setData(String text, Object object, int id) {
        if (id < 0 || id >= mSpans.size()) return;
        ReplaceSpan span = mSpans.get(id);
        span.mText = text == null ? "" : text;
        span.mObject = object;
        mTv.invalidate();
    }

    /**
     * The blank's box in the TextView's own coordinates; empty when the text is not laid out yet.
     */
    public RectF drawSpanRect(ReplaceSpan span) {
        RectF rectF = new RectF();
        Layout layout = mTv.getLayout();
        CharSequence text = mTv.getText();
        if (layout == null || !(text instanceof Spanned)) return rectF;
        int start = ((Spanned) text).getSpanStart(span);
        if (start < 0) return rectF;
        int line = layout.getLineForOffset(start);
        rectF.left = mTv.getTotalPaddingLeft() + layout.getPrimaryHorizontal(start);
        rectF.right = rectF.left + span.getWidth();
        rectF.top = mTv.getTotalPaddingTop() + layout.getLineTop(line);
        rectF.bottom = mTv.getTotalPaddingTop() + layout.getLineBottom(line);
        return rectF;
    }

    /**
     * Moves the EditText over the box (from drawSpanRect) and gives it the box's width.
     */
    public void setEtXY(RectF rectF) {
        placeOver(mTv, mEt, rectF);
    }

    /**
     * With isResult false, marks blank position as the one being edited. With isResult true,
     * marks it right when color is "green", else wrong.
     */
    public void setSpanChecked(int position, boolean isResult, String color) {
        for (ReplaceSpan span : mSpans) {
            if (span.mState == ReplaceSpan.STATE_EDITING) {
                span.mState = ReplaceSpan.STATE_NORMAL;
            }
        }
        if (position >= 0 && position < mSpans.size()) {
            mSpans.get(position).mState = !isResult ? ReplaceSpan.STATE_EDITING
                    : "green".equals(color) ? ReplaceSpan.STATE_RIGHT : ReplaceSpan.STATE_WRONG;
        }
        mTv.invalidate();
    }

    private ReplaceSpan spanAt(float x, float y) {
        Layout layout = mTv.getLayout();
        CharSequence text = mTv.getText();
        if (layout == null || !(text instanceof Spanned)) return null;
        int line = layout.getLineForVertical((int) y - mTv.getTotalPaddingTop() + mTv.getScrollY());
        float lineX = x - mTv.getTotalPaddingLeft() + mTv.getScrollX();
        int offset = layout.getOffsetForHorizontal(line, lineX);
        for (int off : new int[]{offset, offset - 1}) {
            if (off < 0 || off >= text.length()) continue;
            ReplaceSpan[] spans = ((Spanned) text).getSpans(off, off + 1, ReplaceSpan.class);
            if (spans.length > 0) return spans[0];
        }
        return null;
    }

    /**
     * Puts target over rectF (in anchor's coordinates) by translation, so it works whatever the
     * common parent's layout; its layout width becomes the box's width.
     */
    static void placeOver(TextView anchor, EditText target, RectF rectF) {
        if (rectF.width() > 0) {
            ViewGroup.LayoutParams params = target.getLayoutParams();
            if (params != null && params.width != (int) rectF.width()) {
                params.width = (int) rectF.width();
                target.setLayoutParams(params);
            }
        }
        int[] anchorLocation = new int[2];
        int[] targetLocation = new int[2];
        anchor.getLocationInWindow(anchorLocation);
        target.getLocationInWindow(targetLocation);
        float baseX = targetLocation[0] - target.getTranslationX();
        float baseY = targetLocation[1] - target.getTranslationY();
        target.setTranslationX(anchorLocation[0] + rectF.left - baseX);
        target.setTranslationY(anchorLocation[1] + rectF.top - baseY);
    }
}
