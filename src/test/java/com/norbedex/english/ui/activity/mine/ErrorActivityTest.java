/*
 * Tests ErrorActivity, the wrong-question book, against the test Backend. The first test creates a
 * wrong answer on the server through AsUser.post and opens the activity. It waits for the word to
 * appear, deletes it through the confirm dialog, then polls the server's user record until its
 * "wrong" list is empty. The other two cover PDF export: with vip "0" a dialog appears and no
 * request is sent, while with vip "1" the request goes out and the server's refusal message is
 * shown as a toast.
 */
package com.norbedex.english.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import backend.Backend;

import com.norbedex.english.AsUser;
import com.norbedex.english.R;
import com.norbedex.english.Session;
import com.norbedex.english.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The error book opened from the Mine tab shows a question answered wrong in a drill, and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class ErrorActivityTest {

    @Test
    public void aWrongDrillAnswerShowsInTheErrorBookAndCanBeDeleted() throws Exception {
        String userId = Session.login("13000001211");
        // the word drill of lesson 101 sends its results: "excuse" (answer B) answered A
        AsUser.post("drill/submit-drill-questionV2", "{\"courseId\":101,\"drillCategory\":5,\"ofBook\":\"1\","
                + "\"quesResults\":[{\"quesId\":101051,\"resultFlag\":-1,\"userAnswer\":\"A\"}]}");

        ErrorActivity activity = Robolectric.buildActivity(ErrorActivity.class).setup().get();
        // Polls until AsUser.text finds "excuse" in the activity, since the list is fetched after
        // setup.
        Session.waitFor(() -> AsUser.text(activity, "excuse") != null);

        activity.findViewById(R.id.iv_delete).performClick();
        // The latest dialog is the delete confirmation, whose tv_confirm sends the request.
        Dialog dialog = ShadowAlertDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Waits first for the delete request and then for the server state itself, so the test
        // fails if the request is sent but not applied.
        Session.waitFor(() -> !Backend.received("wrong_ques/delete").isEmpty());
        // Backend.user returns a map, and its "wrong" entry is cast to a List to test for
        // emptiness.
        Session.waitFor(() -> ((java.util.List<?>) Backend.user(Long.parseLong(userId)).get("wrong")).isEmpty());
    }

    @Test
    public void anUnpaidUserGetsTheVipHintForThePdf() throws Exception {
        Session.login("13000001212");
        ErrorActivity activity = Robolectric.buildActivity(ErrorActivity.class).setup().get();
        // Set after the activity is built; the test relies on the export tap reading it.
        SPUtils.setParam("vip", "0");
        activity.findViewById(R.id.ll_export).performClick();
        assertNotNull(ShadowAlertDialog.getLatestDialog());
        // For a non-VIP user the PDF endpoint must not have been called at all.
        assertTrue(Backend.received("words/download_wrong_question_pdf").isEmpty());
    }

    @Test
    public void theServerRefusesThePdfToAUserWhoHasNotPaid() throws Exception {
        Session.login("13000001213");
        // a VIP flag left on the device: the server still knows the user has not paid
        SPUtils.setParam("vip", "1");
        // Write permission is granted so that the export is not stopped before its request is
        // sent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ErrorActivity activity = Robolectric.buildActivity(ErrorActivity.class).setup().get();
        activity.findViewById(R.id.ll_export).performClick();
        // The latest dialog is cast to the AndroidX AlertDialog to reach its positive button,
        // which starts the download.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the 407 answer's message is shown
        Session.waitFor(() -> ShadowToast.showedToast("开通VIP后可导出错题PDF"));
        assertTrue(!Backend.received("words/download_wrong_question_pdf").isEmpty());
    }
}
