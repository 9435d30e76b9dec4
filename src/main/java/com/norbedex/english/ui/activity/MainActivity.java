package com.norbedex.english.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norbedex.english.R;
import com.norbedex.english.ui.base.BaseActivity;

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
            case 1:
                return new com.norbedex.english.ui.fragment.CourseFragment(this);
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
