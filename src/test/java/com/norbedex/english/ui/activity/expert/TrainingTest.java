/*
 * Exercises the training tab and its drills against Backend. It covers the lesson map drawn on the
 * tab and a node's start of ExpertMainActivity, a lesson's drill rows, and the word drill's right
 * and wrong answers. It also covers the spelling drill, a recreated drill screen, the sentence
 * drill's submission, XunAdapter's VIP cut-off and the youth edition's unit list. Tests log in
 * with distinct phone numbers and mostly use lesson 101 at index 1. Helpers build the intents the
 * app's buttons send, find the page ViewPager2 is showing, and search a view tree for a text.
 */
package com.norbedex.english.ui.activity.expert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import backend.Backend;

import com.norbedex.english.R;
import com.norbedex.english.Session;
import com.norbedex.english.bean.ExpertBean;
import com.norbedex.english.ui.activity.MainActivity;
import com.norbedex.english.ui.activity.qsb.ExpertQsbActivity;
import com.norbedex.english.ui.fragment.ExpertFragment;
import com.norbedex.english.ui.adapter.expert.XunAdapter;
import com.norbedex.english.ui.course.Views;
import com.norbedex.english.ui.mine.VipActivity;
import com.norbedex.english.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Training map and drills, word drills, youth-edition drills. */
@RunWith(RobolectricTestRunner.class)
public class TrainingTest {

    @Before
    public void sounds() {
        // The drills play a sound on each answer; Robolectric's player needs to know its length.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @Test
    public void trainingTabDrawsTheLessonNodesAndANodeOpensItsDrills() throws Exception {
        Session.login("13100001101");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tv_tab_expert).performClick();
        // The tab's fragment is created by the click, so llTopContent may not exist yet; the wait
        // needs both the view and at least one node in it.
        Session.waitFor(() -> activity.findViewById(R.id.llTopContent) != null
                && ((LinearLayout) activity.findViewById(R.id.llTopContent)).getChildCount() > 0);
        LinearLayout nodes = activity.findViewById(R.id.llTopContent);
        View tab = activity.getSupportFragmentManager().findFragmentByTag("tab2").requireView();
        assertEquals("新概念一册 3课", ((TextView) tab.findViewById(R.id.tv_title)).getText().toString());
        // find searches the first node's whole subtree, since the title sits somewhere inside the
        // node's layout.
        TextView first = find(nodes.getChildAt(0), "Excuse me!");
        assertNotNull(first);
        first.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExpertMainActivity.class.getName(), next.getComponent().getClassName());
        // courseIndex is read as an int and courseId as a long; an extra of another type would
        // read as the 0 default and fail here.
        assertEquals(1, next.getIntExtra("courseIndex", 0));
        assertEquals(101L, next.getLongExtra("courseId", 0));
    }

    @Test
    public void lessonShowsTheDrillRowsItsInfoNamesAndARowStartsTheDrill() throws Exception {
        Session.login("13100001102");
        ExpertMainActivity activity = Robolectric.buildActivity(ExpertMainActivity.class, lesson()).setup().get();
        View words = activity.findViewById(R.id.rl_dan);
        // The drill rows turn visible only after the lesson's info has loaded.
        Session.waitFor(() -> words.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_ju).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_ting).getVisibility());
        words.performClick();
        // The start follows a further reply, so the test waits with peek, which leaves the intent
        // in place for getNextStartedActivity.
        Session.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WordsXunActivity.class.getName(), next.getComponent().getClassName());
        // The word row starts the drill with category 5; the sentence row uses 11.
        assertEquals(5, next.getIntExtra("drillCategory", 0));
    }

    @Test
    public void wordDrillJudgesARightAndAWrongAnswer() throws Exception {
        Session.login("13100001103");
        // Both screens share one intent, so the second loads the same questions.
        Intent intent = wordDrill(1);
        WordsXunActivity right = Robolectric.buildActivity(WordsXunActivity.class, intent).setup().get();
        TextView title = right.findViewById(R.id.tv_title);
        Session.waitFor(() -> "英汉训练".equals(title.getText().toString()) && page(right) != null);
        View page = page(right);
        // In this lesson's English-Chinese drill every question's answer is option A.
        page.findViewById(R.id.rl_a).performClick();
        // getCreatedFromResId names the drawable resource the background came from, so the chosen
        // row's state is read without comparing bitmaps.
        assertEquals(R.drawable.prss_bg, shadowOf(page.findViewById(R.id.rl_a).getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_continue).getVisibility());

        // A fresh screen is built for the wrong answer because the first one's page has already
        // been answered.
        WordsXunActivity wrong = Robolectric.buildActivity(WordsXunActivity.class, intent).setup().get();
        Session.waitFor(() -> page(wrong) != null);
        View page2 = page(wrong);
        page2.findViewById(R.id.rl_b).performClick();
        assertEquals(R.drawable.prssno_bg, shadowOf(page2.findViewById(R.id.rl_b).getBackground()).getCreatedFromResId());
        // After the wrong choice the stored answer flag reads 0; the -1 default would show it was
        // never written.
        assertEquals(0, SPUtils.getParam("answer", -1));
    }

    /** The spelling drill (单词拼写) takes a right spelling, and a second tap moves on to the next word. */
    @Test
    public void spellingDrillTakesARightSpellingAndMovesOn() throws Exception {
        Session.login("13100001110");
        WordsXunActivity drill = Robolectric.buildActivity(WordsXunActivity.class, wordDrill(3)).setup().get();
        Session.waitFor(() -> page(drill) != null);
        View page = page(drill);
        // the page holds the word's answer in its parse line
        ((EditText) page.findViewById(R.id.st_mo)).setText(((TextView) page.findViewById(R.id.tv_parse)).getText());
        // The first tap checks the spelling; the second moves on.
        page.findViewById(R.id.iv_finish).performClick();
        page.findViewById(R.id.iv_finish).performClick();
        // Page 1 current means the drill left the first word.
        Session.waitFor(() -> ((ViewPager2) drill.findViewById(R.id.viewpager)).getCurrentItem() == 1);
    }

    /** Turning the phone rebuilds the drill screen: it loads its questions again and shows a page. */
    @Test
    public void aRebuiltDrillScreenShowsItsQuestionsAgain() throws Exception {
        Session.login("13100001109");
        ActivityController<WordsXunActivity> drill = Robolectric.buildActivity(WordsXunActivity.class, wordDrill(1)).setup();
        Session.waitFor(() -> page(drill.get()) != null);
        // recreate destroys and rebuilds the activity as a configuration change would; the second
        // wait proves the new instance loads its questions again.
        drill.recreate();
        Session.waitFor(() -> page(drill.get()) != null);
        assertEquals(View.VISIBLE, page(drill.get()).findViewById(R.id.rl_a).getVisibility());
    }

    @Test
    public void sentenceDrillSubmitsItsAnswersToTheServer() throws Exception {
        String userId = Session.login("13100001104");
        ExpertMainActivity lesson = Robolectric.buildActivity(ExpertMainActivity.class, lesson()).setup().get();
        View sentences = lesson.findViewById(R.id.rl_ju);
        Session.waitFor(() -> sentences.getVisibility() == View.VISIBLE);
        sentences.performClick();
        Session.waitFor(() -> shadowOf(lesson).peekNextStartedActivity() != null);
        Intent intent = shadowOf(lesson).getNextStartedActivity();
        // The sentence row starts the drill with category 11.
        assertEquals(11, intent.getIntExtra("drillCategory", 0));
        WordsXunActivity drill = Robolectric.buildActivity(WordsXunActivity.class, intent).setup().get();
        // sentenceList carries the questions, so its size is the number of pages the loop answers.
        int count = intent.getParcelableArrayListExtra("sentenceList").size();
        int before = Backend.received("drill/submit-drill-questionV2").size();
        for (int i = 0; i < count; i++) {
            int index = i;
            // Each round waits for the pager to reach its index, since continue advances the page
            // asynchronously.
            Session.waitFor(() -> page(drill) != null && ((ViewPager2) drill.findViewById(R.id.viewpager)).getCurrentItem() == index);
            // an empty blank can't be submitted, nor the question skipped
            assertFalse(page(drill).findViewById(R.id.tv_submit).isEnabled());
            assertEquals(View.GONE, page(drill).findViewById(R.id.tv_continue).getVisibility());
            // Views.row picks the answer row by its text: "much." on the first page, "handbag?" on
            // the others.
            Views.row(page(drill).findViewById(R.id.rv_answer), i == 0 ? "much." : "handbag?").performClick();
            page(drill).findViewById(R.id.tv_submit).performClick();
            page(drill).findViewById(R.id.tv_continue).performClick();
        }
        // The submission is checked against the count taken before the drill, so earlier tests'
        // requests don't count.
        Session.waitFor(() -> Backend.received("drill/submit-drill-questionV2").size() > before);
        String body = Backend.received("drill/submit-drill-questionV2").get(before).toString();
        // The body must name the drill id for lesson 101, category 11, and carry the last answer;
        // the body is the failure message.
        assertTrue(body, body.contains("dr-101-11") && body.contains("handbag?"));
        Session.waitFor(() -> "恭喜您完成了句子训练".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unpaidUserIsSentToVipFromTheEighthLesson() {
        // No login is needed: only the stored vip flag matters, set to "0" for an unpaid user.
        SPUtils.setParam("vip", "0");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<ExpertBean.DataBean> data = new ArrayList<>();
        // Eight lessons with names only, enough to reach the eighth position.
        for (int i = 1; i <= 8; i++) {
            ExpertBean.DataBean bean = new ExpertBean.DataBean();
            bean.setCourseName("Lesson " + i);
            data.add(bean);
        }
        XunAdapter adapter = new XunAdapter(activity, data);
        FrameLayout parent = new FrameLayout(activity);
        // Holders are created and bound by hand, without laying out a RecyclerView, so any
        // position can be clicked directly.
        RecyclerView.ViewHolder seventh = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(seventh, 6);
        // The seventh lesson, position 6, still opens for an unpaid user.
        seventh.itemView.performClick();
        assertEquals(ExpertMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        RecyclerView.ViewHolder eighth = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(eighth, 7);
        // The eighth, position 7, is the first one sent to VipActivity instead.
        eighth.itemView.performClick();
        assertEquals(VipActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void youthEditionDrillsOpenAUnitsWords() throws Exception {
        Session.login("13100001105");
        // With chooseBook set to "1A" the training tab shows units instead of the lesson map.
        SPUtils.setParam("chooseBook", "1A");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tv_tab_expert).performClick();
        // Idling commits the tab's fragment so tab2 can be found at once.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("tab2");
        assertTrue(tab instanceof ExpertFragment);
        RecyclerView units = tab.requireView().findViewById(R.id.rl_list);
        Session.waitFor(() -> units.getAdapter() != null && units.getAdapter().getItemCount() > 0);
        // The first row is created and bound by hand, since the list may not be laid out in the
        // test.
        RecyclerView.ViewHolder first = units.getAdapter().onCreateViewHolder(units, 0);
        units.getAdapter().onBindViewHolder(first, 0);
        first.itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExpertQsbActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Unit1", next.getStringExtra("courseName"));
        // The list extra is a string that contains the unit's words.
        assertTrue(next.getStringExtra("list").contains("hello"));
        ExpertQsbActivity words = Robolectric.buildActivity(ExpertQsbActivity.class, next).setup().get();
        assertEquals("Unit1", ((TextView) words.findViewById(R.id.tv_title)).getText().toString());
    }

    /** The extras WordFragment's word-drill buttons pass, for lesson 1 and this drill type. */
    private static Intent wordDrill(int wordsDrillType) {
        // courseId goes as a String here but as a long in lesson(), each the type its caller
        // sends; courseName is left empty.
        return new Intent().putExtra("wordsDrillType", wordsDrillType).putExtra("courseName", "")
                .putExtra("courseId", "101").putExtra("courseIndex", 1);
    }

    /**
     * The extras a lesson node sends to ExpertMainActivity: a name, index 1 and courseId 101 as a
     * long, the values the map test checks.
     */
    private static Intent lesson() {
        return new Intent().putExtra("courseName", "A new teacher").putExtra("courseIndex", 1)
                .putExtra("courseId", 101L);
    }

    /** The view of the drill page now showing (ViewPager2 keeps its pages in a RecyclerView). */
    private static View page(WordsXunActivity activity) {
        ViewPager2 pager = activity.findViewById(R.id.viewpager);
        // ViewPager2's first child is its internal RecyclerView, which holds the page views.
        RecyclerView list = (RecyclerView) pager.getChildAt(0);
        // The holder at the current item is null until that page is bound.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(pager.getCurrentItem());
        // Returning null for any missing step, rather than throwing, lets callers poll this inside
        // Session.waitFor.
        if (holder == null || !(holder.itemView instanceof ViewGroup) || ((ViewGroup) holder.itemView).getChildCount() == 0) {
            return null;
        }
        // The page's own root is the first child of the pager's item view.
        return ((ViewGroup) holder.itemView).getChildAt(0);
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals text, or null
     * when none matches.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
