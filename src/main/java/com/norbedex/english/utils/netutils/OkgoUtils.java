/*
 * Sends authenticated POST requests to Url.QQXUEAPI plus a path and hands the results to static
 * listeners. Both request methods send the saved token and userId as headers, along with platform
 * and app version. PostUrl goes through OkGo and passes the raw JSON to successListener only when
 * the parsed code is 200. PostFile uses a new OkHttp client and, depending on the reply's
 * Content-Type, either reports a JSON message or saves and shares a PDF and passes the file to
 * fileListener. Each listener is a single static slot, so a later setter replaces the listener for
 * every caller.
 */
package com.norbedex.english.utils.netutils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.norbedex.english.AppConstants;
import com.norbedex.english.MApplication;
import com.norbedex.english.event.DialogEvent;
import com.norbedex.english.bean.BaseBean;
import com.norbedex.english.ui.view.LoadingPDFLayout;
import com.norbedex.english.utils.APKVersionCodeUtils;
import com.norbedex.english.utils.PdfUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.SystemUtil;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.net.Url;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.convert.FileConvert;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.PostRequest;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * 文件上传
 */
public class OkgoUtils {

    //请求成功实现接口，在调用的地方可以接受到数据做自己想做的事
    public static OnSuccessListener successListener;

    //请求成功实现接口，在调用的地方可以接受到数据做自己想做的事
    public static OnFileListener fileListener;

    /**
     * If the code is not 200, or it is 200 but no listener is set, the server's message is shown
     * as a toast instead.
     */
    public static void PostUrl(RequestBody requestBody, String urls) {
        //请求头
        String token = SPUtils.getParam("token", "").toString();
        String userId = SPUtils.getParam("userId", "").toString();
        HttpHeaders headers = new HttpHeaders();
        headers.put("platform", "android");
        headers.put("token", token);
        headers.put("userId", userId);
        headers.put("version", APKVersionCodeUtils.getVerName(MApplication.getContext()));
        // The request is tagged with the application context, so OkGo can cancel it together with
        // any other request that has that tag.
        PostRequest request = OkGo.post(Url.QQXUEAPI + urls)
                .tag(MApplication.getContext())
                .headers(headers)
                .isMultipart(true)
                .requestBody(requestBody);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String json, Call call, Response response) {

                Log.e("OkgoUtils", json);
                // Gson returns null for an empty body, which leads to the generic retry toast;
                // malformed JSON throws here.
                BaseBean baseBean = new Gson().fromJson(json, BaseBean.class);

                if (ObjectUtils.isNotEmpty(baseBean)) {
                    if (baseBean.getCode() == 200 && ObjectUtils.isNotEmpty(successListener)) {
                        successListener.onSuccess(json);
                    } else {
                        ToastUtils.showToast(MApplication.getContext(), baseBean.getMessage());

                    }

                } else {
                    ToastUtils.showToast(MApplication.getContext(), "请稍后再试");
                }
            }

        });
    }


    /**
     * ll_loading may be null. OkHttp calls back on a background thread, so every change to the
     * view is posted to the main thread.
     */
    public static void PostFile(RequestBody request, String apiUrl, String fileName, LoadingPDFLayout ll_loading) {
        //请求头
        String token = Objects.requireNonNull(SPUtils.getParam("token", "")).toString();
        String userId = Objects.requireNonNull(SPUtils.getParam("userId", "")).toString();
        OkHttpClient okHttpClient = new OkHttpClient();
        Request rq = new Request.Builder()
                .url(Url.QQXUEAPI + apiUrl)
                .header("platform", "android")
                .header("token", token)
                .header("userId", userId)
                .header("version", APKVersionCodeUtils.getVerName(MApplication.getContext()))
                .post(request)
                .build();

        okHttpClient.newCall(rq).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // With no Content-Type header, the empty default matches neither type, and only
                // the loading view is hidden.
                String contentType = response.header("Content-Type", "");
                if (contentType.contains("application/json")) {
                    final String json = Objects.requireNonNull(response.body()).string();

                    Log.e("onResponse", "json:" + json);

                    BaseBean baseBean = new Gson().fromJson(json, BaseBean.class);
                    // For a JSON reply the listener receives a File with an empty path, so it must
                    // use the path to tell this case from a saved PDF. fileListener must be set
                    // before the call.
                    File file = new File("");
                    fileListener.onFile(file);
                    // For a JSON reply the loading view is hidden only when the reply carries a
                    // non-empty message.
                    if (ObjectUtils.isNotEmpty(baseBean) && ObjectUtils.isNotEmpty(baseBean.getMessage())) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            // Code 407 is handed to subscribers as a sticky DialogEvent; every
                            // other code becomes a toast.
                            if (baseBean.getCode() == 407) {
                                EventBus.getDefault().postSticky(new DialogEvent(baseBean));
                            } else {
                                ToastUtils.showToast(MApplication.getContext(), baseBean.getMessage());
                            }
                        });
                        hideLoading(ll_loading);
                    }
                }

                if (contentType.contains("application/pdf")) {
                    try {
                        // FileConvert writes the body to the download folder under fileName. If it
                        // fails, the error is reported to Bugly with device and user details, and
                        // the listener gets an empty-path File.
                        File file = new FileConvert("/storage/emulated/0/download/", fileName).convertSuccess(response);
                        response.close();
                        fileListener.onFile(file);
                        String path = file.getPath();
                        PdfUtils.shareFile(MApplication.getContext(), path);
                    } catch (Exception e) {
                        CrashReport.postCatchedException(new Throwable("保存文件" + e.getMessage() + SystemUtil.getDeviceBrand() + SystemUtil.getSystemModel() + AppConstants.USER_ID));
                        fileListener.onFile(new File(""));
                    }
                }
                // Any reply but JSON (a PDF, saved or not, or something else) ends the loading.
                if (!contentType.contains("application/json")) {
                    hideLoading(ll_loading);
                }
                response.close();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure only the state view is removed, the layout's visibility is
                // left as it was, and no listener is called.
                if (ObjectUtils.isNotEmpty(ll_loading)) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        ll_loading.removeStateView();
                    });
                }
            }
        });
    }


    /** Hides the PDF loading view, if there is one, on the main thread. */
    private static void hideLoading(LoadingPDFLayout ll_loading) {
        if (ObjectUtils.isNotEmpty(ll_loading)) {
            new Handler(Looper.getMainLooper()).post(() -> {
                ll_loading.setVisibility(View.GONE);
                ll_loading.removeStateView();
            });
        }
    }

    /**
     * Replaces the one shared listener used by every later PostUrl call.
     */
    public static void setSuccessListener(OnSuccessListener listener) {
        successListener = listener;
    }

    public static void setFileSuccessListener(OnFileListener listener) {
        fileListener = listener;
    }

    //请求成功
    public interface OnSuccessListener {
        void onSuccess(String json);
    }

    public interface OnFileListener {
        void onFile(File file);
    }

}
