/*
 * Loads one unit's lesson JSON and shows it as tabbed pages. initView stores the binding and wires
 * the back button, and init reads unitId and position from the intent and sets the unit heading.
 * initData picks the tab titles, fetches the unit file and, on a 200 code, installs a pager
 * adapter whose fragments all receive the same raw JSON string. Whether AppConst.dataBeanList is
 * null decides the tab count, and both the title and fragment arrays follow it.
 */
package com.norbedex.english.ui.activity.lesson;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.norbedex.english.AppConst;
import com.norbedex.english.R;
import com.norbedex.english.bean.TextQsbBean;
import com.norbedex.english.databinding.ActivityLessonQsbBinding;
import com.norbedex.english.ui.base.data.BaseActivity;
import com.norbedex.english.ui.fragment.qsblesson.KouYuFragment;
import com.norbedex.english.ui.fragment.qsblesson.ReadFragment;
import com.norbedex.english.ui.fragment.qsblesson.TextQsbFragment;
import com.norbedex.english.ui.fragment.qsblesson.WordQsbFragment;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.net.Url;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class LessonQsbActivity extends BaseActivity {

    ActivityLessonQsbBinding binding;
    String unitId;
    /**
     * Allocated with title.length slots by the adapter constructor, so it always matches the tab
     * count; the activity owns it and the adapter fills it.
     */
    Fragment[] fragments;
    private String[] title;
    /**
     * Zero-based unit index from the intent, used only to compute the heading number in init.
     */
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // A null dataBeanList gives three tabs; otherwise a fourth word-recitation tab is added,
        // and createFragment fills slot 3 under the same test.
        if (AppConst.dataBeanList == null) {
            title = new String[]{"课文跟读", "课文视频", "口语练习"};
        } else {
            title = new String[]{"课文跟读", "课文视频", "口语练习", "单词背诵"};
        }

        // The voice type picks the server directory; for example voiceType "1" and unitId "3"
        // request .../qingshao/api/book/1/unit_3.json, and a missing preference falls back to "1".
        String voiceType = SPUtils.getParam(this, "voiceType", "1").toString();
        binding.llLoading.showLoading();
        OkGo.<String>get(Url.GCZOSS + "/qingshao/api/book/" + voiceType + "/unit_" + unitId + ".json").tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("LessonQsbActivity", s);
                        // The response can arrive after the user has left; returning here avoids
                        // building an adapter on a destroyed activity, and it also leaves the
                        // loading view in place.
                        if (getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                            return;
                        }
                        Gson gson = new Gson();
                        // The body is parsed only to read the code; the fragments get the unparsed
                        // string s.
                        TextQsbBean textQsbBean = gson.fromJson(s, TextQsbBean.class);
                        // Any other code skips the adapter, so no pages appear, but the loading
                        // view is still removed below.
                        if (textQsbBean.getCode() == 200) {
                            MYFragmentStateAdapter myFragmentStateAdapter = new MYFragmentStateAdapter(LessonQsbActivity.this, s);
                            binding.vpPage.setAdapter(myFragmentStateAdapter);
                            // A limit of 5 exceeds the three or four pages, so all of them are
                            // kept alive alongside the current one.
                            binding.vpPage.setOffscreenPageLimit(5);
                            // Swiping is off; pages change only through the tabs.
                            binding.vpPage.setUserInputEnabled(false);
                            // The false flags turn off tab refresh on adapter changes and smooth
                            // scrolling, so a tab tap jumps straight to its page.
                            TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(binding.tlLesson, binding.vpPage, false, false, (tab, position) -> {
                                tab.setText(title[position]);

                            });
                            tabLayoutMediator.attach();
                        }
                        binding.llLoading.removeStateView();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        binding.llLoading.removeStateView();
                        ToastUtils.showToast("网络错误请稍后再试");
                    }


                });
    }

    /**
     * It allocates the fragments array from title, so it must be built after initData has set
     * title.
     */
    private class MYFragmentStateAdapter extends FragmentStateAdapter {

        String json;

        public MYFragmentStateAdapter(@NonNull LessonQsbActivity lessonQsbActivity, String json) {
            super(lessonQsbActivity.getSupportFragmentManager(), lessonQsbActivity.getLifecycle());
            fragments = new Fragment[title.length];
            this.json = json;
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
            // When detached, it also clears the adapter from the RecyclerView it was attached to.
            recyclerView.setAdapter(null);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // The first request for an empty slot builds every fragment from the same JSON, so
            // later positions come from the array; WordQsbFragment is always created but stored
            // only when the fourth tab exists.
            if (fragments[position] == null) {
                TextQsbFragment textQsbFragment = TextQsbFragment.newInstance(json);
                ReadFragment readFragment = ReadFragment.newInstance(json);
                KouYuFragment kouYuFragment = KouYuFragment.newInstance(json);
                WordQsbFragment wordQsbFragment = WordQsbFragment.newInstance(json);

                fragments[0] = textQsbFragment;
                fragments[1] = readFragment;
                fragments[2] = kouYuFragment;
                if (AppConst.dataBeanList != null)
                    fragments[3] = wordQsbFragment;
            }
            return fragments[position];
        }

        @Override
        public int getItemCount() {
            return fragments.length;
        }

    }

    @Override
    protected void initView(ViewDataBinding binding) {

        // init and the network callbacks reach views through this field, so it must be set first.
        this.binding = (ActivityLessonQsbBinding) binding;
        this.binding.ivBack.setOnClickListener(view -> {
            finish();
        });
    }

    @Override
    protected void init() {
        unitId = getIntent().getStringExtra("unitId");
        position = getIntent().getIntExtra("position", 0);
        String chooseBook = SPUtils.getParam("chooseBook", "1").toString();
        // Names containing 1B, 2B or 3B number units from 16, 4B or 5B from 25, all others from 1;
        // position 0 with "2B" shows "Unit 16", position 2 with "5B" shows "Unit 27". The checks
        // run in order, so the first match wins.
        if (chooseBook.contains("1B") || chooseBook.contains("2B") || chooseBook.contains("3B")) {
            binding.tvLesson.setText("Unit " + (position + 16));
        } else if (chooseBook.contains("4B") || chooseBook.contains("5B")) {
            binding.tvLesson.setText("Unit " + (position + 25));
        } else {
            binding.tvLesson.setText("Unit " + (position + 1));
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_lesson_qsb;
    }
}
