/*
 * Tests the new-word book against the test backend. Words are starred through words/add_word
 * before the screen opens, then the tests wait for their text to show. They cover a single delete,
 * two quick deletes whose replies overlap, the VIP gate on the PDF export, and a word card
 * destroyed while it records. Text is found through AsUser.text, and rows are reached by walking
 * up the parent views.
 */
package com.norbedex.english.ui.activity.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import com.norbedex.english.AsUser;
import com.norbedex.english.R;
import com.norbedex.english.Session;
import com.norbedex.english.utils.SPUtils;
import com.stkouyu.SkEgnManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** The new-word book opened from the Mine tab shows a word starred in a lesson, and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class WordsActivityTest {

    @Test
    public void aStarredWordShowsInTheNewWordBookAndCanBeDeleted() throws Exception {
        // login returns the user id as a string; it is parsed below to read that user's
        // server-side record.
        String userId = Session.login("13000001221");
        // the lesson's word page stars "handbag" (words/add_word)
        AsUser.post("words/add_word", "{\"wordId\":1012}");

        WordsActivity activity = Robolectric.buildActivity(WordsActivity.class).setup().get();
        // The list loads asynchronously; the word's text appearing marks it as filled.
        Session.waitFor(() -> AsUser.text(activity, "handbag") != null);

        // With one starred word, the first iv_delete found belongs to its row.
        activity.findViewById(R.id.iv_delete).performClick();
        Dialog dialog = ShadowAlertDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Waits first for the delete request to arrive, then for the user's newWords list on the
        // server to become empty.
        Session.waitFor(() -> !Backend.received("words/delete_word").isEmpty());
        Session.waitFor(() -> ((List<?>) Backend.user(Long.parseLong(userId)).get("newWords")).isEmpty());
    }

    @Test
    public void twoWordsDeletedBeforeTheFirstReplyLeaveTheThirdShown() throws Exception {
        Session.login("13000001223");
        // Three words are starred; as listed they show newest first, so the screen holds meet,
        // morning, teacher.
        for (String id : new String[]{"3011", "3012", "3013"}) {
            AsUser.post("words/add_word", "{\"wordId\":" + id + "}");
        }
        WordsActivity activity = Robolectric.buildActivity(WordsActivity.class).setup().get();
        Session.waitFor(() -> AsUser.text(activity, "morning") != null);

        // newest first: meet, morning, teacher; morning's delete is confirmed before meet's reply is handled
        int sent = Backend.received("words/delete_word").size();
        // Deletes meet, then morning. Each delete icon comes from the parent of the word's own
        // text view, so the right row is hit.
        for (String word : new String[]{"meet", "morning"}) {
            ((View) AsUser.text(activity, word).getParent()).findViewById(R.id.iv_delete).performClick();
            ShadowAlertDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
            // sent is the count of delete requests the backend should have after this click.
            sent++;
            // Polls at most 100 times at 20 ms, about two seconds, until the server has recorded
            // this delete.
            for (int i = 0; i < 100 && Backend.received("words/delete_word").size() < sent; i++) {
                Thread.sleep(20);
            }
            // The fixed 300 ms pause lets the second delete be confirmed while the first reply may
            // still be pending.
            Thread.sleep(300);
        }
        // Also accepts teacher vanishing instead of morning, so a wrong row removal fails on the
        // asserts below rather than timing out here.
        Session.waitFor(() -> AsUser.text(activity, "meet") == null
                && (AsUser.text(activity, "morning") == null || AsUser.text(activity, "teacher") == null));
        assertNull(AsUser.text(activity, "morning"));
        assertNotNull(AsUser.text(activity, "teacher"));
    }

    @Test
    public void anUnpaidUserGetsTheVipHintForThePdf() throws Exception {
        Session.login("13000001222");
        WordsActivity activity = Robolectric.buildActivity(WordsActivity.class).setup().get();
        // Marks the user unpaid after the screen is built but before export is clicked.
        SPUtils.setParam("vip", "0");
        activity.findViewById(R.id.ll_export).performClick();
        assertNotNull(ShadowAlertDialog.getLatestDialog());
        // No PDF request may reach the server for an unpaid user.
        assertTrue(Backend.received("words/download_words_pdf").isEmpty());
    }

    /** Back pressed on a word card while it records: the recording ends with the card. */
    @Test
    public void leavingAWordCardWhileItRecordsStopsTheRecording() throws Exception {
        // One starred word gives a single row to open.
        Session.login("13000001225");
        AsUser.post("words/add_word", "{\"wordId\":1012}");
        WordsActivity activity = Robolectric.buildActivity(WordsActivity.class).setup().get();
        Session.waitFor(() -> AsUser.text(activity, "handbag") != null);
        View row = AsUser.text(activity, "handbag");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // Clicks the row view that is a direct child of the RecyclerView, not the inner text view.
        row.performClick();
        Intent card = shadowOf(activity).getNextStartedActivity();
        // The word card is built from the intent the list started.
        ActivityController<WordsDetailsActivity> details = Robolectric.buildActivity(WordsDetailsActivity.class, card).setup();
        details.get().findViewById(R.id.iv_record).performClick();
        // getInstance(activity) gives the engine whose recording state is checked.
        SkEgnManager engine = SkEgnManager.getInstance(activity);
        // Waits until recording has actually started before leaving.
        Session.waitFor(engine::isRecording);
        // Runs the card through pause, stop and destroy, as back press would; the recording must
        // be over by the end.
        details.pause().stop().destroy();
        assertFalse(engine.isRecording());
    }
}
