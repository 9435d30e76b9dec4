/*
 * Follows one account across a book change. A first MainActivity run reports youth book 2A to the
 * server, and local prefs are reset to book 1. Logging in again by code restores 2A, so Home shows
 * three units, and the first opens LessonQsbActivity with four tabs. The same MainActivity then
 * visits the expert tab and Home, and the switcher moves to New Concept book 1, after which tab0
 * and tab2 hold HomeFragment2 and ExpertFragment2. The looper is idled after tab clicks so
 * fragment transactions commit before the tag lookups.
 */
package com.norbedex.english.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import com.google.android.material.tabs.TabLayout;
import com.norbedex.english.AsUser;
import com.norbedex.english.R;
import com.norbedex.english.Session;
import com.norbedex.english.ui.activity.CodeActivity;
import com.norbedex.english.ui.activity.MainActivity;
import com.norbedex.english.ui.activity.lesson.LessonQsbActivity;
import com.norbedex.english.ui.fragment.lesson.ExpertFragment2;
import com.norbedex.english.ui.mine.LoginActivity;
import com.norbedex.english.ui.mine.LoginActivityTest;
import com.norbedex.english.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A youth-edition book gets the legacy Home, whose units open their four tabs; the switcher brings back New Concept. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentQsbTest {

    /**
     * Appends the text of every TextView under v, depth first in child order, empty strings
     * included. Unlike Views.text it keeps every match, so the whole screen can be searched for an
     * exact string.
     */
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
    public void aYouthEditionAccountGetsItsUnitsAndTheSwitcherBringsBackNewConcept() throws Exception {
        // An account whose last start was on youth book 2A: the Home told the server that book.
        String phone = "13800000821";
        Session.login(phone);
        // The identity is set on the server as the signed-in user before any screen starts.
        AsUser.post("user/set_identity", "{\"identity\":\"学生\"}");
        SPUtils.setParam("chooseBook", "2A");
        // A full create-to-destroy run with chooseBook "2A" is what reports the book. The wait
        // checks the server's record for this phone.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        Session.waitFor(() -> "2A".equals(Backend.userByPhone(phone).get("chooseBook")));
        // Local prefs are put back to book 1 and voice type 1, so only the coming login can bring
        // 2A back.
        SPUtils.setParam("chooseBook", "1");
        SPUtils.setParam("voiceType", "1");

        // Logging in by code stores the account's book; Home and training follow it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The helpers come from LoginActivityTest, and the code entered is the last one the
        // backend issued for this phone.
        CodeActivity code = LoginActivityTest.openCodeScreen(login, phone);
        LoginActivityTest.enterCode(code, Backend.lastCode(phone));
        TextView submit = code.findViewById(R.id.tv_code);
        // The click is held until the button's label reads "提交".
        Session.waitFor(() -> "提交".equals(submit.getText().toString()));
        submit.performClick();
        Intent start = shadowOf(code).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, start).setup();
        MainActivity main = controller.get();
        // tab0 is Home's fragment tag. requireView throws if that fragment has no view yet.
        View home = main.getSupportFragmentManager().findFragmentByTag("tab0").requireView();
        RecyclerView units = home.findViewById(R.id.rl_list);
        Session.waitFor(() -> units.getAdapter() != null && units.getAdapter().getItemCount() == 3);
        assertEquals("青少版 2A", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
        // UNSPECIFIED measure and a 5000-pixel-tall layout bind all three rows, so position 0 has
        // a holder.
        units.measure(0, 0);
        units.layout(0, 0, 1080, 5000);
        units.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LessonQsbActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("301", intent.getStringExtra("unitId"));
        LessonQsbActivity lesson = Robolectric.buildActivity(LessonQsbActivity.class, intent).setup().get();
        TabLayout tabs = lesson.findViewById(R.id.tl_lesson);
        Session.waitFor(() -> tabs.getTabCount() == 4);
        assertEquals("单词背诵", tabs.getTabAt(3).getText().toString());
        List<String> shown = new ArrayList<>();
        Session.waitFor(() -> {
            shown.clear();
            texts(lesson.getWindow().getDecorView(), shown);
            // contains needs a TextView whose whole text equals the sentence, not one that merely
            // includes it.
            return shown.contains("Hello, I'm Lucy.");
        });
        main.findViewById(R.id.tv_tab_expert).performClick();
        // Idling runs the posted fragment transaction. Before it, the tab2 lookup could still see
        // no fragment or an old one.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab2") instanceof ExpertFragment);

        // The book header opens the switcher; New Concept book 1 (checked first) brings back the
        // newer Home and training tabs.
        main.findViewById(R.id.tv_tab_home).performClick();
        home.findViewById(R.id.rl_book).performClick();
        // ll_title becomes visible as the switcher. The tv_yes click after idling confirms its
        // first checked option, New Concept book 1.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_title).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.ll_title).getVisibility());
        assertEquals("1", SPUtils.getParam("chooseBook", ""));
        // tab0 is looked up again because the book switch is expected to have replaced the Home
        // fragment.
        Fragment home2 = main.getSupportFragmentManager().findFragmentByTag("tab0");
        assertTrue(home2 instanceof HomeFragment2);
        RecyclerView lessons = home2.requireView().findViewById(R.id.rl_list);
        Session.waitFor(() -> lessons.getAdapter() != null && lessons.getAdapter().getItemCount() > 0);
        main.findViewById(R.id.tv_tab_expert).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab2") instanceof ExpertFragment2);
        // findViewById may return null until the expert fragment's view is attached, so it is
        // checked before its children are counted.
        Session.waitFor(() -> main.findViewById(R.id.llTopContent) != null
                && ((ViewGroup) main.findViewById(R.id.llTopContent)).getChildCount() > 0);
        controller.pause().stop().destroy();
    }
}
