package com.norbedex.english.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;

import com.norbedex.english.MApplication;
import com.norbedex.english.R;
import com.norbedex.english.bean.SSTChooseBean;
import com.norbedex.english.bean.TianBean;
import com.norbedex.english.bean.TingListBean;
import com.norbedex.english.bean.VipBean;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

public class Utils {
    private static final String TAG = "Utils";

    /**
     * Number of lessons behind one chip of the walkman list.
     */
    private static final int LESSONS_PER_CHOICE = 25;

    /**
     * Text of an empty blank in a grammar question: spaces, so that it reads as a blank.
     */
    private static final String BLANK = "          ";

    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

    /**
     * True when the WeChat app is installed; otherwise the user is told to install it first.
     */
    public static boolean isWx(Context context) {
        boolean installed = WXAPIFactory.createWXAPI(context, null).isWXAppInstalled();
        if (!installed) {
            ToastUtils.showToast(context, "请先安装微信客户端");
        }
        return installed;
    }

    /**
     * True when an app that pays through Alipay links is installed; otherwise the user is told to
     * install it first.
     */
    public static boolean isZfb(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        boolean installed = intent.resolveActivity(context.getPackageManager()) != null;
        if (!installed) {
            ToastUtils.showToast(context, "请先安装支付宝客户端");
        }
        return installed;
    }

    /**
     * Milliseconds as "mm:ss", or "HH:mm:ss" from one hour on; 75000 gives "01:15".
     */
    public static String formatMillSecondClock(long millis) {
        long totalSeconds = Math.max(0, millis) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.ROOT, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.ROOT, "%02d:%02d", minutes, seconds);
    }

    /**
     * True when the text holds a space, i.e. it is a phrase rather than one word.
     */
    public static boolean getTextSpacebar(String text) {
        return text != null && text.contains(" ");
    }

    public static int[] list2Array(List<Integer> list) {
        if (list == null) {
            return new int[0];
        }
        int[] array = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            array[i] = list.get(i);
        }
        return array;
    }

    /**
     * Height of the status bar in pixels, 0 when the system does not say.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Marks in the whole playlist the items that the current playlist selected holds (same id)
     * and unmarks the others; returns the same list.
     */
    public static List<TingListBean.DataBean.PlaylistBean> getClick(List<TingListBean.DataBean.PlaylistBean> playlist, TingListBean selected) {
        Set<String> ids = new HashSet<>();
        if (selected != null && selected.getData() != null && selected.getData().getPlaylist() != null) {
            for (TingListBean.DataBean.PlaylistBean bean : selected.getData().getPlaylist()) {
                ids.add(bean.getId());
            }
        }
        for (TingListBean.DataBean.PlaylistBean bean : playlist) {
            bean.setClick(ids.contains(bean.getId()));
        }
        return playlist;
    }

    /**
     * Chips for a book of sumCourse lessons, 25 lessons each: 60 gives "1-25", "26-50", "51-60".
     * The first chip is selected.
     */
    public static List<SSTChooseBean> getChoose(int sumCourse) {
        List<SSTChooseBean> list = new ArrayList<>();
        int sum = Math.max(sumCourse, 1);
        for (int start = 1; start <= sum; start += LESSONS_PER_CHOICE) {
            int end = Math.min(start + LESSONS_PER_CHOICE - 1, sum);
            list.add(new SSTChooseBean(start + "-" + end, list.isEmpty()));
        }
        return list;
    }

    /**
     * The items of the lessons behind chip number choose (0-based): chip 1 holds lessons 26 to 50.
     */
    public static List<TingListBean.DataBean.PlaylistBean> getList(List<TingListBean.DataBean.PlaylistBean> playlist, int choose) {
        List<TingListBean.DataBean.PlaylistBean> list = new ArrayList<>();
        if (playlist == null) {
            return list;
        }
        int first = choose * LESSONS_PER_CHOICE + 1;
        int last = first + LESSONS_PER_CHOICE - 1;
        for (TingListBean.DataBean.PlaylistBean bean : playlist) {
            if (bean.getCourseIndex() >= first && bean.getCourseIndex() <= last) {
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * The current time as "HH:mm:ss".
     */
    public static String getTime() {
        return new SimpleDateFormat("HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /**
     * The current time with milliseconds, "HH:mm:ss.SSS".
     */
    public static String getMsTime() {
        return new SimpleDateFormat("HH:mm:ss.SSS", Locale.ROOT).format(new Date());
    }

    /**
     * Number of goods of the group vipGoodsGroup in data; never more than data.size().
     */
    public static int vipNum(String vipGoodsGroup, List<VipBean.DataBean.VipGoodsListBean> data) {
        int num = 0;
        for (VipBean.DataBean.VipGoodsListBean bean : data) {
            if (TextUtils.equals(vipGoodsGroup, bean.getGoodsGroup())) {
                num++;
            }
        }
        return num;
    }

    public static boolean isContainChinese(String text) {
        return text != null && CHINESE.matcher(text).find();
    }

    /**
     * Plays the "correct" sound on player, which has that sound as data source and starts itself
     * when prepared (and is stopped when done). Without a player a new one plays it.
     */
    public static void showRight(Context context, MediaPlayer player) {
        if (player == null) {
            showRight();
            return;
        }
        try {
            player.prepareAsync();
        } catch (IllegalStateException e) {
            // Still playing the previous answer's sound: it is not started twice.
            Log.w(TAG, "correct sound is busy", e);
        }
    }

    /**
     * Plays the "correct" sound once on a new player, released when done.
     */
    public static void showRight() {
        MediaPlayer player = new MediaPlayer();
        try (AssetFileDescriptor afd = MApplication.getContext().getResources().openRawResourceFd(R.raw.correct)) {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnCompletionListener(MediaPlayer::release);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "correct sound not played", e);
            player.release();
        }
    }

    /**
     * Puts spaces around every run of underscores (a blank) so that it stands as a word of its
     * own, and makes runs of white space one space: "I ___.  Yes" gives "I ___ . Yes".
     */
    public static String formatPunctuation(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("_+", " $0 ").replaceAll("\\s+", " ").trim();
    }

    /**
     * The words of a question sentence, one TianBean each. A blank (a run of underscores) becomes
     * an item of spaces marked isClick, the place an option is filled into; other words are
     * plain items.
     */
    public static List<TianBean> formatPartition(String text) {
        List<TianBean> list = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return list;
        }
        for (String word : text.trim().split("\\s+")) {
            TianBean bean = new TianBean();
            if (word.matches("_+")) {
                bean.setWords(BLANK);
                bean.setClick(true);
            } else {
                bean.setWords(word);
            }
            list.add(bean);
        }
        return list;
    }

    /**
     * A copy of bitmap re-encoded as JPEG at falling quality until it fits in maxKb kilobytes
     * (or quality 10 is reached).
     */
    public static Bitmap compressHeadUpImage(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * The file behind uri: a file: uri as it is, any other (content:) copied into the cache
     * directory under its display name.
     */
    public static File uriToFile(Uri uri, Context context) {
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath());
        }
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "no display name for " + uri, e);
        }
        if (name != null) {
            name = new File(name).getName();
        }
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            name = System.currentTimeMillis() + ".jpg";
        }
        File file = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in != null) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "copy of " + uri + " failed", e);
        }
        return file;
    }

    /**
     * An id of this installation, made once and kept in the "uuid" preference.
     */
    public static String getUuid() {
        String uuid = String.valueOf(SPUtils.getParam("uuid", ""));
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            SPUtils.setParam("uuid", uuid);
        }
        return uuid;
    }

    /**
     * "pad" on tablets, "phone" otherwise.
     */
    public static String getDeviceType() {
        return DeviceUtil.isPad() ? "pad" : "phone";
    }
}
