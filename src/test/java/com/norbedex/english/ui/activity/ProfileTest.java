package com.norbedex.english.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import com.norbedex.english.R;
import com.norbedex.english.Session;
import com.norbedex.english.ui.activity.mine.HeadActivity;
import com.norbedex.english.ui.activity.mine.NickNameActivity;
import com.norbedex.english.ui.activity.mine.SetActivity;
import com.norbedex.english.utils.SPUtils;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** J5 identity and J36 nickname and avatar, for a user who has just logged in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void theChosenIdentityGoesToTheServerAndTheBookChoiceFollows() throws Exception {
        long userId = Long.parseLong(Session.login("13700000705"));
        // CodeActivity opens this screen with no extras.
        XuanZeActivity activity = Robolectric.buildActivity(XuanZeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rl_list);
        assertEquals(7, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();

        Session.waitFor(activity::isFinishing);
        assertEquals("初中生", Backend.user(userId).get("identity"));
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
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(NickNameActivity.class.getName(), next.getComponent().getClassName());

        NickNameActivity nick = Robolectric.buildActivity(NickNameActivity.class, next).setup().get();
        EditText name = nick.findViewById(R.id.et_name);
        int sent = Backend.received("user/set_nickname").size();
        name.setText("");
        nick.findViewById(R.id.tv_submit).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());
        assertEquals(sent, Backend.received("user/set_nickname").size());

        name.setText("小明");
        nick.findViewById(R.id.tv_submit).performClick();
        Session.waitFor(nick::isFinishing);
        assertEquals("小明", Backend.user(userId).get("nickname"));
        assertEquals("小明", SPUtils.getParam("nickName", ""));
        assertEquals("昵称修改成功", ShadowToast.getTextOfLatestToast());
    }

    /** J36: the avatar's camera choice hands the camera a file URI of the app's FileProvider. */
    @Test
    public void theAvatarsCameraChoiceStartsTheCameraWithAFileUri() throws Exception {
        Session.login("13700000707");
        // The device's external storage, where HeadActivity puts the photo (/storage/emulated/0/download/).
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/storage/emulated/0"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SetActivity set = Robolectric.buildActivity(SetActivity.class, new Intent().putExtra("userbean", userInfo())).setup().get();
        set.findViewById(R.id.iv_head).performClick();
        HeadActivity head = Robolectric.buildActivity(HeadActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
        head.findViewById(R.id.tv_change).performClick();
        PopupWindow choice = ReflectionHelpers.getField(head, "popupWindow");
        choice.getContentView().findViewById(R.id.tv_pai_zhao).performClick();

        Intent camera = shadowOf(head).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.qqxue.english.fileProvider", photo.getAuthority());
    }

    /** The user/info answer for the stored session, as the app receives it. */
    private static String userInfo() throws Exception {
        Request request = new Request.Builder().url(Backend.url() + "user/info")
                .header("token", SPUtils.getParam("token", "").toString())
                .header("userId", SPUtils.getParam("userId", "").toString())
                .post(RequestBody.create(MediaType.parse("application/json"), "{}")).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }
}
