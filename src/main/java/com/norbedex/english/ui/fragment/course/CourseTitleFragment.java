/*
 * Shows a course's catalog in a vertical list, marks where the learner is, and keeps that view in
 * step with progress reports. initData posts the course id to goods/learn_get_catalog. On a 200
 * reply, showRecord posts it again to goods/learn_get_record, picks which catalog row to highlight
 * and scroll to, and builds the adapter from the catalog plus the record list. A ViedesEvent on
 * the EventBus makes reportLearnStatus post a chapter status; once the server answers 200, it
 * patches the shared record list and redraws. Every request signs its body fields with SignUtils
 * and sends the same platform, token, userId and version headers.
 */
package com.norbedex.english.ui.fragment.course;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.R;
import com.norbedex.english.bean.JiLuBean;
import com.norbedex.english.bean.NickName;
import com.norbedex.english.event.CourseTabBean;
import com.norbedex.english.event.ViedesEvent;
import com.norbedex.english.ui.adapter.CourseTitleAdapter;
import com.norbedex.english.ui.base.BaseFragment;
import com.norbedex.english.ui.base.BasePresenter;
import com.norbedex.english.utils.APKVersionCodeUtils;
import com.norbedex.english.utils.NetUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.net.SignUtils;
import com.norbedex.english.utils.net.Url;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseTitleFragment extends BaseFragment {

    private Context context;
    private RecyclerView rl_list;
    /**
     * Both come from the arguments; courseIndex is a 1-based row number kept as text and may be
     * absent.
     */
    private String goodId, courseIndex;
    /**
     * userFlag is passed straight to the adapter. position is the catalog row holding the searched
     * record, stays 0 until showRecord finds one, and is the fallback scroll target.
     */
    int userFlag, position;
    /**
     * Null until the record request succeeds. That same reply also creates adapters, so a non-null
     * data means the adapter exists too.
     */
    private List<JiLuBean.DataBean> data;
    CourseTitleAdapter adapters;
    /**
     * Read from preferences in initView with "1" as default; the value "1" halves courseIndex when
     * choosing the row to open.
     */
    private String chooseBook = "1";

    /**
     * Puts the three values into the arguments bundle under the same keys initBeforeView reads
     * back, so the system can restore them when it recreates the fragment.
     */
    public static CourseTitleFragment newInstance(String goodId, int userFlag, String courseIndex) {
        CourseTitleFragment fragment = new CourseTitleFragment();
        Bundle args = new Bundle();
        args.putString("courseIndex", courseIndex);
        args.putInt("userFlag", userFlag);
        args.putString("goodId", goodId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initBeforeView(Bundle savedInstanceState) {
        super.initBeforeView(savedInstanceState);

        // Without arguments the fields stay at null and 0.
        if (getArguments() != null){
            courseIndex = getArguments().getString("courseIndex");
            userFlag = getArguments().getInt("userFlag");
            goodId = getArguments().getString("goodId");
        }

    }

    @Override
    protected void initView(View viewRoot, Bundle savedInstanceState, ViewGroup container) {
        rl_list = viewRoot.findViewById(R.id.rl_list);
        // Registration here is undone in onDestroy; without it, ViedesEvent posts would never
        // reach onMessageEvent.
        EventBus.getDefault().register(this);
        // initData and all three request callbacks read context, so this must run before initData.
        context = requireContext();

        // requireNonNull throws a NullPointerException if the stored preference comes back null.
        chooseBook = Objects.requireNonNull(SPUtils.getParam("chooseBook","1")).toString();
        NetUtils.setUmeng(context, "curriculum_detail");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread whatever thread posted the ViedesEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ViedesEvent bean) {
        reportLearnStatus(bean);
    }

    /**
     * Posts the event's chapter id and status to goods/learn_record_status with an empty remark,
     * then mirrors the change locally. On failure, or any reply code other than 200, the local
     * list is left as it was.
     */
    private void reportLearnStatus(ViedesEvent viedesEvent) {
        String token = SPUtils.getParam(context, "token", "").toString();
        String userId = SPUtils.getParam(context, "userId", "").toString();
        Log.e("token", "V " + APKVersionCodeUtils.getVerName(context));

        // The sign is computed over exactly the chapterId, remark and status sent in the body,
        // then lowercased and added as a fourth body field.
        HashMap<String, Object> signMap = new HashMap<>();
        signMap.put("chapterId", viedesEvent.getChapterId());
        signMap.put("remark",  "");
        signMap.put("status", viedesEvent.getStatus());
        String  sortLetterAndSign = SignUtils.sortLetterAndSign(signMap).toLowerCase(Locale.ROOT);

        HashMap<String, Object> map = new HashMap<>();
        map.put("chapterId", viedesEvent.getChapterId());
        map.put("remark",  "");
        map.put("status", viedesEvent.getStatus());
        map.put("sign",sortLetterAndSign);

        String json = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Log.e("wx-reg-login", json);

        HttpHeaders headers = new HttpHeaders();
        headers.put("platform", "android");
        headers.put("token", token);
        headers.put("userId", userId);
        String verName = APKVersionCodeUtils.getVerName(context);
        headers.put("version", verName);

        OkGo.<String>post(Url.QQXUEAPI + "goods/learn_record_status").tag(this)
                .headers(headers).requestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("CourseTitleFragment", s);
                        NickName statusReply = new Gson().fromJson(s, NickName.class);

                        if (statusReply.getCode() == 200) {
                            // Records arrive only through showRecord; a status reported before
                            // that reply is sent to the server but not shown.
                            if (data !=null){
                                // add a new record when no existing chapter matches
                                boolean isOpen = true;
                                // Example: with records for chapters A and B, an event for B
                                // overwrites B's status and stops. An event for C matches nothing,
                                // leaves isOpen true, and is appended at the end. Only the first
                                // matching record is updated.
                                for (int i = 0; i < data.size(); i++) {
                                    if (data.get(i).getChapterId().equals(viedesEvent.getChapterId())) {
                                        data.get(i).setStatus(viedesEvent.getStatus());
                                        isOpen = false;
                                        adapters.notifyDataSetChanged();
                                        break;
                                    }else {
                                        isOpen = true;
                                    }
                                }

                                if (isOpen){
                                    JiLuBean.DataBean bean = new JiLuBean.DataBean();
                                    bean.setStatus(viedesEvent.getStatus());
                                    bean.setChapterId(viedesEvent.getChapterId());
                                    bean.setRemark("");
                                    data.add(bean);
                                    adapters.notifyDataSetChanged();
                                }

                            }


                        }
                    }


                    // Failures change nothing locally and show no message.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }


    /**
     * Loads the catalog for goodId. A 200 reply hands the catalog to showRecord, a 405 shows a
     * fixed login message, and any other code is ignored without feedback.
     */
    @Override
    protected void initData() {
        String token = SPUtils.getParam(context,"token","").toString();
        String userId = SPUtils.getParam(context,"userId","").toString();

        // The sign covers goodsId only and is sent alongside it in the body.
        HashMap<String, Object> signMap = new HashMap<>();
        signMap.put("goodsId", goodId);
        String sign = SignUtils.sortLetterAndSign(signMap).toLowerCase(Locale.ROOT);

        HashMap<String, Object> map = new HashMap<>();
        map.put("goodsId", goodId);
        map.put("sign", sign);

        // 请求头
        HttpHeaders headers = new HttpHeaders();
        headers.put("platform", "android");
        headers.put("token", token);
        headers.put("userId", userId);
        String verName = APKVersionCodeUtils.getVerName(context);
        headers.put("version",verName);

        String json = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Log.e("wx-reg-login",json);

        OkGo.<String>post(Url.QQXUEAPI+"goods/learn_get_catalog").tag(this)
                .headers(headers)
                .requestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("CourseDetailActivity",s);
                        CourseTabBean bean = new Gson().fromJson(s, CourseTabBean.class);
                        if (bean.getCode() == 200){
                            List<CourseTabBean.DataBean.CatalogBean> catalog = bean.getData().getCatalog();
                            showRecord(catalog);
                        }
                        if (bean.getCode() == 405) {
                            ToastUtils.showToast(context, "登录凭证失效");
                        }
                    }


                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.showToast(context, e.getMessage());
                    }
                });
    }

    /**
     * Fetches the learner's records for goodId, then uses them with the catalog from initData to
     * pick the highlighted row before building the list.
     */
    private void showRecord(List<CourseTabBean.DataBean.CatalogBean> catalog) {
        String token = SPUtils.getParam(context, "token", "").toString();
        String userId = SPUtils.getParam(context, "userId", "").toString();

        HashMap<String, Object> signMap = new HashMap<>();
        signMap.put("goodsId", goodId);
        String sign = SignUtils.sortLetterAndSign(signMap).toLowerCase(Locale.ROOT);

        HashMap<String, Object> map = new HashMap<>();
        map.put("goodsId", goodId);
        map.put("sign", sign);

        String json = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Log.e("wx-reg-login", json);
        // 请求头
        HttpHeaders headers = new HttpHeaders();
        headers.put("platform", "android");
        headers.put("token", token);
        headers.put("userId", userId);
        String verName = APKVersionCodeUtils.getVerName(context);
        headers.put("version", verName);

        OkGo.<String>post(Url.QQXUEAPI + "goods/learn_get_record").tag(this)
                .headers(headers).requestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("CourseDetailActivity", s);
                        JiLuBean jiLuBean = new Gson().fromJson(s, JiLuBean.class);

                        if (jiLuBean.getCode() == 200) {
                            // With no records, the first catalog row is highlighted when the
                            // catalog has at least one entry.
                            if (jiLuBean.getData().size() == 0) {
                                if (!catalog.isEmpty()) {
                                    catalog.get(0).setClick(true);
                                }
                            } else {
                                // The chapter of the last record in the reply is the one looked
                                // for among each catalog row's children.
                                String chapterId = jiLuBean.getData().get(jiLuBean.getData().size() - 1).getChapterId();

                                // The inner break only leaves the child loop. So every row
                                // containing that chapter is marked clicked, and position ends on
                                // the last such row; rows with null children are skipped.
                                for (int i = 0; i < catalog.size(); i++) {

                                    if (catalog.get(i).getChildes() != null){
                                        for (int i1 = 0; i1 < catalog.get(i).getChildes().size(); i1++) {
                                            if (chapterId.equals(catalog.get(i).getChildes().get(i1).getChapterId())) {
                                                catalog.get(i).setClick(true);
                                                position = i;
                                                break;
                                            }
                                        }
                                    }


                                }
                            }
                            // Keeps the same list the adapter holds, so later status edits in
                            // reportLearnStatus show up after notifyDataSetChanged.
                            data = jiLuBean.getData();
                            LinearLayoutManager manager = new LinearLayoutManager(context);
                            manager.setOrientation(LinearLayoutManager.VERTICAL);
                            rl_list.setLayoutManager(manager);

                            adapters = new CourseTitleAdapter(context, catalog, data, userFlag);
                            rl_list.setAdapter(adapters);

                            // An explicit courseIndex overrides the record-based position.
                            // Example: courseIndex "5" gives row 4, or (5 - 1) / 2 = 2 when
                            // chooseBook is "1". With only 3 rows, row 4 is clamped to the last
                            // row, 2. courseIndex must parse as an integer or parseInt throws.
                            if (ObjectUtils.isNotEmpty(courseIndex) && !catalog.isEmpty()) {
                                int item = Integer.parseInt(courseIndex) - 1 ;

                                if ("1".equals(chooseBook)){
                                    item = (Integer.parseInt(courseIndex) - 1)/2;
                                }

                                if (item > catalog.size()-1){
                                    catalog.get(catalog.size()-1).setClick(true);
                                    rl_list.scrollToPosition(catalog.size() - 1);
                                }else {
                                    catalog.get(item).setClick(true);
                                    rl_list.scrollToPosition(item);
                                }

                            } else {
                                // With no courseIndex, scrolls to the row found from the records,
                                // or to row 0 when nothing matched or there were no records.
                                rl_list.scrollToPosition(position);
                            }
                        } else {
                            // Any non-200 reply shows the server's message and leaves the list
                            // without an adapter.
                            ToastUtils.showToast(context, jiLuBean.getMessage());
                        }
                    }


                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.showToast(context, e.getMessage());
                    }
                });
    }

    /**
     * No presenter is used; each request in this fragment is made directly through OkGo.
     */
    @Override
    protected BasePresenter createPresent() {
        return null;
    }

    /**
     * Layout holding the rl_list RecyclerView.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_course_title;
    }

    /**
     * Left empty; loading is done in the no-argument initData.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

}
