/*
 * Fetches the current user's profile as soon as the ViewModel is created and publishes the raw
 * JSON response through data. Identity and the chosen book come from stored preferences and are
 * sent as headers. A 407 response opens the login screen, and other non-200 codes show the
 * server's message.
 */
package com.norbedex.english.viewmodel.mine;

import android.content.Intent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.norbedex.english.MApplication;
import com.norbedex.english.bean.UserBean;
import com.norbedex.english.ui.mine.LoginActivity;
import com.norbedex.english.utils.APKVersionCodeUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.net.Url;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UserInfoViewModel extends ViewModel {


    public final MutableLiveData<String> data = new MutableLiveData<>();

    /**
     * Each new instance sends exactly one request; no other method in this class fetches the
     * profile again.
     */
    public UserInfoViewModel() {
        showData();
    }

    private void showData() {
        // requireNonNull throws if getParam returns null, and that exception propagates out of the
        // constructor.
        String chooseBook = Objects.requireNonNull(SPUtils.getParam("chooseBook", "")).toString();
        String token = Objects.requireNonNull(SPUtils.getParam("token", "")).toString();
        String userId = Objects.requireNonNull(SPUtils.getParam("userId", "")).toString();
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        Gson gson = new Gson();
        // The body is just "{}"; everything the server needs travels in the headers.
        String json = gson.toJson(stringObjectHashMap);
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json"), json);
        HttpHeaders headers = new HttpHeaders();
        headers.put("platform", "android");
        headers.put("token", token);
        headers.put("userId", userId);
        // Unlike the avatar upload, this request also sends the chosen book as the ofBook header.
        headers.put("ofBook", chooseBook);
        headers.put("version", APKVersionCodeUtils.getVerName(MApplication.getContext()));
        PostRequest request = OkGo.post(Url.QQXUEAPI + "user/info")
                .tag(MApplication.getContext())
                .headers(headers)
                .isMultipart(true)
                .requestBody(requestBody);
        // Only onSuccess is overridden, so network failures get StringCallback's default handling
        // and show no message here.
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Gson gson = new Gson();
                UserBean bean = gson.fromJson(s, UserBean.class);
                if (bean.getCode() == 200) {
                    // Observers get the unparsed JSON string, not the bean, and must parse it
                    // themselves.
                    data.postValue(s);
                } else if (bean.getCode() == 407) {
                    /*跳转至登录页面*/
                    MApplication.getContext().startActivity(new Intent(MApplication.getContext(), LoginActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                } else {
                    // Covers every code other than 200 and 407.
                    ToastUtils.showToast(MApplication.getContext(), bean.getMessage());
                }
            }
        });
    }
}
