/*
 * Tests the lesson screen against Backend. It covers the text tab's sentences and tapped-word
 * lookup, starring a word, the exercise tab's scoring, share, saved result and PDF export, the
 * storage-permission answer, and the explanation tab with its VIP-gated PDF. open builds
 * LessonActivity as Home does and records its controller in the static opened list. The @After
 * hook drains that list through closeAll and empties AppConst.studyRecordList, so one test's
 * lesson neither takes a later one's events nor leaves it a stored result. Helpers find fragments
 * by class, collect visible texts, lay lists out at 1080 by 1920, select tabs by label and answer
 * the three practice questions.
 */
package com.norbedex.english.ui.activity.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.norbedex.english.AppConst;
import com.norbedex.english.R;
import com.norbedex.english.Session;
import com.norbedex.english.bean.CommitWordBean;
import com.norbedex.english.ui.fragment.lesson.ExplainedFragment;
import com.norbedex.english.ui.fragment.lesson.PracticeFragment;
import com.norbedex.english.ui.fragment.lesson.PracticesFragment;
import com.norbedex.english.ui.fragment.lesson.TextBookFragment;
import com.norbedex.english.ui.fragment.lesson.WordFragment;
import com.norbedex.english.ui.fragment.lesson.WordsFragment;
import com.norbedex.english.utils.SPUtils;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.Backend;

import com.norbedex.english.ui.activity.mine.ShareActivity;
import com.norbedex.english.ui.fragment.InternalSearchWordFragment;
import com.norbedex.english.ui.view.selectabletextview.OnWordClickListener;
import com.norbedex.english.ui.view.selectabletextview.SelectableTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Paths;
import java.time.Duration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LessonActivityTest {

    /**
     * Controllers of every lesson opened since the last closeAll; static because open and closeAll
     * are static.
     */
    private static final List<ActivityController<LessonActivity>> opened = new ArrayList<>();

    /** Starts the lesson as Home's list does (HomeFragment2: courseId, courseIndex, start). */
    public static LessonActivity open(String phone, String courseId, String courseIndex) throws Exception {
        Session.login(phone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("courseIndex", courseIndex);
        intent.putExtra("start", 0);
        opened.add(Robolectric.buildActivity(LessonActivity.class, intent).setup());
        // Returns the activity of the controller just added, the last in the list.
        return opened.get(opened.size() - 1).get();
    }

    @After
    public void close() {
        closeAll();
        AppConst.studyRecordList = new ArrayList<>(); // the next lesson's practice has no stored result
    }

    /** Closes the lessons opened, whose screens would otherwise take the events (answers, PK) of later ones. */
    public static void closeAll() {
        // Each controller runs pause, stop and destroy, a real screen's teardown order, so its
        // listeners are released.
        for (ActivityController<LessonActivity> c : opened) c.pause().stop().destroy();
        // Clearing keeps a later closeAll from destroying the same controllers twice.
        opened.clear();
    }

    /**
     * Returns the first fragment of the type among the activity's top-level fragments, or null;
     * child fragments are not searched.
     */
    static <T extends Fragment> T fragment(LessonActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /**
     * Depth-first, adds the text of each visible TextView to out and returns out; only each view's
     * own visibility is checked, so a visible TextView inside a hidden parent is still collected.
     */
    static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** The lesson text's list once its sentences are bound and laid out. */
    static RecyclerView sentences(LessonActivity activity) throws Exception {
        // Waits for the fragment, its view, its list and at least one item, all of which arrive
        // with the lesson's reply.
        Session.waitFor(() -> {
            TextBookFragment f = fragment(activity, TextBookFragment.class);
            RecyclerView l = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.rl_list);
            return l != null && l.getAdapter() != null && l.getAdapter().getItemCount() > 0;
        });
        RecyclerView list = fragment(activity, TextBookFragment.class).getView().findViewById(R.id.rl_list);
        // An explicit measure and layout at 1080 by 1920 makes the list create its row views,
        // which getChildAt and texts then read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void opensALessonFromHomeAndShowsItsSentences() throws Exception {
        LessonActivity activity = open("13900090001", "101", "1");
        List<String> shown = texts(sentences(activity), new ArrayList<>());
        // Both the English sentence and its translation must be on screen.
        assertTrue(shown.contains("Excuse me!"));
        assertTrue(shown.contains("对不起！"));
    }

    /** A word tapped in the lesson text (the SelectableTextView's word callback) is looked up; 418 shows "no result". */
    @Test
    public void looksUpATappedWordAndShowsNoResultFor418() throws Exception {
        LessonActivity activity = open("13900090002", "101", "1");
        // The first laid-out row's SelectableTextView holds the word listener.
        SelectableTextView tvEn = sentences(activity).getChildAt(0).findViewById(R.id.tv_en);
        // The listener is a private field; calling onWordClick reflectively does what a word tap
        // does, without having to hit the word's position in the text.
        OnWordClickListener tap = ReflectionHelpers.getField(tvEn, "mOnWordClickListener");
        // The count before the tap picks out this lookup's request among earlier ones.
        int before = Backend.received("sys/internal_word").size();

        ReflectionHelpers.callInstanceMethod(tap, "onWordClick", ReflectionHelpers.ClassParameter.from(String.class, "Excuse"));
        TextBookFragment text = fragment(activity, TextBookFragment.class);
        // The sheet opens as a child fragment of TextBookFragment; its content area turns visible
        // once the lookup has answered.
        Session.waitFor(() -> dialog(text) != null && dialog(text).getView() != null
                && dialog(text).getView().findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        View sheet = dialog(text).getView();
        assertEquals("Excuse", ((TextView) sheet.findViewById(R.id.tv_word)).getText().toString());
        assertEquals("/ɪkˈskjuːz/", ((TextView) sheet.findViewById(R.id.tv_uk)).getText().toString());
        assertEquals(1, ((RecyclerView) sheet.findViewById(R.id.rv_explain)).getAdapter().getItemCount());
        // The request carries the tapped word as its q field.
        assertTrue(Backend.received("sys/internal_word").get(before).contains("\"q\":\"Excuse\""));
        dialog(text).dismiss();

        // Running the main looper for a second gives the dismissal time to finish before the next
        // tap opens a new sheet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ReflectionHelpers.callInstanceMethod(tap, "onWordClick", ReflectionHelpers.ClassParameter.from(String.class, "me"));
        Session.waitFor(() -> dialog(text) != null && dialog(text).getView() != null
                && dialog(text).getView().findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        // For the second word only the no-data area shows; the content and error areas both stay
        // gone.
        assertEquals(View.GONE, dialog(text).getView().findViewById(R.id.ll_content).getVisibility());
        assertEquals(View.GONE, dialog(text).getView().findViewById(R.id.ll_no_err).getVisibility());
    }

    /** A lesson word opened from the 单词 tab is starred in its page and lands in the user's new-word book on the server. */
    @Test
    public void starsALessonWordIntoTheNewWordBook() throws Exception {
        LessonActivity activity = open("13900090003", "101", "1");
        // The stored userId is the key for Backend's record of this user.
        long userId = Long.parseLong(SPUtils.getParam("userId", "").toString());
        tab(activity, "单词");
        // More than one item is needed because the tap goes to position 1.
        Session.waitFor(() -> {
            WordFragment f = fragment(activity, WordFragment.class);
            RecyclerView l = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.rl_list);
            return l != null && l.getAdapter() != null && l.getAdapter().getItemCount() > 1;
        });
        RecyclerView words = fragment(activity, WordFragment.class).getView().findViewById(R.id.rl_list);
        // The list is laid out by hand so the holder at position 1 exists to click.
        words.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        words.layout(0, 0, 1080, 1920);
        words.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WordsViewPageActivity.class.getName(), page.getComponent().getClassName());

        WordsViewPageActivity pages = Robolectric.buildActivity(WordsViewPageActivity.class, page).setup().get();
        // f0 is the tag ViewPager2's FragmentStateAdapter gives the fragment at position 0; it
        // needs a view before the star can be tapped.
        Session.waitFor(() -> pages.getSupportFragmentManager().findFragmentByTag("f0") != null
                && pages.getSupportFragmentManager().findFragmentByTag("f0").getView() != null);
        WordsFragment first = (WordsFragment) pages.getSupportFragmentManager().findFragmentByTag("f0");
        first.getView().findViewById(R.id.iv_save).performClick();
        Session.waitFor(() -> "已加入 我的-生词本".equals(ShadowToast.getTextOfLatestToast()));
        // The user's new-word book holds exactly one entry, the word id 1011.
        assertEquals(Collections.singletonList("1011"), Backend.user(userId).get("newWords"));
    }

    /** The lesson's three questions (answer B each) answered with one wrong: 2 of 3 right gives 200 / 3 = 66% and 4 stars, passed on to the share screen. */
    @Test
    public void answersTheQuestionsWithOneWrongAndGetsTheComputedScore() throws Exception {
        LessonActivity activity = open("13900090004", "101", "1");
        tab(activity, "习题");
        // Page 1 gets the wrong answer, so two of three are right.
        PracticeFragment practice = answer(activity, 1);
        // 200 / 3 in integer arithmetic truncates 66.67 to 66.
        assertEquals(66, (int) ReflectionHelpers.getField(practice, "allScore"));
        assertEquals(View.VISIBLE, practice.getView().findViewById(R.id.rl_result).getVisibility());
        RecyclerView result = practice.getView().findViewById(R.id.rl_list);
        result.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        result.layout(0, 0, 1080, 1920);
        assertTrue(texts(result, new ArrayList<>()).contains("您的正确率为66%"));
        // getStars returns a string, so the star count is compared as "4".
        assertEquals("4", ((CommitWordBean) ReflectionHelpers.getField(practice, "commitWordBean")).getStars());

        practice.getView().findViewById(R.id.ll_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        ShareActivity shared = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        // The share screen shows the same 66 the practice computed.
        assertEquals("66", ((TextView) shared.findViewById(R.id.tv_score)).getText().toString());
    }

    /** Commit tapped before any question is answered: nothing is scored and the questions stay up. */
    @Test
    public void commitBeforeAnsweringKeepsTheQuestions() throws Exception {
        AppConst.studyRecordList = new ArrayList<>(); // a user with no stored results
        LessonActivity activity = open("13900090007", "101", "1");
        tab(activity, "习题");
        // Waits for the first question page, so commit is tapped with questions shown but none
        // answered.
        Session.waitFor(() -> question(activity, 0) != null && question(activity, 0).getView() != null);
        View practice = fragment(activity, PracticeFragment.class).getView();
        practice.findViewById(R.id.tv_commit).performClick();
        // rl_text still visible means the questions stayed up instead of a result.
        assertEquals(View.VISIBLE, practice.findViewById(R.id.rl_text).getVisibility());
    }

    /** 2 of 3 right stores 4 stars (66 rounded up by 20s), and the share screen gets the same 4. */
    @Test
    public void theShareScreenGetsTheStoredStars() throws Exception {
        // Reset before open, so the practice starts without a stored result.
        AppConst.studyRecordList = new ArrayList<>();
        LessonActivity activity = open("13900090008", "101", "1");
        tab(activity, "习题");
        PracticeFragment practice = answer(activity, 1);
        practice.getView().findViewById(R.id.ll_share).performClick();
        // The start extra is read with a -1 default, so a missing extra fails as -1 rather than
        // passing as 0.
        assertEquals(4, shadowOf(activity).getNextStartedActivity().getIntExtra("start", -1));
    }

    /** The lesson opened again shows the practice's saved result, whose PDF export names the lesson's question batch. */
    @Test
    public void theSavedPracticeResultExportsThePdfOfItsBatch() throws Exception {
        AppConst.studyRecordList = new ArrayList<>();
        LessonActivity first = open("13900090010", "101", "1");
        tab(first, "习题");
        // The first opening answers the questions, which stores the practice's result.
        answer(first, 1);
        // Closing the first screen leaves only the second to receive the lesson's events.
        closeAll();
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/storage/emulated/0"));
        // Storage is set up before the second opening, which writes the PDF.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LessonActivity again = open("13900090010", "101", "1");
        tab(again, "习题");
        Session.waitFor(() -> fragment(again, PracticeFragment.class) != null && fragment(again, PracticeFragment.class).getView() != null);
        View practice = fragment(again, PracticeFragment.class).getView();
        // The result panel shows at once on the second opening, from the stored result.
        assertEquals(View.VISIBLE, practice.findViewById(R.id.rl_result).getVisibility());
        // The count before the tap picks out this export's request.
        int sent = Backend.received("course/request_pdf").size();
        practice.findViewById(R.id.ll_pdf).performClick();
        Session.waitFor(() -> shadowOf(again).getNextStartedActivity() != null); // the PDF came and is shared
        // The PDF request names the lesson's question batch, pr-101.
        assertTrue(Backend.received("course/request_pdf").get(sent).contains("\"batchId\":\"pr-101\""));
    }

    /** The practice page asks for storage through the lesson screen (code 125); a refusal reaches it and it offers the settings. */
    @Test
    public void theStorageAnswerForThePracticePdfReachesThePracticePage() throws Exception {
        LessonActivity activity = open("13900090009", "101", "1");
        tab(activity, "习题");
        Session.waitFor(() -> fragment(activity, PracticeFragment.class) != null && fragment(activity, PracticeFragment.class).getView() != null);
        // Called directly with code 125 and a denial, as the system would after a refusal; no
        // permission dialog runs in the test.
        activity.onRequestPermissionsResult(125, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("使用此功能需要打开媒体和文件权限", message.getText().toString());
    }

    /** Answers the exercise tab's three questions (answer B each) as a user taps them, A on the wrong page (-1: none). */
    public static PracticeFragment answer(LessonActivity activity, int wrongPage) throws Exception {
        PracticeFragment practice = fragment(activity, PracticeFragment.class);
        // mViewPager is PracticeFragment's private pager; its current item shows which question is
        // up.
        ViewPager2 pages = ReflectionHelpers.getField(practice, "mViewPager");
        // Three rounds, one per question; a wrongPage outside 0 to 2 leaves every question
        // answered B.
        for (int i = 0; i < 3; i++) {
            int page = i;
            // Waits for the pager to reach this page and for that page's fragment to have a view,
            // since continue moves on asynchronously.
            Session.waitFor(() -> pages.getCurrentItem() == page && question(activity, page) != null
                    && question(activity, page).getView() != null);
            View q = question(activity, page).getView();
            q.findViewById(i == wrongPage ? R.id.rl_a : R.id.rl_b).performClick();
            q.findViewById(R.id.tv_continue).performClick();
            // Idling runs the page change continue posted before the next round.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return practice;
    }

    /** The question page at this position (PracticeFragment's pager adds its pages to the activity; the last one added is the current set's). */
    public static Fragment question(LessonActivity activity, int page) {
        Fragment found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The loop runs to the end, so the last matching fragment wins over pages of earlier
            // sets.
            if (f instanceof PracticesFragment && (int) ReflectionHelpers.getField(f, "position") == page) found = f;
        }
        return found;
    }

    /** An unpaid user's explanation PDF export (course/download_detail) is answered 407 and shows the VIP hint. */
    @Test
    public void explanationPdfExportShowsTheVipHintForAnUnpaidUser() throws Exception {
        // Storage is granted so the export reaches its request instead of a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LessonActivity activity = open("13900090005", "101", "1");
        tab(activity, "重点");
        ExplainedFragment explained = fragment(activity, ExplainedFragment.class);
        int before = Backend.received("course/download_detail").size();
        explained.getView().findViewById(R.id.ll_export).performClick();
        // Waits until an AlertDialog is the latest dialog and is showing, the hint's arrival.
        Session.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // Exactly one download_detail request was sent, and its body carries courseId as the
        // number 101.
        assertEquals(before + 1, Backend.received("course/download_detail").size());
        assertTrue(Backend.received("course/download_detail").get(before).contains("\"courseId\":101"));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("开通VIP后可导出课文详解PDF", message.getText().toString());
    }

    /**
     * The 重点 tab shows the lesson's explanation, read from the server's course files; a VIP user's
     * PDF of it is saved and offered to other apps through the app's FileProvider, and the spinner hides.
     */
    @Test
    public void theExplanationTabShowsItAndAVipUserSharesItsPdf() throws Exception {
        // The device's external storage, where OkgoUtils saves the PDF (/storage/emulated/0/download/).
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/storage/emulated/0"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LessonActivity activity = open("13900090006", "101", "1");
        // Backend.setVip marks this user as VIP in Backend's record after login.
        Backend.setVip(Long.parseLong(SPUtils.getParam("userId", "").toString()), true);
        // Waits for ExplainedFragment and its view before its tab is selected.
        Session.waitFor(() -> fragment(activity, ExplainedFragment.class) != null && fragment(activity, ExplainedFragment.class).getView() != null);
        tab(activity, "重点");
        View explained = fragment(activity, ExplainedFragment.class).getView();
        TextView content = explained.findViewById(R.id.tv_content);
        // The text is polled until it differs from the layout's placeholder, which means the
        // explanation arrived.
        Session.waitFor(() -> !"content".equals(content.getText().toString())); // the layout's placeholder
        assertEquals("Excuse me! gets someone's attention politely. Pardon? asks them to say it again.", content.getText().toString());

        explained.findViewById(R.id.ll_export).performClick();
        // The spinner going away marks the end of the PDF export.
        Session.waitFor(() -> explained.findViewById(R.id.ll_loading_pdf).getVisibility() == View.GONE);
        // The chooser is started from the application context, so it is read from the
        // application's shadow, not the activity's.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri pdf = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared PDF is offered as a content URI of the app's FileProvider.
        assertEquals("com.qqxue.english.fileProvider", pdf.getAuthority());
    }

    /** Selects the lesson's tab with this label, as a tap on it does. */
    public static void tab(LessonActivity activity, String label) throws InterruptedException {
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        Session.waitFor(() -> tabs.getTabCount() > 0); // the tabs come with the lesson's reply
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Selects each tab whose label equals label; getText may be null, so it goes through
            // String.valueOf.
            if (label.equals(String.valueOf(tabs.getTabAt(i).getText()))) tabs.getTabAt(i).select();
        }
        // Idling runs the fragment switch the selection causes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static InternalSearchWordFragment dialog(TextBookFragment text) {
        // The word sheet is looked up by its tag in TextBookFragment's child manager; null until
        // shown.
        return (InternalSearchWordFragment) text.getChildFragmentManager().findFragmentByTag("InternalSearchWordFragment");
    }
}
