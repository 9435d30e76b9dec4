/*
 * Loads the course video list for a view. The presenter reads the saved token and userId, posts an
 * empty JSON body with those values as headers alongside platform and app version, and parses the
 * reply into a LessonBean. Results reach the view through the IExplainedView callbacks only while
 * a view is attached, and a 405 code shows an expired-login toast.
 */
package com.norbedex.english.ui.mvp.contract;

import android.content.Context;
import android.util.Log;

import com.norbedex.english.bean.LessonBean;
import com.norbedex.english.ui.base.BasePresenter;
import com.norbedex.english.ui.base.BaseView;
import com.norbedex.english.utils.APKVersionCodeUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.net.Url;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ExplainedContract {

    public interface IExplainedView extends BaseView{
        void onCourseListLoaded(LessonBean bg);
        void onCourseListFailed(Throwable e);
    }

    public static class ExplainedContractPresenter extends BasePresenter<IExplainedView> {
        public void loadCourseList(Context mContext) {
            // Both values default to an empty string when nothing is saved, so the request is
            // still sent, with blank headers.
            String token=SPUtils.getParam(mContext,"token","").toString();
            String userId=SPUtils.getParam(mContext,"userId","").toString();
            Log.e("token",token+"V "+ APKVersionCodeUtils.getVerName(mContext));
            HashMap<String, Object> mHashMap = new HashMap<>();

            // Nothing is put into the map, so the serialised body is the empty object {}.
            String MapJSON = new Gson().toJson(mHashMap);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), MapJSON);
            Log.e("wx-reg-login", MapJSON);

            HttpHeaders headers = new HttpHeaders();
            headers.put("platform", "android");
            headers.put("token",token);
            headers.put("userId", userId);
            headers.put("version", APKVersionCodeUtils.getVerName(mContext));
            // The request is tagged with this presenter and runs asynchronously, so the callbacks
            // below can fire after the view has detached.
            OkGo.<String>post(Url.QQXUEAPI + "goods/video_list_v3")
                    .tag(this)
                    .headers(headers)
                    .requestBody(requestBody)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String body, Call call, Response response) {
                            Log.e("CourseFragment",body);
                            LessonBean lessonBean = new Gson().fromJson(body, LessonBean.class);
                            // Only a 200 code reaches the view; any other code, including 405,
                            // calls neither view callback.
                            if (lessonBean.getCode()==200&&getView() != null) {
                                getView().onCourseListLoaded(lessonBean);
                            }
                            if (lessonBean.getCode() == 405){
                                ToastUtils.showToast(mContext,"登录凭证失效");
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // Network and HTTP failures go to onCourseListFailed, which is skipped
                            // when the view has been detached.
                            if (getView() != null) {
                                getView().onCourseListFailed(e);
                            }
                        }
                    });
        }
    }
}
