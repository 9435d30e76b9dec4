/*
 * Downloads the user's wrong-question book as a PDF and passes the saved file to observers through
 * data.
 */
package com.norbedex.english.viewmodel.mine;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.norbedex.english.ui.view.LoadingPDFLayout;
import com.norbedex.english.utils.netutils.OkgoUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ErrorViewModel extends ViewModel {

    public final MutableLiveData<File> data = new MutableLiveData<>();

    public void showData(LoadingPDFLayout loadingLayout) {
        Gson gson = new Gson();
        HashMap<String, Object> map = new HashMap<>();
        // An empty map serializes to "{}", so the request carries no parameters of its own.
        String json = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // Set before the download starts so the finished file can reach data.
        OkgoUtils.setFileSuccessListener(file -> {
            data.postValue(file);
        });
        OkgoUtils.PostFile(body, "words/download_wrong_question_pdf", "错题本.pdf", loadingLayout);
    }
}
