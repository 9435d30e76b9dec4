/*
 * Builds a recommendation feed from a list of URL groups. A group with more than one URL becomes a
 * swipeable ViewPager2 carousel of ImageFragment pages with a page indicator, and a single URL
 * becomes one Glide-loaded image. getItemViewType picks the row kind from the group size, and view
 * creation and binding both follow that choice. Only the second row forwards taps to the detail
 * click listener.
 */
package com.norbedex.english.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.norbedex.english.R;
import com.norbedex.english.ui.fragment.ImageFragment;
import com.norbedex.english.ui.view.Vp2IndicatorView;
import com.youth.banner.transformer.ScaleInTransformer;

import java.util.List;

import org.apache.commons.lang3.ObjectUtils;

/**
 * 推荐适配器
 */
public class TuiJianAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_TYPE_SCROLL_IMAGE = 1;
    private static final int ITEM_TYPE_IMAGE = 0;
    private final List<List<String>> list;
    private final FragmentActivity activity;

    public TuiJianAdapter(FragmentActivity activity, List<List<String>> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // The group size decides the type: ["a"] is a plain image and ["a","b"] is a carousel.
        if (list.get(position).size() > 1) {
            return ITEM_TYPE_SCROLL_IMAGE;
        }
        return ITEM_TYPE_IMAGE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_SCROLL_IMAGE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tuijian_scroll_image, parent, false);
            return new ScrollViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item, parent, false);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == ITEM_TYPE_IMAGE) {
            MyViewHolder vh = (MyViewHolder) holder;
            Glide.with(holder.itemView.getContext()).load(list.get(position).get(0)).into(vh.iv_head);
            // 只有第二项响应点击
            if (position == 1) {
                holder.itemView.setOnClickListener(view -> {
                    // For a listener object, isNotEmpty works as a non-null check.
                    if (ObjectUtils.isNotEmpty(mOnItemDetailClickListener)) {
                        mOnItemDetailClickListener.onItemClick();
                    }
                });
            } else {
                holder.itemView.setOnClickListener(null);
            }
        } else {
            List<String> urls = list.get(position);
            ScrollViewHolder vh = (ScrollViewHolder) holder;
            // Blocking descendant focus stops the pages from taking focus, which could otherwise
            // make the outer list scroll to them.
            vh.viewPager.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            CompositePageTransformer compositePageTransformer = new CompositePageTransformer();
            compositePageTransformer.addTransformer(new ScaleInTransformer(0.85f));
            vh.viewPager.setPageTransformer(compositePageTransformer);
            // Each bind creates a new FragmentStateAdapter on the activity's fragment manager,
            // with one ImageFragment per URL in the group.
            vh.viewPager.setAdapter(new FragmentStateAdapter(activity) {
                @NonNull
                @Override
                public Fragment createFragment(int position) {
                    return ImageFragment.Companion.newInstance(urls.get(position));
                }

                @Override
                public int getItemCount() {
                    return urls.size();
                }
            });
            // Keeps every page alive off screen; three URLs give a limit of 2. Carousel rows
            // always have at least two URLs, so the limit is never below 1.
            vh.viewPager.setOffscreenPageLimit(urls.size()-1);
            // Attached after the adapter is set so the indicator reads this carousel's page count.
            vh.indicator.attachToViewPager2(vh.viewPager);
        }
    }

    public interface OnItemDetailClickListener {
        void onItemClick();
    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }

    OnItemDetailClickListener mOnItemDetailClickListener;

    public void setOnItemDetailClickListener(OnItemDetailClickListener onItemDetailClickListener) {
        this.mOnItemDetailClickListener = onItemDetailClickListener;
    }

    private static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_head;

        public MyViewHolder(View view) {
            super(view);
            iv_head = view.findViewById(R.id.iv_head);
        }
    }

    private static class ScrollViewHolder extends RecyclerView.ViewHolder {
        ViewPager2 viewPager;
        Vp2IndicatorView indicator;

        public ScrollViewHolder(@NonNull View itemView) {
            super(itemView);
            viewPager = itemView.findViewById(R.id.viewPager);
            indicator = itemView.findViewById(R.id.indicator);
        }
    }

}
