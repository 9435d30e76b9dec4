package com.norbedex.english.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.norbedex.english.R;
import com.norbedex.english.event.CourseEvent;
import com.norbedex.english.event.ShutEvent;
import com.norbedex.english.ui.base.BaseActivity;
import com.norbedex.english.ui.fragment.CourseFragment;
import com.norbedex.english.ui.fragment.ExpertFragment;
import com.norbedex.english.ui.fragment.HomeFragment;
import com.norbedex.english.ui.fragment.HomeFragment2;
import com.norbedex.english.ui.fragment.MineFragment;
import com.norbedex.english.ui.fragment.NewFeaturesIntroductionFragment;
import com.norbedex.english.ui.fragment.lesson.ExpertFragment2;
import com.norbedex.english.ui.fragment.title.TitleFragment;
import com.norbedex.english.ui.mine.LoginActivity;
import com.norbedex.english.utils.APKVersionCodeUtils;
import com.norbedex.english.utils.DialogUtils;
import com.norbedex.english.utils.DownloadUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.viewmodel.MainUiAction;
import com.norbedex.english.viewmodel.MainViewModel;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The launcher: a tab bar over the four main screens (home, courses, training, mine). Each tab's
 * fragment is made the first time the tab is shown and then kept, hidden and shown again, so the
 * fragments see onHiddenChanged.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private final Fragment[] tabs = new Fragment[4];
    private TextView[] tabViews;
    private int current = -1;
    private MainViewModel mainViewModel;

    @Override
    protected void init() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabViews = new TextView[]{findViewById(R.id.tv_tab_home), findViewById(R.id.tv_tab_course),
                findViewById(R.id.tv_tab_expert), findViewById(R.id.tv_tab_mine)};
        for (TextView tab : tabViews) {
            tab.setOnClickListener(this);
        }
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = fm.findFragmentByTag("tab" + i);
        }
        showTab(savedInstanceState == null ? 0 : savedInstanceState.getInt("tab", 0));
        findViewById(R.id.tv_title_qsb).setOnClickListener(v -> showTitle(0));
        findViewById(R.id.tv_title_xgn).setOnClickListener(v -> showTitle(1));
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);
        mainViewModel.getUiState().getCheckVersion().observe(this, bean -> {
            if (ObjectUtils.isNotEmpty(bean) && bean.getUpdateFlag() == 1) {
                updateDialog(bean.getNewstVersion(), bean.getDownUrl());
            }
        });
        mainViewModel.getUiState().getUpdateBean().observe(this, bean -> {
            if (ObjectUtils.isNotEmpty(bean) && ObjectUtils.isNotEmpty(bean.getContent())) {
                NewFeaturesIntroductionFragment.newInstance(bean)
                        .show(getSupportFragmentManager(), "NewFeaturesIntroductionFragment");
            }
        });
        // The stored session is the server's answer of this start: the raw user JSON that the web
        // pages read, and the VIP copies that the paid screens check.
        mainViewModel.getUiState().getUserData().observe(this, userBean -> {
            if (ObjectUtils.isNotEmpty(userBean) && ObjectUtils.isNotEmpty(userBean.getData())) {
                SPUtils.setParam("userbean", new Gson().toJson(userBean));
                SPUtils.setParam("vip", String.valueOf(userBean.getData().getVip()));
                SPUtils.setParam("vipNew", String.valueOf(userBean.getData().getVipNew()));
            }
        });
        mainViewModel.getUiState().getLoginTimeout().observe(this, timeout -> {
            if (timeout) {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
        });
        if (savedInstanceState == null) {
            mainViewModel.handlerAction(new MainUiAction.CheckVersion(APKVersionCodeUtils.getVerName(this)));
            mainViewModel.handlerAction(MainUiAction.SysNotice.INSTANCE);
            mainViewModel.handlerAction(new MainUiAction.GetUserData(SPUtils.getParam("chooseBook", "1").toString()));
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The book switcher: a CourseEvent opens it (the Home book header) and closes it again (posted
     * by TitleFragment after a book is chosen).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseEvent(CourseEvent event) {
        View title = findViewById(R.id.ll_title);
        if (title.getVisibility() == View.VISIBLE) {
            title.setVisibility(View.GONE);
            followBook();
        } else {
            title.setVisibility(View.VISIBLE);
            showTitle(1);
        }
    }

    /**
     * Shows the switcher's book list: 0 the youth-edition books, 1 the four local books.
     */
    private void showTitle(int position) {
        findViewById(R.id.tv_title_qsb).setSelected(position == 0);
        findViewById(R.id.tv_title_xgn).setSelected(position == 1);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_title, TitleFragment.newInstance(position)).commitAllowingStateLoss();
    }

    /**
     * Logout and account cancellation post ShutEvent after opening the login screen: the home
     * screen behind it closes. Not sticky here, so a home screen opened after the next login stays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShutEvent event) {
        finish();
    }

    private void updateDialog(String newVersion, String downUrl) {
        DialogUtils.dialog(this, getString(R.string.check_new_version), getString(R.string.cancel),
                getString(R.string.update), new DialogUtils.IDialogButtonClickListener() {
                    @Override
                    public void onConfirmClick() {
                        try {
                            new DownloadUtils(MainActivity.this, downUrl,
                                    getString(R.string.my_app_name) + "V" + newVersion + ".apk");
                        } catch (Exception e) {
                            ToastUtils.showToast(getString(R.string.download_err));
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tab", current);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabViews.length; i++) {
            if (v == tabViews[i]) {
                showTab(i);
            }
        }
    }

    /**
     * A youth-edition book (its id holds "A" or "B", as the Home and training fragments read it)
     * gets the legacy Home and training tabs; a New Concept book the newer ones.
     */
    private boolean isYouthBook() {
        String chooseBook = SPUtils.getParam("chooseBook", "1").toString();
        return chooseBook.contains("A") || chooseBook.contains("B");
    }

    /**
     * After a book is chosen in the switcher: the Home and training tabs made for the other
     * edition are made anew for the stored book.
     */
    private void followBook() {
        boolean youth = isYouthBook();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i += 2) {
            if (tabs[i] != null && (tabs[i] instanceof HomeFragment || tabs[i] instanceof ExpertFragment) != youth) {
                ft.remove(tabs[i]);
                tabs[i] = null;
            }
        }
        ft.commitNowAllowingStateLoss();
        showTab(current);
    }

    /**
     * The fragment of a tab; null while that screen is not in the build.
     */
    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return isYouthBook() ? new HomeFragment(this) : HomeFragment2.newInstance("");
            case 1:
                return new CourseFragment(this);
            case 2:
                return isYouthBook() ? new ExpertFragment(this) : new ExpertFragment2(this);
            case 3:
                return new MineFragment(this);
            default:
                return null;
        }
    }

    private void showTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            if (i != index && tabs[i] != null) {
                ft.hide(tabs[i]);
            }
        }
        if (tabs[index] == null) {
            tabs[index] = newTab(index);
            if (tabs[index] != null) {
                ft.add(R.id.fl_content, tabs[index], "tab" + index);
            }
        } else {
            ft.show(tabs[index]);
        }
        ft.commitAllowingStateLoss();
        current = index;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
        }
    }
}
