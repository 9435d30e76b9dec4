/*
 * Keeps a drag handle and a RecyclerView in step in both directions. The scroll listener that
 * setRecyclerView registers turns the list's scroll offset into a handle position. A touch on this
 * layout turns the finger's height into a proportion, moves the handle, scrolls the list to the
 * matching item and updates the bubble from the adapter. mDragging, set for the length of a touch,
 * stops the scroll listener from moving the handle while the finger drives it. Touches are handled
 * only after setViewsToUse has found a handle and a list has been set.
 */
package com.norbedex.english.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A drag handle beside a RecyclerView: the handle follows the list's scroll position, dragging it
 * scrolls the list, and while dragging a bubble shows the text the adapter gives for the item at
 * the handle (when the adapter is a BubbleTextGetter).
 */
public class RecyclerViewFastScroller extends LinearLayout {
    private RecyclerView mRecyclerView;
    private View mBubble;
    private View mHandle;
    /**
     * True from touch down until up or cancel; while it is set, scroll callbacks leave the handle
     * under the finger.
     */
    private boolean mDragging;

    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (mHandle == null || mDragging) return;
            int offset = recyclerView.computeVerticalScrollOffset();
            // Scrollable range is the total content height minus the visible part: with range 2000
            // and extent 800, an offset of 300 gives 300 / 1200 = 0.25. When everything fits, the
            // range is 0 and the handle stays at the top.
            int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
            setHandlePosition(range <= 0 ? 0f : (float) offset / range);
        }
    };

    public interface BubbleTextGetter {
        String getTextToShowInBubble(int pos);

        /**
         * Bubble text size in sp for the item, or null to keep the current size.
         */
        Integer setBubbleTextSize(int pos);
    }

    public RecyclerViewFastScroller(Context context) {
        this(context, null);
    }

    public RecyclerViewFastScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewFastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setClipChildren(false);
    }

    /**
     * Inflates the scroller's layout into this view; the bubble starts hidden.
     */
    public void setViewsToUse(@LayoutRes int layoutResId, @IdRes int bubbleResId, @IdRes int handleResId) {
        // Clears the old inflated views, so calling this again does not stack layouts.
        removeAllViews();
        // Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
        // so the ids below are looked up among them.
        LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
        mBubble = findViewById(bubbleResId);
        mHandle = findViewById(handleResId);
        if (mBubble != null) {
            // The bubble stays hidden until a drag lands on an item that has text.
            mBubble.setVisibility(INVISIBLE);
        }
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        // Detaches from the previous list, so it no longer moves this handle.
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mOnScrollListener);
        }
        mRecyclerView = recyclerView;
        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(mOnScrollListener);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until a handle and a list are both set, touches get plain LinearLayout handling.
        if (mHandle == null || mRecyclerView == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = true;
                // Marks the handle as selected during the drag, so a state-based background can
                // show it.
                mHandle.setSelected(true);
                // fall through: the down position already picks an item
            case MotionEvent.ACTION_MOVE:
                // The finger can leave the view, so its height as a share of the view's height is
                // clamped to 0..1.
                float proportion = getHeight() <= 0 ? 0f : event.getY() / getHeight();
                proportion = Math.max(0f, Math.min(1f, proportion));
                setHandlePosition(proportion);
                setRecyclerViewPosition(proportion);
                // Returning true on down is what keeps the later move and up events coming to this
                // view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                mHandle.setSelected(false);
                if (mBubble != null) {
                    mBubble.setVisibility(INVISIBLE);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void setRecyclerViewPosition(float proportion) {
        RecyclerView.Adapter<?> adapter = mRecyclerView.getAdapter();
        if (adapter == null) return;
        int itemCount = adapter.getItemCount();
        if (itemCount <= 0) return;
        // The item is the proportion times the item count, capped at the last one: with 50 items,
        // 0.5 gives 25 and 1.0 gives 50, capped to 49.
        int position = Math.min(itemCount - 1, (int) (proportion * itemCount));
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            mRecyclerView.scrollToPosition(position);
        }
        // The bubble text changes only when the adapter implements BubbleTextGetter; otherwise the
        // bubble stays hidden.
        if (mBubble != null && adapter instanceof BubbleTextGetter) {
            BubbleTextGetter getter = (BubbleTextGetter) adapter;
            String text = getter.getTextToShowInBubble(position);
            if (mBubble instanceof TextView) {
                TextView bubble = (TextView) mBubble;
                bubble.setText(text);
                Integer size = getter.setBubbleTextSize(position);
                if (size != null) {
                    bubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                }
            }
            // Null or empty text hides the bubble instead of showing an empty one.
            mBubble.setVisibility(text == null || text.isEmpty() ? INVISIBLE : VISIBLE);
        }
    }

    private void setHandlePosition(float proportion) {
        // The handle moves over the view height minus its own height, so it stays fully inside:
        // height 500 and handle 50 give 450, and 0.5 puts it at 225.
        int range = getHeight() - mHandle.getHeight();
        if (range < 0) range = 0;
        float handleY = proportion * range;
        mHandle.setY(handleY);
        if (mBubble != null) {
            // The bubble follows the handle's top but is kept inside the view.
            float bubbleY = Math.max(0, Math.min(handleY, getHeight() - mBubble.getHeight()));
            mBubble.setY(bubbleY);
        }
    }
}
