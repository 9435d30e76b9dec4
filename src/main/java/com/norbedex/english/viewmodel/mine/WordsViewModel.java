/*
 * Downloads the user's new-words book as a PDF, saved under a name stamped with the current time,
 * and passes the file to observers through data.
 */
package com.norbedex.english.viewmodel.mine;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.norbedex.english.ui.view.LoadingPDFLayout;
import com.norbedex.english.utils.DateUtil;
import com.norbedex.english.utils.netutils.OkgoUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class WordsViewModel extends ViewModel {

    public final MutableLiveData<File> data = new MutableLiveData<>();

    public void showData(LoadingPDFLayout loadingLayout) {
        Gson gson = new Gson();
        HashMap<String, Object> map = new HashMap<>();
        // An empty map gives the body "{}", so the request sends no parameters.
        String json = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // Registered before PostFile so the downloaded file is posted to data.
        OkgoUtils.setFileSuccessListener(file -> {
            data.postValue(file);
        });
        // The time stamp gives each download its own file name, unlike the wrong-question book's
        // fixed name.
        OkgoUtils.PostFile(body, "words/download_words_pdf", "生词本_" + DateUtil.geturrentTimeName() + ".pdf", loadingLayout);
    }
}
