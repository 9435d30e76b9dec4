/*
 * Drives the profile screens against Backend for a freshly logged-in user. The user picks an
 * identity from a seven-row list, changes the nickname, and replaces the avatar from the camera or
 * from the album, with uCrop doing the crop. Each test logs in with its own phone number and
 * builds each next screen from the intent the previous one started. Results are checked on screen,
 * in Backend's user record and in the requests Backend received. The helper crop plays uCrop's
 * part and hands the crop back to HeadActivity; userInfo fetches user/info with the stored token
 * and userId, the body SetActivity expects as its userbean extra.
 */
package com.norbedex.english.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import com.bumptech.glide.request.SingleRequest;
import com.norbedex.english.R;
import com.norbedex.english.Session;
import com.norbedex.english.ui.activity.mine.HeadActivity;
import com.norbedex.english.ui.activity.mine.NickNameActivity;
import com.norbedex.english.ui.activity.mine.SetActivity;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.net.Url;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Identity, nickname and avatar, for a user who has just logged in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void theChosenIdentityGoesToTheServerAndTheBookChoiceFollows() throws Exception {
        // Session.login returns the user's id as a string; Backend.user is looked up by the
        // number.
        long userId = Long.parseLong(Session.login("13700000705"));
        // CodeActivity opens this screen with no extras.
        XuanZeActivity activity = Robolectric.buildActivity(XuanZeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rl_list);
        // Seven identities are offered, and the click at adapter position 2 is the one whose name
        // is asserted below.
        assertEquals(7, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();

        // Waiting until the screen finishes keeps the Backend check from running before the
        // identity request has been handled.
        Session.waitFor(activity::isFinishing);
        assertEquals("初中生", Backend.user(userId).get("identity"));
        // The finished screen's next start must be CourseActivity, the book choice.
        assertEquals(CourseActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewNicknameIsStoredOnTheServerAndAnEmptyOneIsRefused() throws Exception {
        String phone = "13700000706";
        long userId = Long.parseLong(Session.login(phone));
        // MineFragment passes the raw user/info answer.
        Intent intent = new Intent().putExtra("userbean", userInfo());
        SetActivity set = Robolectric.buildActivity(SetActivity.class, intent).setup().get();
        set.findViewById(R.id.tv_name).performClick();
        // The nickname screen is then built from this exact intent, so any extras SetActivity put
        // on it reach NickNameActivity.
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(NickNameActivity.class.getName(), next.getComponent().getClassName());

        NickNameActivity nick = Robolectric.buildActivity(NickNameActivity.class, next).setup().get();
        EditText name = nick.findViewById(R.id.et_name);
        // The count taken before the empty submit shows afterwards that the refusal sent no
        // request at all.
        int sent = Backend.received("user/set_nickname").size();
        name.setText("");
        nick.findViewById(R.id.tv_submit).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());
        // Equal counts mean the empty name was stopped on the device.
        assertEquals(sent, Backend.received("user/set_nickname").size());

        name.setText("小明");
        nick.findViewById(R.id.tv_submit).performClick();
        Session.waitFor(nick::isFinishing);
        assertEquals("小明", Backend.user(userId).get("nickname"));
        // Besides the server record, the new name is kept locally under the nickName key.
        assertEquals("小明", SPUtils.getParam("nickName", ""));
        // The success message replaces the earlier refusal as the latest toast.
        assertEquals("昵称修改成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The avatar's camera choice hands the camera a file URI of the app's FileProvider; the
     * photo the camera writes there is cropped and uploaded.
     */
    @Test
    public void theAvatarsCameraChoiceStartsTheCameraWithAFileUriAndUploadsItsPhoto() throws Exception {
        long userId = Long.parseLong(Session.login("13700000707"));
        // The device's external storage, where HeadActivity puts the photo (/storage/emulated/0/download/).
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/storage/emulated/0"));
        // Storage write is granted up front, since the photo goes to external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SetActivity set = Robolectric.buildActivity(SetActivity.class, new Intent().putExtra("userbean", userInfo())).setup().get();
        set.findViewById(R.id.iv_head).performClick();
        HeadActivity head = Robolectric.buildActivity(HeadActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
        head.findViewById(R.id.tv_change).performClick();
        // popupWindow is a private field of HeadActivity; its choice buttons live in the popup's
        // content view, outside the activity's own view tree, so they are reached by reflection.
        PopupWindow choice = ReflectionHelpers.getField(head, "popupWindow");
        choice.getContentView().findViewById(R.id.tv_pai_zhao).performClick();

        Intent camera = shadowOf(head).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera receives its output location as EXTRA_OUTPUT rather than returning the image
        // in the result.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The authority shows the URI is a content URI served by the app's FileProvider, not a raw
        // file path.
        assertEquals("com.qqxue.english.fileProvider", photo.getAuthority());

        // The camera writes its photo there; HeadActivity has it cropped and uploads the crop.
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(photo)) {
            // The camera's part: a blank 480 by 640 JPEG is written through the content resolver
            // to the URI HeadActivity chose.
            Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with no data tells HeadActivity the photo is in place; it then starts uCrop,
        // which crop completes.
        shadowOf(head).receiveResult(camera, Activity.RESULT_OK, null);
        // Decoding the crop's output file gives the width the uploaded picture must match.
        Bitmap cropped = BitmapFactory.decodeFile(crop(head, photo).getPath());
        // A new user has the default avatar; the upload replaces it with its own.
        Session.waitFor(() -> String.valueOf(Backend.user(userId).get("pic")).contains("media/u/"));
        // A new user/info answer carries the changed pic URL; downloading it and comparing widths
        // shows the server keeps the cropped image.
        byte[] upload = new URL(new JSONObject(userInfo()).getJSONObject("data").getString("pic")).openStream().readAllBytes();
        assertEquals(cropped.getWidth(), BitmapFactory.decodeByteArray(upload, 0, upload.length).getWidth());
    }

    /**
     * A picture from the album is cropped in uCrop, uploaded as the user's picture and shown
     * as the avatar, on HeadActivity and on the Mine tab.
     */
    @Test
    public void anAvatarFromTheAlbumIsCroppedUploadedAndShown() throws Exception {
        Session.login("13700000708");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The device's download folder, where HeadActivity has uCrop write the crop.
        new File("/storage/emulated/0/download").mkdirs();
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        // The red fill gives the crop a known colour for the pixel check further down.
        photo.eraseColor(Color.rgb(200, 40, 40));
        // insertImage stores the bitmap in the MediaStore and returns its URI as a string; that
        // URI is later handed back as the album pick's result.
        Uri picture = Uri.parse(MediaStore.Images.Media.insertImage(
                RuntimeEnvironment.getApplication().getContentResolver(), photo, "album", null));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_mine).performClick();
        // Idling the main looper commits the tab's fragment transaction, so tab3 exists and has a
        // view.
        shadowOf(Looper.getMainLooper()).idle();
        View mine = main.getSupportFragmentManager().findFragmentByTag("tab3").requireView();
        // The ID line fills only after user/info has answered, so the avatar tap below passes real
        // user data to SetActivity.
        Session.waitFor(() -> ((TextView) mine.findViewById(R.id.tv_id)).getText().toString().startsWith("ID:"));
        mine.findViewById(R.id.iv_head_name).performClick();
        SetActivity set = Robolectric.buildActivity(SetActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        set.findViewById(R.id.iv_head).performClick();
        // The controller is kept so HeadActivity can be torn down after it is left, which a plain
        // built activity would not allow.
        ActivityController<HeadActivity> headScreen = Robolectric.buildActivity(HeadActivity.class, shadowOf(set).getNextStartedActivity()).setup();
        HeadActivity head = headScreen.get();
        head.findViewById(R.id.tv_change).performClick();
        PopupWindow choice = ReflectionHelpers.getField(head, "popupWindow");
        choice.getContentView().findViewById(R.id.tv_dic).performClick();
        Intent album = shadowOf(head).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // The returned data carries the picture's URI, as an album app would answer ACTION_PICK.
        shadowOf(head).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picture));

        Bitmap cropped = BitmapFactory.decodeFile(crop(head, picture).getPath());
        // A square result from a 640 by 480 picture shows the crop was applied before the upload.
        assertEquals(cropped.getWidth(), cropped.getHeight());
        // HeadActivity shows the crop once the server took it.
        ImageView shown = head.findViewById(R.id.iv_head);
        // The shown bitmap's width matching the crop's means the view holds the crop, not the
        // original picture.
        Session.waitFor(() -> shown.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == cropped.getWidth());
        String pic = new JSONObject(userInfo()).getJSONObject("data").getString("pic");
        byte[] upload = new URL(pic).openStream().readAllBytes();
        Bitmap kept = BitmapFactory.decodeByteArray(upload, 0, upload.length);
        assertEquals(cropped.getWidth(), kept.getWidth());
        assertEquals(cropped.getHeight(), kept.getHeight());
        // Beyond size, the corner pixel ties the stored image to the red picture's crop.
        assertEquals(cropped.getPixel(0, 0), kept.getPixel(0, 0));

        head.findViewById(R.id.iv_back).performClick();
        // Running pause, stop and destroy after back ends HeadActivity the way the system would,
        // returning control to Mine.
        headScreen.pause().stop().destroy();
        // Mine asks user/info again and Glide loads the new picture into the avatar.
        ImageView avatar = mine.findViewById(R.id.iv_head);
        Session.waitFor(() -> {
            // Glide tags the view with its request; the wait ends when that request is complete
            // and its model is the new pic URL, that is, the avatar shows the upload.
            Object load = avatar.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
            return ((SingleRequest<?>) load).isComplete() && pic.equals(ReflectionHelpers.getField(load, "model"));
        });
    }

    /** An avatar upload that can't reach the server tells the user to try again later. */
    @Test
    public void anAvatarUploadThatCannotReachTheServerSaysToTryAgainLater() throws Exception {
        Session.login("13700000709");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new File("/storage/emulated/0/download").mkdirs();
        Uri picture = Uri.parse(MediaStore.Images.Media.insertImage(RuntimeEnvironment.getApplication().getContentResolver(),
                Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888), "album", null));
        SetActivity set = Robolectric.buildActivity(SetActivity.class, new Intent().putExtra("userbean", userInfo())).setup().get();
        set.findViewById(R.id.iv_head).performClick();
        HeadActivity head = Robolectric.buildActivity(HeadActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
        head.findViewById(R.id.tv_change).performClick();
        PopupWindow choice = ReflectionHelpers.getField(head, "popupWindow");
        choice.getContentView().findViewById(R.id.tv_dic).performClick();
        shadowOf(head).receiveResult(shadowOf(head).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture));

        // Nothing listens on a port that was just closed.
        int port;
        // Port 0 lets the system choose a free port; closing the socket at once leaves that port
        // with no listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String host = Url.QQXUEAPI;
        // Url.QQXUEAPI is a mutable static; pointing it at the closed port makes the upload's
        // connection fail.
        Url.QQXUEAPI = "http://127.0.0.1:" + port + "/";
        try {
            // The crop is finished only after the address changed, so the upload it triggers is
            // the one that fails.
            crop(head, picture);
            Session.waitFor(() -> "请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restoring the address in finally keeps later tests in the same process reaching
            // Backend even when the wait times out.
            Url.QQXUEAPI = host;
        }
    }

    /** uCrop, as HeadActivity opened it with the picture: its toolbar's done action; HeadActivity gets the crop. */
    private static Uri crop(HeadActivity head, Uri picture) throws Exception {
        // The next started activity must be uCrop, opened with this picture as input; any other
        // start queued before it fails these checks.
        Intent crop = shadowOf(head).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(picture, crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        UCropActivity ucrop = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        ImageView image = ucrop.findViewById(com.yalantis.ucrop.R.id.image_view_crop);
        // uCrop loads its image asynchronously, so the done action is clicked only once the crop
        // view has a drawable.
        Session.waitFor(() -> image.getDrawable() != null);
        shadowOf(ucrop).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        // The crop is written off the main thread; finishing marks the result as set.
        Session.waitFor(ucrop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(ucrop).getResultCode());
        // Passing uCrop's own result intent back is what a real return to HeadActivity would
        // deliver.
        shadowOf(head).receiveResult(crop, Activity.RESULT_OK, shadowOf(ucrop).getResultIntent());
        // UCrop.getOutput reads the crop's file URI from that result, so callers can decode what
        // HeadActivity received.
        return UCrop.getOutput(shadowOf(ucrop).getResultIntent());
    }

    /** The user/info answer for the stored session, as the app receives it. */
    private static String userInfo() throws Exception {
        // The request mirrors the app's: a POST with an empty JSON object and the stored token and
        // userId as headers.
        Request request = new Request.Builder().url(Backend.url() + "user/info")
                .header("token", SPUtils.getParam("token", "").toString())
                .header("userId", SPUtils.getParam("userId", "").toString())
                .post(RequestBody.create(MediaType.parse("application/json"), "{}")).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Returns the raw body; callers read data.pic from it or pass it whole as the userbean
            // extra.
            return response.body().string();
        }
    }
}
