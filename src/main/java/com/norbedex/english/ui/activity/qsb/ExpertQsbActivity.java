/*
 * Runs a paged word-dictation lesson. It reads a course name and a JSON list of items from the
 * intent and builds one QsbDanMoFragment page per item in a ViewPager2 that the user cannot swipe.
 * It keeps a progress bar and a colored "current/total" counter in step with the page. Pages
 * advance only when a ContinueEvent arrives on the EventBus, which this activity registers for in
 * init and unregisters from in onDestroy; an event whose flag is set ends the lesson.
 */
package com.norbedex.english.ui.activity.qsb;

import android.os.Bundle;
import android.text.Html;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.norbedex.english.R;
import com.norbedex.english.bean.QsbExpertBean;
import com.norbedex.english.databinding.ActivityExpertQsbBinding;
import com.norbedex.english.event.ContinueEvent;
import com.norbedex.english.ui.base.data.BaseActivity;
import com.norbedex.english.ui.fragment.qsblesson.QsbDanMoFragment;
import com.norbedex.english.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExpertQsbActivity extends BaseActivity {
    ActivityExpertQsbBinding binding;

    /**
     * Both values come from intent extras in init; list is the raw JSON text, not the parsed list.
     */
    String courseName, list;
    List<QsbExpertBean.DataBean> dataBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        binding.tvTitle.setText(courseName);
        // Gson returns null for a null string. ObjectUtils.isEmpty treats that null and an empty
        // list alike, so either case shows a retry toast and builds no pages.
        dataBeanList = new Gson().fromJson(list, new TypeToken<List<QsbExpertBean.DataBean>>() {
        }.getType());
        if (ObjectUtils.isEmpty(dataBeanList)) {
            ToastUtils.showToast("请稍后重试");
            return;
        }

        MYFragmentStateAdapter myFragmentStateAdapter = new MYFragmentStateAdapter(this, dataBeanList);
        binding.vpPage.setAdapter(myFragmentStateAdapter);
        // Swiping is turned off, so the page changes only through onMessageEvent.
        binding.vpPage.setUserInputEnabled(false);
        // A limit equal to the item count keeps every page alive, so a dictation page keeps its
        // state after the user moves on.
        binding.vpPage.setOffscreenPageLimit(dataBeanList.size());
        binding.vpPage.setCurrentItem(0);
        // The bar shows pages reached, not indices: with 5 items the max is 5 and the first page
        // sets progress 1.
        binding.sbBar.setMax(dataBeanList.size());
        binding.sbBar.setProgress(binding.vpPage.getCurrentItem() + 1);

        if (ObjectUtils.isNotEmpty(list)) {
            StringBuilder stringBuilder = new StringBuilder();
            // This builds an HTML counter such as "1/5", with the current number in a darker color
            // than the slash and the total.
            stringBuilder.append("<font color=\"#333333\">").append(binding.vpPage.getCurrentItem() + 1).append("</font>");
            stringBuilder.append("<font color=\"#999999\">").append("/").append("</font>");
            stringBuilder.append("<font color=\"#999999\">").append(dataBeanList.size()).append("</font>");
            binding.tvNum.setText(Html.fromHtml(stringBuilder.toString()));
        } else {
            ToastUtils.showToast("请稍后重试");
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_expert_qsb;
    }

    @Override
    protected void initView(ViewDataBinding binding) {
        this.binding = (ActivityExpertQsbBinding) binding;
        this.binding.ivBack.setOnClickListener(v -> finish());
    }

    @Override
    protected void init() {
        courseName = getIntent().getStringExtra("courseName");
        list = getIntent().getStringExtra("list");
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContinueEvent event) {
        if (event.isB()) {
            ToastUtils.showToast("恭喜您完成单词默写~");
            finish();
        } else {
            binding.vpPage.setCurrentItem(binding.vpPage.getCurrentItem() + 1);
            showText();
            // This runs after setCurrentItem, so it reads the new index.
            binding.sbBar.setProgress(binding.vpPage.getCurrentItem() + 1);
        }
    }

    private void showText() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<font color=\"#333333\">").append(binding.vpPage.getCurrentItem() + 1).append("</font>");
        stringBuilder.append("<font color=\"#999999\">").append("/").append("</font>");
        stringBuilder.append("<font color=\"#999999\">").append(dataBeanList.size()).append("</font>");
        binding.tvNum.setText(Html.fromHtml(stringBuilder.toString()));
    }

    /**
     * Caches each created fragment in an array indexed by position and returns the same instance
     * when that position is asked for again.
     */
    private class MYFragmentStateAdapter extends FragmentStateAdapter {

        /**
         * The length is fixed to the list size at construction, and getItemCount returns it, so
         * the page count does not follow later changes to the list.
         */
        Fragment[] fragments;

        List<QsbExpertBean.DataBean> list;

        public MYFragmentStateAdapter(@NonNull FragmentActivity fragmentActivity, List<QsbExpertBean.DataBean> list) {
            super(fragmentActivity);
            this.list = list;
            if (list != null) {
                fragments = new Fragment[list.size()];
            }
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            if (fragments[position] == null) {
                QsbDanMoFragment lessonFragment = null;
                try {
                    lessonFragment = QsbDanMoFragment.newInstance(list.get(position), position, list.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fragments[position] = lessonFragment;
            }
            return fragments[position];
        }

        @Override
        public int getItemCount() {
            return fragments.length;
        }
    }
}
