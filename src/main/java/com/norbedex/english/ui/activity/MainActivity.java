package com.norbedex.english.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norbedex.english.R;
import com.norbedex.english.event.CourseEvent;
import com.norbedex.english.ui.base.BaseActivity;
import com.norbedex.english.ui.fragment.HomeFragment2;
import com.norbedex.english.ui.fragment.title.TitleFragment;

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
     * The fragment of a tab; null while that screen is not in the build.
     */
    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return HomeFragment2.newInstance("");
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
