package com.norbedex.english.ui.activity.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import backend.Backend;

import com.norbedex.english.AppConst;
import com.norbedex.english.AsUser;
import com.norbedex.english.R;
import com.norbedex.english.bean.CommitTextBean;
import com.norbedex.english.Session;
import com.norbedex.english.ui.mine.VipActivity;
import com.norbedex.english.utils.NoDoubleClickUtil;
import com.norbedex.english.utils.SPUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A past exam taken from Home, its score, and the VIP gates of an unpaid user. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    /** Opens past exam 3 of book 1 as Home does (courseType 2), with its extras. */
    public static TestActivity openExam(String phone) throws Exception {
        return examScreen(phone).get();
    }

    /** The same, keeping the screen's controller. */
    private static ActivityController<TestActivity> examScreen(String phone) throws Exception {
        Session.login(phone);
        // a fresh start of the app: no result of this exam saved yet, no click remembered
        AppConst.studyRecordList = new ArrayList<>();
        NoDoubleClickUtil.mId = -1;
        // the host's player knows no media: the answer sound is half a second long
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class)
                .putExtra("courseId", "103").putExtra("courseIndex", "3").putExtra("start", 0)
                .putExtra("position", (String) null).putExtra("title", (String) null);
        ActivityController<TestActivity> exam = Robolectric.buildActivity(TestActivity.class, intent).setup();
        ViewPager2 pager = exam.get().findViewById(R.id.mViewPager);
        Session.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() == 3);
        return exam;
    }

    @Test
    @Config(qualifiers = "w360dp-h1000dp") // the plain layout stacks every view: a tall screen leaves the result list room
    public void aWrongAnswerLowersTheScoreShownAfterSubmitting() throws Exception {
        TestActivity activity = openExam("13000001201");
        answerAndSubmit(activity, 1);
        RecyclerView list = activity.findViewById(R.id.rl_list);
        Session.waitFor(() -> list.getAdapter() != null && AsUser.text(activity, "正确率为66%") != null);
    }

    /** Turning the phone rebuilds the exam screen: it loads the exam again and shows its first page. */
    @Test
    public void aRebuiltExamScreenShowsItsQuestionsAgain() throws Exception {
        ActivityController<TestActivity> exam = examScreen("13000001209");
        exam.recreate();
        ViewPager2 pager = exam.get().findViewById(R.id.mViewPager);
        Session.waitFor(() -> pager.getAdapter() != null && ((RecyclerView) pager.getChildAt(0)).getChildCount() > 0);
    }

    /** An answer changed on an earlier page stays with its question in the saved record. */
    @Test
    public void anAnswerChangedOnAnEarlierPageStaysWithItsQuestion() throws Exception {
        TestActivity activity = openExam("13000001203");
        ViewPager2 pager = activity.findViewById(R.id.mViewPager);
        for (int page = 0; page < 3; page++) {
            int current = page;
            Session.waitFor(() -> pager.getCurrentItem() == current && activity.getSupportFragmentManager().findFragmentByTag("f" + current) != null);
            activity.getSupportFragmentManager().findFragmentByTag("f" + current).getView().findViewById(R.id.rl_a).performClick();
        }
        activity.findViewById(R.id.tv_up).performClick();
        Session.waitFor(() -> pager.getCurrentItem() == 1);
        activity.getSupportFragmentManager().findFragmentByTag("f1").getView().findViewById(R.id.rl_b).performClick();
        Session.waitFor(() -> pager.getCurrentItem() == 2);
        activity.findViewById(R.id.tv_commit).performClick();
        List<CommitTextBean.DataBean.QuestionsBean> saved = new Gson().fromJson(AppConst.studyRecordList.get(0).getCommitWordJson(),
                new TypeToken<List<CommitTextBean.DataBean.QuestionsBean>>() {}.getType());
        assertEquals("A B A", saved.get(0).getUserAnswer() + " " + saved.get(1).getUserAnswer() + " " + saved.get(2).getUserAnswer());
    }

    @Test
    @Config(qualifiers = "w360dp-h1000dp")
    public void eachRightAnswerShowsItsShareOfTheScore() throws Exception {
        TestActivity activity = openExam("13000001203");
        answerAndSubmit(activity, 1);
        RecyclerView list = activity.findViewById(R.id.rl_list);
        Session.waitFor(() -> AsUser.text(activity, "正确率为66%") != null);
        // the questions come after the header: three of them, so each right one earns 100 / 3 points
        list.scrollToPosition(1);
        Session.waitFor(() -> AsUser.text(activity, "+33分") != null);
    }

    /** Answers the exam's pages, the first wrong ones B and the others A (every answer of the exam is A), and submits. */
    public static void answerAndSubmit(TestActivity activity, int wrong) throws Exception {
        ViewPager2 pager = activity.findViewById(R.id.mViewPager);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_commit).getVisibility());
        for (int page = 0; page < 3; page++) {
            int current = pager.getCurrentItem();
            assertEquals(page, current);
            Session.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("f" + current) != null);
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("f" + current);
            fragment.getView().findViewById(page < wrong ? R.id.rl_b : R.id.rl_a).performClick();
            Session.waitFor(() -> pager.getCurrentItem() == current + 1 || current == 2);
        }
        activity.findViewById(R.id.tv_commit).performClick();
    }

    /** The exam opened again shows its saved result, whose PDF export names the exam's question batch. */
    @Test
    public void theSavedResultExportsThePdfOfItsBatch() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/storage/emulated/0"));
        TestActivity activity = openExam("13000001204");
        answerAndSubmit(activity, 1);
        TestActivity again = Robolectric.buildActivity(TestActivity.class, activity.getIntent()).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_result).getVisibility());
        int sent = Backend.received("course/request_pdf").size();
        again.findViewById(R.id.iv_pdf).performClick();
        Session.waitFor(() -> shadowOf(again).getNextStartedActivity() != null); // the PDF came and is shared
        assertTrue(Backend.received("course/request_pdf").get(sent).contains("\"batchId\":\"zt-103\""));
    }

    @Test
    public void anUnpaidUserGetsTheVipHintInsteadOfThePdf() throws Exception {
        TestActivity activity = openExam("13000001201");
        // what user/info stores for a user who has not paid
        SPUtils.setParam("vip", "0");
        int sent = Backend.received("course/request_pdf").size();
        activity.findViewById(R.id.ll_pdf).performClick();
        assertNotNull(ShadowAlertDialog.getLatestDialog());
        assertEquals(sent, Backend.received("course/request_pdf").size());
    }

    @Test
    public void aLockedExamWithoutTrialLeadsToVip() throws Exception {
        Session.login("13000001202");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestVipActivity.class)
                .putExtra("try", "noTry").putExtra("title", "真题演练 1");
        TestVipActivity activity = Robolectric.buildActivity(TestVipActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_open).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("真题演练", next.getStringExtra("sourceVip"));
    }
}
