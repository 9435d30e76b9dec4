/*
 * Lets the user change their avatar: the picked image is read, saved as a new gallery image,
 * turned into a File and uploaded to the server as a multipart POST. Only a response the server
 * accepts with code 200 reaches observers through data. Rejected or failed uploads show a toast
 * instead, and errors while preparing the upload are reported through NetUtils.crashInfo.
 */
package com.norbedex.english.viewmodel.head;

import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.norbedex.english.MApplication;
import com.norbedex.english.bean.HeadBean;
import com.norbedex.english.utils.APKVersionCodeUtils;
import com.norbedex.english.utils.NetUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.Utils;
import com.norbedex.english.utils.net.Url;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.PostRequest;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang3.ObjectUtils;

public class HeadChangeModel extends ViewModel {

    /**
     * Receives the parsed upload response, but only when the server returns code 200.
     */
    public final MutableLiveData<HeadBean> data = new MutableLiveData<>();


    /**
     * Runs asynchronously and returns at once; the result arrives later through data or as a
     * toast.
     */
    public void upLoad(Uri uri) {
        try {
            /*所选择的照片转化为了Uri变量 然后我们要上传至服务器*/
            final Bitmap bitmap = MediaStore.Images.Media.getBitmap(MApplication.getContext().getContentResolver(), uri);
            Utils.compressHeadUpImage(bitmap, 3072);
            // insertImage adds the bitmap to the MediaStore and returns its content URI string, or
            // null if the insert fails; the upload works from this new copy, not from the original
            // uri.
            String newUri = MediaStore.Images.Media.insertImage(MApplication.getContext().getContentResolver(), bitmap, null, null);
            File file = Utils.uriToFile(Uri.parse(newUri), MApplication.getContext()); // 转换Uri为File
            // Missing preferences fall back to empty strings, so the headers are still sent, only
            // with empty token and userId.
            String token = SPUtils.getParam("token", "").toString();
            String userId = SPUtils.getParam("userId", "").toString();
            HttpHeaders headers = new HttpHeaders();
            headers.put("platform", "android");
            headers.put("token", token);
            headers.put("userId", userId);
            headers.put("version", APKVersionCodeUtils.getVerName(MApplication.getContext()));

            // The image goes as a multipart part named "file"; the tag groups this request under
            // the application context.
            PostRequest request = OkGo.post(Url.QQXUEAPI + "user/picUpload")
                    .tag(MApplication.getContext())
                    .headers(headers)
                    .isMultipart(true)
                    .params("file", file);
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    Log.e("OkgoUtils", s);
                    Gson gson = new Gson();
                    // Gson returns null for an empty response body, which the check below turns
                    // into the generic retry toast.
                    HeadBean bean = gson.fromJson(s, HeadBean.class);
                    if (ObjectUtils.isNotEmpty(bean)) {
                        /*说明服务器连接成功*/
                        if (bean.getCode() == 200) {
                            // postValue can be called from any thread and hands the value to
                            // observers on the main thread.
                            data.postValue(bean);
                        } else {
                            // For any code other than 200, the server's own message is shown.
                            ToastUtils.showToast(MApplication.getContext(), bean.getMessage());
                        }

                    } else {
                        ToastUtils.showToast(MApplication.getContext(), "请稍后再试");

                    }

                }

                @Override
                public void onError(Call call, Response response1, Exception e) {
                    super.onError(call, response1, e);
                    Log.e("OkgoUtils", "picUpload error", e);
                    ToastUtils.showToast(MApplication.getContext(), "请稍后再试");
                }
            });
        } catch (Exception e) {
            // Only failures before the request is sent end up here, such as decoding the image or
            // converting the file; callback errors happen later and are handled in onError.
            NetUtils.crashInfo(MApplication.getContext(), "上传头像", e);
        }
    }
}
