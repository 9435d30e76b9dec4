/*
 * Wraps the MTOP SDK so that request results reach callers through a Handler instead of the SDK
 * callback. sendReq registers a MtopReqInfo under a rising sequence number in mReqs and then runs
 * the connectivity listener. While a connection exists, that listener sends each registered
 * request that has no call in flight and no result queued, and later connectivity changes send any
 * that are left. When a call finishes, the SDK callback stores an error or the parsed response
 * object, clears mApiID and posts a message keyed by the sequence. ThreadSwitchHandler then
 * removes the entry and calls the listener, while mLocker guards mReqs and mApiID on every path.
 */
package com.yunos.tvhelper.support.biz.mtop;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.tmalltv.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.tmalltv.tv.lib.ali_tvsharelib.all.utils.ConnectivityMgr;
import com.tmalltv.tv.lib.ali_tvsharelib.all.utils.ConnectivityMgr.ConnectivityType;
import com.tmalltv.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.tmalltv.tv.lib.ali_tvsharelib.all.utils.ThreadUtil;
import com.tmalltv.tv.lib.ali_tvsharelib.all.utils.ThreadUtil.SameThreadUtil;
import com.yunos.lego.LegoApp;
import com.yunos.tvhelper.support.api.MtopPublic.IMtopDo;
import com.yunos.tvhelper.support.api.MtopPublic.IMtopListener;
import com.yunos.tvhelper.support.api.MtopPublic.IMtoper;
import com.yunos.tvhelper.support.api.MtopPublic.MtopBaseReq;
import com.yunos.tvhelper.support.api.MtopPublic.MtopDataSource;
import com.yunos.tvhelper.support.api.MtopPublic.MtopErr;

import java.util.ArrayList;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback.MtopFinishListener;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * 封装MTOP, 实现tvh异步结果返回
 */
public class Mtoper implements IMtoper {

    // type define ==============================================================================

    public class MtopReqInfo {
        public MtopBaseReq mReq;
        /**
         * Key in mReqs and the "what" of the handler message, so cancellation and hasMessages can
         * find this request.
         */
        public int mReqSeq;
        /**
         * Class fastjson parses the response data into, and the class handleMessage casts the
         * result to.
         */
        public Class<? extends IMtopDo> mRespDoCls;
        public IMtopDo mRespDo;
        /**
         * Raw JSON text of the response data, kept for the log when validation fails.
         */
        public String mRespRawStr;
        public IMtopListener mListener;
        /**
         * Null means success; it is set from the SDK response or to ERR_TVH_INVALID_RESP when
         * parsing or validation fails.
         */
        public MtopErr mErr;
        /**
         * handleMessage asserts that it runs on the same thread that built this info, which
         * sendReq asserts is the main thread.
         */
        public SameThreadUtil mSameThreadUtil = ThreadUtil.createSameThreadUtil();
        /**
         * Cleared in onFinished and cancelReqIf; a null value lets the connectivity listener send
         * the request again.
         */
        public ApiID mApiID; // 表示正在发起请求

        private MtopReqInfo() {
        }
    } // end inner class

    /**
     * Uses the no-argument Handler constructor, so messages run on the looper of the thread that
     * constructs the Mtoper.
     */
    public static class ThreadSwitchHandler extends Handler {

        private Mtoper mThis;

        public ThreadSwitchHandler(Mtoper ctx) {
            mThis = ctx;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The MtopReqInfo that onFinished posted under its sequence number.
            MtopReqInfo mtopReq = (MtopReqInfo) msg.obj;
            AssertEx.logic(mtopReq.mSameThreadUtil.isSameThread());

            synchronized (mThis.mLocker) {
                AssertEx.logic(mThis.mReqs.get(mtopReq.mReqSeq) == mtopReq);

                // Removes the entry before the listener runs, so isPendingReq already reports
                // false inside the callback; cancelReqIf asserts the main thread, so this handler
                // must run there.
                mThis.cancelReqIf(mtopReq.mReqSeq);
            }

            // mErr is null only when the API succeeded and the parsed object passed
            // checkValidMtopDo.
            if (null == mtopReq.mErr) {
                mtopReq.mListener.onMtopSucc(
                        mtopReq.mReq,
                        mtopReq.mRespDoCls.cast(mtopReq.mRespDo),
                        MtopDataSource.NETWORK);

            } else {
                mtopReq.mListener.onMtopFailed(mtopReq.mReq, mtopReq.mErr);
            }
        }
    } // end inner class

    // static fields ============================================================================

    private static Mtoper mInst;

    // instance fields ==========================================================================

    private SparseArray<MtopReqInfo> mReqs = new SparseArray<MtopReqInfo>();
    /**
     * Last sequence handed out; it is pre-incremented, so the first request gets 1.
     */
    private int mReqSeq;
    private Handler mThreadSwitchHandler = new ThreadSwitchHandler(this);
    private final Object mLocker = new Object();

    // callback fields ==========================================================================

    private ConnectivityMgr.IConnectivityListener mConnListener = new ConnectivityMgr.IConnectivityListener() {
        @Override
        public void onConnectivityChanged(final ConnectivityType connType) {

            LogEx.i(tag(), "conn type: " + connType + ", caller: " + LogEx.getCaller());

            // With no connection nothing is sent; requests stay registered until a later change.
            if (connType == ConnectivityType.NONE) {
                return;
            }

            synchronized (mLocker) {

                // Sends every registered request that has no call in flight and no result waiting.
                // reqContext carries mReqSeq so onFinished can find the entry.
                for (int i = 0; i < mReqs.size(); i++) {
                    final MtopReqInfo mtopReqInfo = mReqs.valueAt(i);

                    // 正在发起请求的，不必重复发起; nor one whose result waits for the handler.
                    if (null != mtopReqInfo.mApiID
                            || mThreadSwitchHandler.hasMessages(mtopReqInfo.mReqSeq)) {
                        continue;
                    }

                    // Storing the returned ApiID marks the request as in flight; the sequence
                    // travels as the request context so onFinished can look the entry up.
                    mtopReqInfo.mApiID = Mtop
                            .instance("INNER", LegoApp.ctx())
                            .build(mtopReqInfo.mReq, LegoApp.ttid())
                            .reqMethod(MethodEnum.POST)
                            .reqContext(mtopReqInfo.mReqSeq)
                            .addListener(mMtopListener)
                            .asyncRequest();
                } // end for
            } // end synchronized
        }
    };

    private MtopListener mMtopListener = new MtopFinishListener() {
        @Override
        public void onFinished(MtopFinishEvent event, Object contxt) {

            synchronized (mLocker) {
                // Unboxes the Integer that was passed to reqContext.
                int reqSeq = (int) contxt;

                final MtopReqInfo mtopReq = mReqs.get(reqSeq);
                // The request was cancelled while the call ran, so its result is dropped.
                if (null == mtopReq) {
                    return;
                }
                // From here until handleMessage removes the entry, the queued message rather than
                // mApiID stops the request from being sent again.
                mtopReq.mApiID = null;

                MtopResponse resp = event.getMtopResponse();
                if (!resp.isApiSuccess()) {
                    mtopReq.mErr = getErrCode(resp);
                    // Logs the raw error body when one exists, otherwise only the error.
                    if (resp.getBytedata() == null
                            || resp.getBytedata().length <= 0)
                        LogEx.w(tag(),
                                "error mtop resp with empty data, err: "
                                        + mtopReq.mErr);
                    else
                        LogEx.w(
                                tag(),
                                "error mtop resp ["
                                        + new String(resp.getBytedata())
                                        + "], err: " + mtopReq.mErr);

                } else {
                    mtopReq.mRespRawStr = resp.getDataJsonObject().toString();

                    try {
                        mtopReq.mRespDo = JSON.parseObject(mtopReq.mRespRawStr,
                                mtopReq.mRespDoCls);
                    } catch (JSONException e) {
                        LogEx.e(tag(),
                                "cls: " + mtopReq.mRespDo
                                        + ", parse json failed: "
                                        + e.toString());
                        mtopReq.mRespDo = null;

                    }

                    // A successful API call still fails for the listener when its data cannot be
                    // parsed or does not pass checkValidMtopDo.
                    if (null == mtopReq.mRespDo
                            || !mtopReq.mRespDo.checkValidMtopDo()) {
                        mtopReq.mErr = MtopErr.ERR_TVH_INVALID_RESP;
                        LogEx.w(tag(), "check valid mtop data object failed: "
                                + mtopReq.mRespDoCls + ", raw: "
                                + mtopReq.mRespRawStr);
                    }
                }

                // The message uses the sequence as "what" so that cancelReqIf can remove it and
                // the connectivity listener can see it through hasMessages.
                mThreadSwitchHandler.sendMessage(mThreadSwitchHandler
                        .obtainMessage(mtopReq.mReqSeq, mtopReq));
            }
        }

        // Checks run in a fixed order and the first true one wins; a response that reports both a
        // network error and no network gives ERR_MTOP_NETWORK.
        private MtopErr getErrCode(final MtopResponse resp) {

            AssertEx.logic(null != resp);

            if (resp.is41XResult()) {
                return MtopErr.ERR_MTOP_41X;

            } else if (resp.isApiLockedResult()) {
                return MtopErr.ERR_MTOP_API_LOCKED;

            } else if (resp.isExpiredRequest()) {
                return MtopErr.ERR_MTOP_EXPIRED;

            } else if (resp.isNetworkError()) {
                return MtopErr.ERR_MTOP_NETWORK;

            } else if (resp.isNoNetwork()) {
                return MtopErr.ERR_MTOP_NONETWORK;

            } else if (resp.isMtopSdkError()) {
                return MtopErr.ERR_MTOP_SDK;

            } else if (resp.isSessionInvalid()) {
                return MtopErr.ERR_MTOP_SESSSION_INVALID;

            } else if (resp.isMtopServerError()) {
                return MtopErr.ERR_MTOP_SERVER;

            } else {
                return MtopErr.ERR_MTOP_UNDEFINE;
            }
        }
    }; // end callback

    // construction ============================================================================

    private Mtoper() {
        // Paired with the unregistering in closeObj.
        ConnectivityMgr.getInst().registerConnectivityListener(mConnListener);
    }

    /**
     * Does not cancel leftover requests; it logs each remaining listener, asserts, then stops
     * listening for connectivity.
     */
    private void closeObj() {

        synchronized (mLocker) {
            if (mReqs.size() > 0) {
                for (int i = 0; i < mReqs.size(); i++) {
                    LogEx.e(tag(), "remain mtop listener: "
                            + mReqs.valueAt(i).mListener);
                }

                AssertEx.logic("should cancel all mtop req", false);
            }
        }

        ConnectivityMgr.getInst()
                .unregisterConnectivityListenerIf(mConnListener);
    }

    // public static methods ====================================================================

    public static void createInst() {
        AssertEx.logic(null == mInst);

        // When the "mtop" module is unavailable, mInst stays null, so haveInst returns false and
        // getInst asserts.
        if (!LegoApp.mstat("mtop").mAvailable) {
            return;
        }

        mInst = new Mtoper();
    }

    public static void freeInstIf() {
        // mInst is cleared before closeObj, so haveInst already reports false during teardown.
        final Mtoper savedInst = mInst;

        if (null != savedInst) {
            mInst = null;
            savedInst.closeObj();
        }
    }

    public static Mtoper getInst() {
        AssertEx.logic(null != mInst);
        return mInst;
    }

    public static boolean haveInst() {
        return null != mInst;
    }

    // public methods ===========================================================================

    @Override
    public int sendReq(MtopBaseReq req,
            Class<? extends IMtopDo> expectedRespDoCls, IMtopListener listener) {

        AssertEx.logic(ThreadUtil.isMainThread());

        AssertEx.logic(null != req);
        AssertEx.logic(null != expectedRespDoCls);
        AssertEx.logic(null != listener);

        LogEx.d(tag(), "send req: " + req._getApiName());

        MtopReqInfo info = new MtopReqInfo();

        synchronized (mLocker) {
            // Assigned under the lock, so each registered request gets a distinct key.
            int reqSeq = ++mReqSeq;

            info.mReq = req;
            info.mReqSeq = reqSeq;
            info.mRespDoCls = expectedRespDoCls;
            info.mListener = listener;
            info.mApiID = null;

            mReqs.put(reqSeq, info);
        }

        // 按当前网络状态立即尝试发起请求
        mConnListener.onConnectivityChanged(ConnectivityMgr.getInst()
                .getCurrentConnectivity());

        return info.mReqSeq;
    }

    @Override
    public void cancelReqIf(int reqSeq) {

        AssertEx.logic(ThreadUtil.isMainThread());

        synchronized (mLocker) {
            MtopReqInfo info = mReqs.get(reqSeq);

            if (null != info) {
                AssertEx.logic(info.mReqSeq == reqSeq);

                mReqs.remove(reqSeq);

                if (null != info.mApiID) {
                    info.mApiID.cancelApiCall();
                    info.mApiID = null;
                }

                mThreadSwitchHandler.removeMessages(info.mReqSeq);
            }
        }
    }

    @Override
    public void cancelReqIf(final IMtopListener listener) {
        AssertEx.logic(ThreadUtil.isMainThread());
        AssertEx.logic(null != listener);

        // Keys are collected first because cancelReqIf removes entries from mReqs, which would
        // shift the indices of the scanning loop.
        ArrayList<Integer> cancelReqSeqs = new ArrayList<Integer>();

        synchronized (mLocker) {

            for (int i = 0; i < mReqs.size(); i++) {
                if (mReqs.valueAt(i).mListener == listener) {
                    cancelReqSeqs.add(mReqs.keyAt(i));
                }
            }

            for (int reqSeq : cancelReqSeqs) {
                cancelReqIf(reqSeq);
            }
        }
    }

    @Override
    public boolean isPendingReq(int reqSeq) {

        synchronized (mLocker) {
            return mReqs.indexOfKey(reqSeq) >= 0;
        }
    }

    @Override
    public boolean isPendingReq(IMtopListener listener) {
        AssertEx.logic(null != listener);

        synchronized (mLocker) {
            for (int i = 0; i < mReqs.size(); i++) {
                // Compares listeners by identity, not equals.
                if (mReqs.valueAt(i).mListener == listener) {
                    return true;
                }
            }

            return false;
        }
    }

    // private methods ==========================================================================

    private String tag() {
        return LogEx.tag(this);
    }


}
