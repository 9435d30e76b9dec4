/*
 * Wraps a DLNA screen-projection library behind one shared instance that validates a play request
 * and forwards playback control to the remote player. Per-video data lives in a static map filled
 * by setExtraInfo from JSON, and the remote client is held in a static field set by setClient.
 * Both must be in place before start(name), which looks the entry up, checks it and sends a
 * projection request. Control calls are gated on the library's projection state, and the inner
 * proListener turns library callbacks into progress, state and error events, caching the volume
 * that getVolume later returns.
 */
package com.aliyun.player.aliplayerscreenprojection;

import android.content.Context;
import android.text.TextUtils;

import com.aliyun.player.aliplayerscreenprojection.bean.AliPlayerScreenProjectErrorEnum;
import com.aliyun.player.aliplayerscreenprojection.bean.AliPlayerUserDataBean;
import com.aliyun.player.aliplayerscreenprojection.listener.AliPlayerScreenProjectErrorListener;
import com.aliyun.player.aliplayerscreenprojection.listener.AliPlayerScreenProjectProListener;
import com.youku.multiscreen.Client;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;
import com.yunos.youku.multiscreen.InitConfig;
import com.yunos.youku.multiscreen.YkMultiscreenEntry;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阿里投屏封装类
 * <p>
 * 此处主要封装电视助手的投屏流程
 */
public class Projection {

    /**
     * Static, so it is shared by every caller; each key keeps only the last bean stored for it,
     * and start reads it by the name it is given.
     */
    private static final Map<String, AliPlayerUserDataBean> userDataMap = new HashMap<>();
    /**
     * Static and used by every start call; while it is null, start logs and returns without
     * sending a request.
     */
    private static Client mClient;
    private AliPlayerScreenProjectProListener mListener;
    private AliPlayerScreenProjectErrorListener mErrorListener;
    /**
     * Passed unchanged into the projection request; it stays 0 if setDuration was never called.
     */
    private int mDuration;
    /**
     * Written only by proListener when the library reports a VOLUME update, and returned by
     * getVolume; it is 0 until the first such update arrives.
     */
    private int mCurrentPlayerVolume;
    private String mTitle;

    private Projection() {
    }

    /**
     * The SDK is configured and started only while it reports itself uninitialized, and it is
     * given the application context; every call, first or not, returns the same holder instance.
     */
    public static Projection init(Context context) {
        if (!YkMultiscreenEntry.isInited()) {
            AliPlayerScreenProjectionHelper.i("AliPlayerProjectionDelegate init");
            InitConfig initConfig = new InitConfig();
            initConfig.setThird(true);
            YkMultiscreenEntry.setInitConfig(initConfig);
            YkMultiscreenEntry.init(context.getApplicationContext());
        }
        // The holder class creates the instance when it is first loaded, so init is where it
        // usually comes into being.
        return MInnerHolder.mInstance;
    }

    public static void setClient(Client client) {
        mClient = client;
        AliPlayerScreenProjectionHelper.i("inner setClient " + client + " --- " + userDataMap.size());
    }

    public static void setExtraInfo(String key, String extraInfo) {
        try {
            JSONObject jsonObject = new JSONObject(extraInfo);
            String url = jsonObject.getString("url");
            boolean projectionLicenseEnable = jsonObject.getBoolean("projectionLicenseEnable");
            AliPlayerUserDataBean dataBean = new AliPlayerUserDataBean();
            dataBean.setUrl(url);
            dataBean.setProjectionLicenseEnable(projectionLicenseEnable);
            userDataMap.put(key, dataBean);
        } catch (JSONException e) {
            AliPlayerScreenProjectionHelper.e("setExtraInfo parse json error " + e);
        }
        // Logged whether or not parsing succeeded.
        AliPlayerScreenProjectionHelper.i("inner setExtraInfo " + key + " --- " + extraInfo);
    }

    /**
     * 注册投屏进度及状态监听
     */
    public void registerProListener(AliPlayerScreenProjectProListener listener) {
        // proListener is removed before it is added again, so repeated calls only swap the outer
        // listener instead of stacking the wrapper.
        mListener = listener;
        DlnaApiBu.api().proj().unregisterListenerIf(proListener);
        DlnaApiBu.api().proj().registerListener(proListener);
    }

    public void unRegisterProListener() {
        // mListener is not cleared; it simply stops receiving callbacks until the wrapper is
        // registered again.
        DlnaApiBu.api().proj().unregisterListenerIf(proListener);
    }

    public void setErrorListener(AliPlayerScreenProjectErrorListener listener) {
        mErrorListener = listener;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }


    /**
     * 投屏功能
     */
    public void start(String userProName) {
        // The checks run in a fixed order. An empty name reports SetPlayerUserData, while an
        // unknown name, an empty url or an unsupported scheme each report InvalidState. A disabled
        // license or a null client only logs, and the error listener is not told.
        if (TextUtils.isEmpty(userProName)) {
            AliPlayerScreenProjectionHelper.e("start ScreenProjection error : userData is null, Please invoke player.setUserData()");
            if (mErrorListener != null) {
                mErrorListener.onError(AliPlayerScreenProjectErrorEnum.AliPlayerScreenProjectErrorCodeProSetPlayerUserData);
            }
            return;
        }
        AliPlayerUserDataBean userDataBean = userDataMap.get(userProName);
        if (userDataBean == null) {
            AliPlayerScreenProjectionHelper.e("start ScreenProjection error : userData invalid = " + userProName);
            if (mErrorListener != null) {
                mErrorListener.onError(AliPlayerScreenProjectErrorEnum.AliPlayerScreenProjectErrorCodeProInvalidState);
            }
            return;
        }
        if (TextUtils.isEmpty(userDataBean.getUrl())) {
            AliPlayerScreenProjectionHelper.e("start ScreenProjection error : userData = " + userProName + "，url is null");
            if (mErrorListener != null) {
                mErrorListener.onError(AliPlayerScreenProjectErrorEnum.AliPlayerScreenProjectErrorCodeProInvalidState);
            }
            return;
        }
        String url = userDataBean.getUrl();
        if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("rtmp://")
                && !url.startsWith("HTTP://") && !url.startsWith("HTTPS://") && !url.startsWith("RTMP://")) {
            AliPlayerScreenProjectionHelper.e("start ScreenProjection error : url not support, url = " + url);
            if (mErrorListener != null) {
                AliPlayerScreenProjectErrorEnum iAliPlayerScreenProjectErrorEnum = AliPlayerScreenProjectErrorEnum.AliPlayerScreenProjectErrorCodeProInvalidState;
                iAliPlayerScreenProjectErrorEnum.setMsg("projection screen url is not supported, please reference document : https://help.aliyun.com/document_detail/124714.html");
                mErrorListener.onError(iAliPlayerScreenProjectErrorEnum);
            }
            return;
        }
        AliPlayerScreenProjectionHelper.i("start ScreenProjection url check support url = " + url);
        // Reached only after the url passed, so a disabled license or missing client ends the call
        // with a log entry and no callback.
        if (!userDataBean.isProjectionLicenseEnable()) {
            AliPlayerScreenProjectionHelper.e("start ScreenProjection error : license invalid = " + userProName);
            return;
        }
        if (mClient == null) {
            AliPlayerScreenProjectionHelper.e("start ScreenProjection error : client is null");
            return;
        }

        // The title is a fixed single space and the mode is always NORMAL_2; the outcome arrives
        // later through onProjReqResult rather than from start.
        final DlnaPublic.DlnaProjReq req = new DlnaPublic.DlnaProjReqBuilder()
                .setClient(mClient)
                .setUrl(userDataBean.getUrl())
                .setTitle(" ")
                .setProjMode(DlnaPublic.DlnaProjMode.NORMAL_2)
                .setDuration(mDuration)
                .build();
        DlnaApiBu.api().proj().start(req);
        AliPlayerScreenProjectionHelper.i("start ScreenProjection , client = " + mClient + "，userData = " + userProName + "，userDataBean = " + userDataBean);
    }


    /**
     * 获取远端音量，并对各情况做了相应的异常判断和处理防错
     */
    public int getVolume() {
        // Returns 0 on every failure, which a caller cannot tell apart from a real volume of 0. A
        // missing VOLUME attribute gives 0 without notifying the error listener. On success the
        // cached callback value is returned rather than a fresh remote read.
        if (DlnaApiBu.api().proj().stat() != DlnaPublic.DlnaProjStat.PLAYING) {
            AliPlayerScreenProjectionHelper.e("getVolume error because state is not PLAYING");
            if (mErrorListener != null) {
                mErrorListener.onError(AliPlayerScreenProjectErrorEnum.AliPlayerScreenProjectErrorCodeProGetVolume);
            }
            return 0;
        }
        if (!DlnaApiBu.api().proj().isPlayerAttrAvail(DlnaPublic.DlnaPlayerAttr.VOLUME)) {
            AliPlayerScreenProjectionHelper.e("getVolume error because PlayerAttr not contains volume");
            return 0;
        }
        if (!DlnaApiBu.api().proj().isPlayerStatReady()) {
            AliPlayerScreenProjectionHelper.e("getVolume error because player state is not ready");
            if (mErrorListener != null) {
                mErrorListener.onError(AliPlayerScreenProjectErrorEnum.AliPlayerScreenProjectErrorCodeProGetVolume);
            }
            return 0;
        }
        return mCurrentPlayerVolume;
    }

    /**
     * 直接读取远端播放器音量
     */
    private int getRemoteVolume() {
        return DlnaApiBu.api().proj().getPlayerVolume();
    }

    /**
     * 设置音量
     * <p>
     * 注意：
     * 此处为远端音量，非Android音量
     */
    public void setVolume(int loudness) {
        // Unlike getVolume, a missing VOLUME attribute only logs a warning here and the call goes
        // on.
        if (DlnaApiBu.api().proj().stat() != DlnaPublic.DlnaProjStat.PLAYING) {
            AliPlayerScreenProjectionHelper.e("setVolume error because state is not PLAYING");
            if (mErrorListener != null) {
                mErrorListener.onError(AliPlayerScreenProjectErrorEnum.AliPlayerScreenProjectErrorCodeProSetVolume);
            }
            return;
        }
        if (!DlnaApiBu.api().proj().isPlayerAttrAvail(DlnaPublic.DlnaPlayerAttr.VOLUME)) {
            AliPlayerScreenProjectionHelper.w("setVolume error because PlayerAttr not contains volume");
        }
        if (!DlnaApiBu.api().proj().isPlayerStatReady()) {
            AliPlayerScreenProjectionHelper.e("setVolume error because player state is not ready");
            if (mErrorListener != null) {
                mErrorListener.onError(AliPlayerScreenProjectErrorEnum.AliPlayerScreenProjectErrorCodeProSetVolume);
            }
            return;
        }
        // The requested value is passed through constrainDlnaVolume before it is sent. The logged
        // current volume is the old cached value, which changes only when the library later
        // reports a VOLUME update.
        int localVolume = DlnaPublic.constrainDlnaVolume(loudness);
        DlnaApiBu.api().proj().setVolume(localVolume);
        AliPlayerScreenProjectionHelper.i("setVolume : " + loudness + " --- localVolume : " + localVolume + " --- currentVolume : " + mCurrentPlayerVolume);
    }

    /**
     * 投射端暂停播放状态
     */
    public void pause() {
        // Only IDLE is rejected; any other projection state is handed to the library, which
        // decides what pause means there.
        if (DlnaApiBu.api().proj().stat() == DlnaPublic.DlnaProjStat.IDLE) {
            AliPlayerScreenProjectionHelper.i("pause error because state is IDLE");
            if (mErrorListener != null) {
                mErrorListener.onError(AliPlayerScreenProjectErrorEnum.AliPlayerScreenProjectErrorCodeProPause);
            }
            return;
        }
        DlnaApiBu.api().proj().pause();
        AliPlayerScreenProjectionHelper.i("pause");
    }

    /**
     * 投射端恢复播放状态
     */
    public void play() {
        // IDLE状态不调用Play
        if (DlnaApiBu.api().proj().stat() == DlnaPublic.DlnaProjStat.IDLE) {
            AliPlayerScreenProjectionHelper.i("play error because state is IDLE");
            if (mErrorListener != null) {
                mErrorListener.onError(AliPlayerScreenProjectErrorEnum.AliPlayerScreenProjectErrorCodeProPlay);
            }
            return;
        }

        DlnaApiBu.api().proj().play();
        AliPlayerScreenProjectionHelper.i("play");
    }

    /**
     * 结束投屏
     */
    public void stop() {
        // After a successful stop, a later pause, play or stop made while the library reports IDLE
        // produces that action's error code.
        if (DlnaApiBu.api().proj().stat() == DlnaPublic.DlnaProjStat.IDLE) {
            AliPlayerScreenProjectionHelper.i("stop error because state is IDLE");
            if (mErrorListener != null) {
                mErrorListener.onError(AliPlayerScreenProjectErrorEnum.AliPlayerScreenProjectErrorCodeProStop);
            }
            return;
        }
        DlnaApiBu.api().proj().stop();
        AliPlayerScreenProjectionHelper.i("stop");
    }


    /**
     * 跳转进度
     */
    public void seek(int progress) {
        // No state check is made here; progress goes to the library unchanged, in whatever unit it
        // expects.
        DlnaApiBu.api().proj().seek(progress);
        AliPlayerScreenProjectionHelper.i("seek : " + progress);
    }


    /**
     * 投屏监听封装，将内部监听回调到外部接口
     */
    private final DlnaPublic.IDlnaProjListener proListener = new DlnaPublic.IDlnaProjListener() {
        @Override
        public void onProjReqStart() {
            AliPlayerScreenProjectionHelper.i("onProjReqStart");
        }

        @Override
        public void onProjExit(DlnaPublic.DlnaProjExitReason reason) {
            AliPlayerScreenProjectionHelper.i("onProjExit : " + reason.name());
        }

        @Override
        public void onProjReqResult(int err) {
            AliPlayerScreenProjectionHelper.i("onProjReqResult = " + err);
            // 投屏异常回调
            if (err != 0) {
                if (mErrorListener != null) {
                    mErrorListener.onError(AliPlayerScreenProjectErrorEnum.AliPlayerScreenProjectErrorCodeProStart);
                }
            }
        }

        @Override
        public void onProjSucc(DlnaPublic.DlnaProjSuccReason reason, DlnaPublic.DlnaProjSuccMode protolMode) {
            AliPlayerScreenProjectionHelper.i("onProjSuccess : " + reason.name() + " -- " + protolMode.name());
        }

        @Override
        public void onUpdatePlayerAttr(DlnaPublic.DlnaPlayerAttr attr) {
            // 音量回调
            if (attr == DlnaPublic.DlnaPlayerAttr.VOLUME) {
                // Volume is read from the library at the moment of the update and cached for
                // getVolume, because getVolume does not query the remote player itself.
                mCurrentPlayerVolume = DlnaApiBu.api().proj().getPlayerVolume();
                AliPlayerScreenProjectionHelper.i("onUpdatePlayerAttr playerVolume : " + mCurrentPlayerVolume);
            }

            // 进度条回调
            if (attr == DlnaPublic.DlnaPlayerAttr.PROGRESS) {
                // Progress is read at each PROGRESS update and passed straight to the outer
                // listener without conversion.
                int playerProgress = DlnaApiBu.api().proj().getPlayerProgress();
                if (mListener != null) {
                    mListener.onProgressUpdate(playerProgress);
                }
                AliPlayerScreenProjectionHelper.i("onUpdatePlayerAttr progress : " + playerProgress);
            }

            // 状态回调，播放或者暂停
            if (attr == DlnaPublic.DlnaPlayerAttr.STAT) {
                DlnaPublic.DlnaPlayerStat playerStat = DlnaApiBu.api().proj().getPlayerStat();
                if (mListener != null) {
                    // The library's player state is translated by AliPlayerScreenUtils before the
                    // outer listener sees it.
                    mListener.onStateChanged(AliPlayerScreenUtils.dlnaStateTransform(playerStat));
                }
                AliPlayerScreenProjectionHelper.i("onUpdatePlayerAttr playerState : " + playerStat.name());
            }
        }
    };

    private void detach() {
        DlnaApiBu.api().proj().detach();
    }

    /**
     * Holder idiom: the JVM initializes mInstance once, when the class is first loaded, which
     * gives lazy creation without explicit locking.
     */
    public static class MInnerHolder {
        static final Projection mInstance = new Projection();

        private MInnerHolder() {
        }
    }
}
