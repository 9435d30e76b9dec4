/*
 * Submits the answers of one drill. The presenter copies five fields from a CommitXunBean into a
 * map, signs them with SignUtils, and posts the same fields plus the lowercase sign as JSON, with
 * token, userId, platform and version headers. The parsed XunTiBean goes to the attached view
 * whatever its code, and a 405 code also shows an expired-login toast. Failures go to
 * onDrillSubmitFailed.
 */
package com.norbedex.english.ui.mvp.contract;

import android.content.Context;
import android.util.Log;

import com.norbedex.english.bean.CommitXunBean;
import com.norbedex.english.bean.XunTiBean;
import com.norbedex.english.ui.base.BasePresenter;
import com.norbedex.english.ui.base.BaseView;
import com.norbedex.english.utils.APKVersionCodeUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.net.SignUtils;
import com.norbedex.english.utils.net.Url;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;

import java.util.HashMap;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

public class GrammarListenCommitContract {


    public interface IGrammarListenView extends BaseView {
        void onDrillSubmitted(XunTiBean bg);
        void onDrillSubmitFailed(Throwable e);
    }

    public static class GrammarListenCommitPresenter extends BasePresenter<IGrammarListenView> {

        public void submitDrill(Context mContext, CommitXunBean commitXunBean) {
            String token=SPUtils.getParam(mContext,"token","").toString();
            String userId=SPUtils.getParam(mContext,"userId","").toString();
            // This map is used only to compute the sign and holds exactly the five submitted
            // fields, without the sign itself.
            HashMap<String, Object> params = new HashMap<>();
            params.put("batchId", commitXunBean.getBatchId());
            params.put("courseId", commitXunBean.getCourseId());
            params.put("drillCategory", commitXunBean.getDrillCategory());
            params.put("ofBook", commitXunBean.getOfBook());
            params.put("quesResults", commitXunBean.getQuesResults());
            String sign = SignUtils.sortLetterAndSign(params).toLowerCase(Locale.ROOT);
            // The body repeats the five signed fields and adds sign, so a field added here but not
            // to params is not covered by the sign.
            HashMap<String, Object> mHashMap = new HashMap<>();
            mHashMap.put("batchId", commitXunBean.getBatchId());
            mHashMap.put("courseId", commitXunBean.getCourseId());
            mHashMap.put("drillCategory", commitXunBean.getDrillCategory());
            mHashMap.put("ofBook", commitXunBean.getOfBook());
            mHashMap.put("quesResults", commitXunBean.getQuesResults());
            mHashMap.put("sign", sign);

            String MapJSON = new Gson().toJson(mHashMap);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), MapJSON);
            Log.e("wx-reg-login", MapJSON);

            HttpHeaders headers = new HttpHeaders();
            headers.put("platform", "android");
            headers.put("token",token);
            headers.put("userId", userId);
            headers.put("version", APKVersionCodeUtils.getVerName(mContext));
            // The request is tagged with this presenter and runs asynchronously, which is why each
            // callback checks getView before using it.
            OkGo.<String>post(Url.QQXUEAPI + "drill/submit-drill-questionV2")
                    .tag(this)
                    .headers(headers)
                    .requestBody(requestBody)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String body, Call call, Response response) {
                            Log.e("XunWordsFragment",body);
                            XunTiBean xunTiBean = new Gson().fromJson(body, XunTiBean.class);
                            // Every parsed reply is passed on regardless of its code, so the view
                            // also receives error replies.
                            if (getView() != null) {
                                getView().onDrillSubmitted(xunTiBean);
                            }
                            // This check runs whether or not the view was notified, so a 405 reply
                            // both reaches onDrillSubmitted and shows the toast.
                            if (xunTiBean.getCode()==405){
                                ToastUtils.showToast(mContext,"登录凭证失效");
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            if (getView() != null) {
                                getView().onDrillSubmitFailed(e);
                            }
                        }
                    });
        }
    }
}
