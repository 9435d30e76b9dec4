/*
 * A ViewGroup that lays out its children either as one full-width column or as a two-column grid.
 * It picks the mode by checking whether the widest first grandchild is more than half of this
 * layout's measured width. onMeasure runs the check for each child, sizes the child, then resizes
 * every child's first grandchild through setTxtMax. onLayout runs the same check again to place
 * the children. Every child must be a ViewGroup whose first child is the text element, since the
 * check and setTxtMax both cast and index that way.
 */
package com.norbedex.english.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectLayout extends ViewGroup {
    public SelectLayout(Context context) {
        this(context, null);
    }

    public SelectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sets this layout's own measured size from the specs first, because selectIssSingleLine
        // and setTxtMax both read getMeasuredWidth.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (selectIssSingleLine()) {
                //单行
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                setTxtMax(true);

            } else {
                //2个一行
                int half = MeasureSpec.getSize(widthMeasureSpec) / 2;
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                // The half width is also written into the child's layout params, so the child
                // keeps it in later passes.
                layoutParams.width = half;
                child.setLayoutParams(layoutParams);
                measureChild(child, MeasureSpec.makeMeasureSpec(half, MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);
                setTxtMax(false);

            }
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (selectIssSingleLine()) {
            // childT is the running top edge and childB the running bottom edge. Heights of 100
            // and 120 give rows at 0–100 and 100–220.
            int childB = getChildAt(0).getMeasuredHeight();
            int childT = 0;

            //单行
            for (int i = 0; i < getChildCount(); i++) {
                // Each row spans the full local width, r - l, starting at x 0.
                getChildAt(i).layout(0, childT, r - l, childB);
                childT += getChildAt(i).getMeasuredHeight();
                if (i + 1 < getChildCount()) {
                    childB += getChildAt(i + 1).getMeasuredHeight();
                }
            }

        } else {
            //多行
            // Child positions are local to this layout; the second row starts below the first
            // child. Children that are missing are skipped.
            int width = r - l;
            if (getChildCount() > 0) getChildAt(0).layout(0, 0, width / 2, getChildAt(0).getMeasuredHeight());
            if (getChildCount() > 1) getChildAt(1).layout(width / 2, 0, width, getChildAt(1).getMeasuredHeight());

            // The second row's top is child 0's height alone, for both child 2 and child 3.
            if (getChildCount() > 2) getChildAt(2).layout(0, getChildAt(0).getMeasuredHeight(), width / 2, getChildAt(0).getMeasuredHeight() + getChildAt(2).getMeasuredHeight());
            if (getChildCount() > 3) getChildAt(3).layout(width / 2, getChildAt(0).getMeasuredHeight(), width, getChildAt(0).getMeasuredHeight() + getChildAt(3).getMeasuredHeight());
        }
    }


    /**
     * 判断如果textview中的作大长度大于控件一半的宽度 则单行显示
     *
     * @return 如果大于则返回true 否则 返回false
     */
    private boolean selectIssSingleLine() {
        // With no children the result stays false, which selects the two-column path.
        boolean isSingleLine = false;

        if (getChildCount() > 0) {
            List<Integer> integers = new ArrayList<>();
            for (int i = 0; i < getChildCount(); i++) {
                // A child that is not a ViewGroup makes this cast throw.
                ViewGroup viewGroupAt = (ViewGroup) getChildAt(i);
                View textView = viewGroupAt.getChildAt(0);
                // This reads the grandchild's size from its most recent measurement, not a fresh
                // one.
                integers.add(textView.getMeasuredWidth());
            }
            int max = Collections.max(integers);
            // Integer division: width 720 gives 360, so a widest text of 361 selects a single
            // column and 360 does not.
            isSingleLine = max > getMeasuredWidth() / 2;
        }
        return isSingleLine;
    }

    /**
     * 设置控件 避免出现盖住的情况
     *
     * @param isSingleLine 是否单行显示
     */
    private void setTxtMax(boolean isSingleLine) {
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup viewGroupAt = (ViewGroup) getChildAt(i);
            View view = viewGroupAt.getChildAt(0);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (isSingleLine) {
                // The width is in pixels: a measured width of 720 gives 688.
                layoutParams.width = getMeasuredWidth() - 32;
            } else {
                int w = getMeasuredWidth() / 2;
                // Measured width 720 gives w 360 and a text width of 312.
                layoutParams.width = w - 48;
            }
            view.setLayoutParams(layoutParams);
        }
    }
}
