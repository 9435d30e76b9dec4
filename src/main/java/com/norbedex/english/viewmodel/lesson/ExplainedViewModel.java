/*
 * Downloads the detailed-explanation PDF for one lesson and passes the saved file to observers
 * through data. The request body is signed JSON, and the local file name is built from the chosen
 * book, the lesson id and the current time.
 */
package com.norbedex.english.viewmodel.lesson;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.norbedex.english.ui.view.LoadingPDFLayout;
import com.norbedex.english.utils.DateUtil;
import com.norbedex.english.utils.StringUtil;
import com.norbedex.english.utils.net.SignUtils;
import com.norbedex.english.utils.netutils.OkgoUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ExplainedViewModel extends ViewModel {

    /**
     * Read once in the constructor, so a book chosen after this ViewModel exists is not reflected
     * in file names.
     */
    private String choose;

    public final MutableLiveData<File> data = new MutableLiveData<>();

    public ExplainedViewModel() {
        this.choose = StringUtil.INSTANCE.getChooseBook().replace("第", "");

    }

    /**
     * For example, choose "X" and lessonId "5" give the name "X_Lesson5_详解_" plus the time name
     * plus ".pdf".
     */
    public void showData(LoadingPDFLayout loadingLayout, long courseId, String lessonId) {
        StringBuilder builder = new StringBuilder();
        builder.append(choose);
        builder.append("_Lesson").append(lessonId);
        builder.append("_详解_");
        builder.append(DateUtil.geturrentTimeName());
        builder.append(".pdf");
        HashMap<String, Object> map = new HashMap<>();
        map.put("courseId", courseId);
        // The sign covers only courseId, because it is computed before "sign" itself is put into
        // the map; Locale.ROOT keeps the lowercasing independent of the device language.
        String sign = SignUtils.sortLetterAndSign(map).toLowerCase(Locale.ROOT);
        map.put("sign", sign);
        Gson gson = new Gson();
        String json = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        // Registered before PostFile starts so the downloaded file can be handed to data.
        OkgoUtils.setFileSuccessListener(file -> {
            data.postValue(file);
        });
        OkgoUtils.PostFile(body, "course/download_detail", builder.toString(), loadingLayout);
    }
}
