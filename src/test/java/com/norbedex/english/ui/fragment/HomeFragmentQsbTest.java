package com.norbedex.english.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.norbedex.english.R;
import com.norbedex.english.Session;
import com.norbedex.english.ui.activity.MainActivity;
import com.norbedex.english.ui.activity.lesson.LessonQsbActivity;
import com.norbedex.english.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J41: the legacy Home's youth-edition branch lists the book's units; a unit opens its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentQsbTest {

    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void aYouthEditionUnitOpensItsFourTabsWithItsSentences() throws Exception {
        Session.login("13800000821");
        SPUtils.setParam("chooseBook", "1A");
        SPUtils.setParam("voiceType", "1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        HomeFragment home = new HomeFragment(main);
        main.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, home).commitNow();
        Session.waitFor(() -> {
            RecyclerView list = home.requireView().findViewById(R.id.rl_list);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 3;
        });
        RecyclerView units = home.requireView().findViewById(R.id.rl_list);
        units.measure(0, 0);
        units.layout(0, 0, 1080, 5000);
        units.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LessonQsbActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("101", intent.getStringExtra("unitId"));
        LessonQsbActivity lesson = Robolectric.buildActivity(LessonQsbActivity.class, intent).setup().get();
        TabLayout tabs = lesson.findViewById(R.id.tl_lesson);
        Session.waitFor(() -> tabs.getTabCount() == 4);
        assertEquals("单词背诵", tabs.getTabAt(3).getText().toString());
        List<String> shown = new ArrayList<>();
        Session.waitFor(() -> {
            shown.clear();
            texts(lesson.getWindow().getDecorView(), shown);
            return shown.contains("Hello, I'm Lucy.");
        });
        assertTrue(shown.contains("Hi, Lucy. I'm Tom."));
        controller.pause().stop().destroy();
    }
}
