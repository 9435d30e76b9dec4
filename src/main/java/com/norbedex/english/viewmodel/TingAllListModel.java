/*
 * Loads the course list for the book stored under "chooseBook" as soon as the ViewModel is built.
 * It posts a signed JSON request to walkman/get_course_list and publishes the parsed TingListBean
 * through the data LiveData.
 */
package com.norbedex.english.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.norbedex.english.bean.TingListBean;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.net.SignUtils;
import com.norbedex.english.utils.netutils.OkgoUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class TingAllListModel extends ViewModel {

    public final MutableLiveData<TingListBean> data = new MutableLiveData<>();

    public TingAllListModel() {

        showData();
    }

    private void showData() {

        String chooseBook = SPUtils.getParam("chooseBook", "").toString();
        String url = "walkman/get_course_list";
        HashMap<String, Object> params = new HashMap<>();
        params.put("chooseBook", chooseBook);
        // The sign is computed over the map before "sign" is put in, so it covers only chooseBook,
        // and it is sent in lowercase.
        final String sign = SignUtils.sortLetterAndSign(params);
        params.put("sign", sign.toLowerCase(Locale.ROOT));

        Gson gson = new Gson();
        String json = gson.toJson(params);

        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        OkgoUtils.PostUrl(requestBody, url);
        // postValue lets the success callback deliver from any thread, and observers receive the
        // bean on the main thread.
        OkgoUtils.setSuccessListener(s -> {
            TingListBean tingListBean = new Gson().fromJson(s, TingListBean.class);
            data.postValue(tingListBean);
        });
    }

}
