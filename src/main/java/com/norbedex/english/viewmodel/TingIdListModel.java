/*
 * Requests a generated playlist from walkman/generate_playlist for a saved set of list IDs and
 * publishes the parsed TingListBean through data. Unlike the other models, nothing runs on
 * construction; the caller must invoke showData.
 */
package com.norbedex.english.viewmodel;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.norbedex.english.bean.AllListBean;
import com.norbedex.english.bean.TingListBean;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.net.SignUtils;
import com.norbedex.english.utils.netutils.OkgoUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class TingIdListModel extends ViewModel {

    public final MutableLiveData<TingListBean> data = new MutableLiveData<>();

    /**
     * Stored by setList, but showData takes its IDs from preferences instead.
     */
    List<String> list;

    public void setList(List<String> list) {
        this.list = list;
    }

    public void showData() {

        String chooseBook = SPUtils.getParam("chooseBook", "1").toString();
        String voiceType = SPUtils.getParam("voiceType", "1").toString();
        // The saved list is keyed by the book and the user ID joined together, e.g. book "3" and
        // user "42" give key "342".
        String listKey = chooseBook + SPUtils.getParam("userId", "1").toString();
        String savedListJson = (String) SPUtils.getParam(listKey, "");
        AllListBean allListBean = new Gson().fromJson(savedListJson, AllListBean.class);
        String url = "walkman/generate_playlist";
        HashMap<String, Object> map = new HashMap<>();
        // chooseBook and voiceType are sent as integers, so their stored values must parse as
        // numbers; otherwise parseInt throws.
        map.put("chooseBook", Integer.parseInt(chooseBook));
        map.put("voiceType", Integer.parseInt(voiceType));
        map.put("idList", allListBean.getListId());
        String sign = SignUtils.sortLetterAndSign(map);
        // Unlike the other models, the sign is added exactly as SignUtils returns it, without
        // lowercasing.
        map.put("sign", sign);
        Gson gson = new Gson();
        String json = gson.toJson(map);
        Log.e("stringBuilder  json1", savedListJson);
        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        OkgoUtils.PostUrl(requestBody, url);
        OkgoUtils.setSuccessListener(s -> {
            TingListBean tingListBean = new Gson().fromJson(s, TingListBean.class);
            data.postValue(tingListBean);
        });
    }

}
