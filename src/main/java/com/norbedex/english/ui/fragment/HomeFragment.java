/*
 * Shows the home course list for the book saved under "chooseBook" in preferences, picking one of
 * two request chains from that value. Youth books, whose value contains "A" or "B", load
 * words.json and then units.json into a CourseQsbAdapter. Other books load course.json, then the
 * user's study records, then showData fills a CourseAdapter over listAll and routes taps through
 * VIP checks to a lesson or test screen. initView registers the fragment on EventBus, and a
 * HomeEvent re-reads preferences, clears listAll and repeats the whole load. onDestroy unregisters
 * it.
 */
package com.norbedex.english.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbedex.english.AppConst;
import com.norbedex.english.R;
import com.norbedex.english.bean.CourseBean;
import com.norbedex.english.bean.PutBean;
import com.norbedex.english.bean.QsbExpertBean;
import com.norbedex.english.bean.StudyRecordBean;
import com.norbedex.english.bean.UserBean;
import com.norbedex.english.bean.XgnBean;
import com.norbedex.english.event.CourseEvent;
import com.norbedex.english.event.HomeEvent;
import com.norbedex.english.ui.activity.FuXiActivity;
import com.norbedex.english.ui.activity.lesson.LessonActivity;
import com.norbedex.english.ui.activity.test.TestActivity;
import com.norbedex.english.ui.activity.test.TestVipActivity;
import com.norbedex.english.ui.adapter.home.CourseQsbAdapter;
import com.norbedex.english.ui.adapter.lesson.CourseAdapter;
import com.norbedex.english.ui.base.BasePresenter;
import com.norbedex.english.ui.mine.VipActivity;
import com.norbedex.english.ui.view.LoadingLayout;
import com.norbedex.english.utils.DialogUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.VipUtils;
import com.norbedex.english.utils.net.Url;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends com.norbedex.english.ui.base.BaseFragment {

    /**
     * Book key from preferences; "1" to "4" get fixed titles in show(), and any value containing
     * "A" or "B" takes the youth branch in getList.
     */
    String chooseBook = "1";
    String courseIndex = "0";
    String orderFlag = "1";
    String size = "50";
    private Context mContext;
    /**
     * Every lesson loaded so far, in display order; showData appends to it and CourseAdapter holds
     * this same list, so the tap handler's positions index into it; only onMessageEvent clears it.
     */
    List<CourseBean.DataBean.ListBean> listAll = new ArrayList<>();
    AlertDialog dialog;
    LoadingLayout ll_loading;
    private RelativeLayout rl_book;
    private TextView tv_us;
    private TextView tv_fu_xi;
    private TextView tv_title;
    private TextView tv_lesson_num;
    private TextView tv_finish_all;
    private TextView tv_study_num;
    private TextView tv_finish_num;
    private RecyclerView rl_list;
    CourseAdapter adapter;

    public HomeFragment() {

    }

    /**
     * Keeps the given context for early use; initView later replaces it with requireContext(), so
     * instances made with the no-argument constructor also get one.
     */
    public HomeFragment(Context context) {
        mContext = context;
    }

    @Override
    protected BasePresenter createPresent() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * isShowDialog only offers the acclaim dialog when this is above 3.
     */
    int stars;

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    /**
     * Read with default "278" and used as the book segment of both youth URLs, words.json and
     * units.json.
     */
    String voiceType;
    UserBean userBean;

    /**
     * Binds the views, subscribes to EventBus and shows the loading state, which stays until a
     * request callback calls removeStateView.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState, ViewGroup rootView) {
        ll_loading = (LoadingLayout) view.findViewById(R.id.ll_loading);
        rl_book = (RelativeLayout) view.findViewById(R.id.rl_book);
        tv_us = (TextView) view.findViewById(R.id.tv_us);
        tv_fu_xi = (TextView) view.findViewById(R.id.tv_fu_xi);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_lesson_num = (TextView) view.findViewById(R.id.tv_lesson_num);
        rl_list = (RecyclerView) view.findViewById(R.id.rl_list);
        // Paired with the unregister in onDestroy, so HomeEvent is delivered only while the
        // fragment exists.
        EventBus.getDefault().register(this);
        ll_loading.showLoading();

        tv_fu_xi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FuXiActivity.class);
                startActivity(intent);

            }
        });
        tv_finish_all = (TextView) view.findViewById(R.id.tv_finish_all);
        tv_study_num = (TextView) view.findViewById(R.id.tv_study_num);
        tv_finish_num = (TextView) view.findViewById(R.id.tv_finish_num);
        // Set last; the review click listener reads mContext only when tapped, so it gets this
        // value.
        mContext = requireContext();
    }

    /**
     * Sets the header from chooseBook and the accent label from voiceType; e.g. "2" with voiceType
     * "1" gives "新概念二册" and "英", while "1A" gives "青少版 1A" and hides the accent label.
     */
    private void show() {
        tv_us.setVisibility(View.VISIBLE);

        // Local read with default "1", separate from the voiceType field that uses "278".
        String voiceType = SPUtils.getParam(mContext, "voiceType", "1").toString();
        if (chooseBook.equals("1")) {
            tv_title.setText("新概念一册");
            if (voiceType.equals("1")) {
                tv_us.setText("英");
            } else {
                tv_us.setText("美");
            }
        } else if (chooseBook.equals("2")) {
            tv_title.setText("新概念二册");
            if (voiceType.equals("1")) {
                tv_us.setText("英");
            } else {
                tv_us.setText("美");
            }
        } else if (chooseBook.equals("3")) {
            tv_title.setText("新概念三册");
            if (voiceType.equals("1")) {
                tv_us.setText("英");
            } else {
                tv_us.setText("美");
            }
        } else if (chooseBook.equals("4")) {
            tv_title.setText("新概念四册");
            if (voiceType.equals("1")) {
                tv_us.setText("英");
            } else {
                tv_us.setText("美");
            }
        } else {
            tv_title.setText("青少版 " + chooseBook);
            tv_us.setVisibility(View.GONE);
        }
    }


    @Override
    protected void initData() {
        onClick();
        chooseBook = SPUtils.getParam(mContext, "chooseBook", "1").toString();
        voiceType = SPUtils.getParam(mContext, "voiceType", "278").toString();
        getList("");
        show();

    }

    private void onClick() {
        // Only posts a CourseEvent; this fragment does not subscribe to it.
        rl_book.setOnClickListener(v -> EventBus.getDefault().post(new CourseEvent()));
    }

    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    private void getList(String position) {
        try {
            if (chooseBook.contains("A") || chooseBook.contains("B")) {
                OkGo.<String>get(Url.GCZOSS + "/qingshao/api/book/" + voiceType + "/words.json")
                        .tag(this)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String body, Call call, Response response) {
                                Log.e("ExpertFragmentExpertFragment", body);
                                QsbExpertBean bean = new Gson().fromJson(body, QsbExpertBean.class);
                                List<List<QsbExpertBean.DataBean>> dataBeans = bean.getData();
                                List<List<QsbExpertBean.DataBean>> data = dataBeans;
                                // Books 1B, 2B and 3B drop the first 15 word groups; fewer leave an
                                // empty list, and a missing list is left as it is. The result is a
                                // view over the parsed list. For 40 groups, groups 15 to 39 are kept.
                                if (dataBeans != null && (chooseBook.contains("1B") || chooseBook.contains("2B") || chooseBook.contains("3B"))) {
                                    data = dataBeans.subList(Math.min(15, dataBeans.size()), dataBeans.size());
                                }
                                // Books 4B and 5B drop the first 24 groups in the same way; for 30
                                // groups, groups 24 to 29 are kept, and 20 groups leave an empty
                                // list.
                                if (data != null && (chooseBook.contains("4B") || chooseBook.contains("5B"))) {
                                    data = data.subList(Math.min(24, data.size()), data.size());
                                }
                                showQsb(data);
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                // Clears the loading state so a failed request does not leave the
                                // spinner over the screen.
                                ll_loading.removeStateView();
                                ToastUtils.showToast("网络错误请稍后再试");
                            }
                        });
            } else {
                OkGo.<String>get(Url.GCZOSS + "/api/course/" + chooseBook + "/list/course.json")
                        .tag(this)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String body, Call call, Response response) {
                                Log.e("HomeFragment", body);

                                CourseBean bean = new Gson().fromJson(body, CourseBean.class);

                                // Only code 200 goes on; courseIndex keeps the largest index as a
                                // string.
                                if (bean.getCode() == 200) {
                                    courseIndex = bean.getData().getMaxCourseIndex() + "";

                                    if (!position.equals("1")) {
                                        bean.getData().getPosition();
                                        bean.getData().getList().size();
                                    }
                                    // An empty list skips the record lookup and only shows the
                                    // "到底了~" toast.
                                    if (bean.getData().getList().size() > 0) {
                                        //查询已学记录
                                        studyRecord(bean, position);
                                    } else {
                                        ToastUtils.showToast(mContext, "到底了~");
                                    }

                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                ll_loading.removeStateView();
                                ToastUtils.showToast("网络错误请稍后再试");
                            }
                        });
            }
        } catch (Exception e) {
            Log.e("HomeFragment", "处理异常", e);
        }
    }


    /**
     * Fetches the saved study records for the current book with a bearer token from preferences,
     * e.g. key "XGN_RECORD2" for book "2". Code 100 with data stores the parsed list in the shared
     * AppConst.studyRecordList, and a null parse result becomes an empty list. On any other
     * response or an error, whatever AppConst.studyRecordList already holds is passed on. Every
     * path ends in showData with the course list from getList.
     */
    private void studyRecord(CourseBean bean, String str) {
        String access_token = Objects.requireNonNull(SPUtils.getParam("access_token", "")).toString();
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.put("Authorization", "Bearer " + access_token);
        OkGo.<String>post(Url.QQXUEAPI + "map/get")
                .tag(this)
                .isMultipart(true)
                .headers(httpHeaders)
                .params("key", "XGN_RECORD" + chooseBook)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        Log.e("WordsActivity", body);
                        PutBean putBean = new Gson().fromJson(body, PutBean.class);
                        // A single & evaluates both sides, so getData() is called whatever the
                        // code is.
                        if (putBean.getCode() == 100 & putBean.getData() != null) {
                            AppConst.studyRecordList = new Gson().fromJson(putBean.getData(), new TypeToken<List<StudyRecordBean>>() {
                            }.getType());
                            if (AppConst.studyRecordList != null) {
                                showData(bean.getData().getList(), bean.getData().getPosition(), str, AppConst.studyRecordList);
                                return;
                            }
                            AppConst.studyRecordList = new ArrayList<>();
                            showData(bean.getData().getList(), bean.getData().getPosition(), str, AppConst.studyRecordList);
                            return;
                        }
                        showData(bean.getData().getList(), bean.getData().getPosition(), str, AppConst.studyRecordList);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Log.e("WordsActivity", "查询已学记录失败", e);
                        showData(bean.getData().getList(), bean.getData().getPosition(), str, AppConst.studyRecordList);
                    }
                });
    }

    /**
     * Second step of the youth branch: units.json gives the unit list, which CourseQsbAdapter
     * pairs with the word groups trimmed in getList.
     */
    private void showQsb(List<List<QsbExpertBean.DataBean>> data) {
        OkGo.<String>get(Url.GCZOSS + "/qingshao/api/book/" + voiceType + "/units.json")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        Log.e("HomeFragment", body);

                        XgnBean bean = new Gson().fromJson(body, XgnBean.class);

                        if (bean.getCode() == 200) {

                            // A new one-column vertical layout manager and adapter replace
                            // whatever list was showing before.
                            GridLayoutManager manager = new GridLayoutManager(mContext, 1);
                            manager.setOrientation(RecyclerView.VERTICAL);
                            rl_list.setLayoutManager(manager);
                            CourseQsbAdapter myAdapter = new CourseQsbAdapter(mContext, bean.getData(), data);
                            rl_list.setAdapter(myAdapter);
                            rl_list.scrollToPosition(0);
                            ll_loading.removeStateView();

                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ll_loading.removeStateView();
                        ToastUtils.showToast("网络错误请稍后再试");
                    }
                });
    }

    @SuppressLint("NotifyDataSetChanged")
    private void showData(List<CourseBean.DataBean.ListBean> list, int position, String str, List<StudyRecordBean> records) {
        // The learned count always shows 0 and the total is this batch's size; e.g. 40 lessons
        // gives "已学完：0/40".
        tv_lesson_num.setText("已学完：0/" + list.size());
        // Appends, so without the clear in onMessageEvent a reload would repeat the lessons.
        listAll.addAll(list);
        if (str.equals("1")) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            GridLayoutManager manager = new GridLayoutManager(mContext, 1);
            manager.setOrientation(RecyclerView.VERTICAL);
            rl_list.setLayoutManager(manager);
            adapter = new CourseAdapter(mContext, listAll, userBean, position, records);
            rl_list.setAdapter(adapter);
            // Scrolls to the position of the last record in the list, e.g. 12 for a final record
            // at lesson 12, otherwise to the top.
            if (records != null && records.size() > 0) {
                rl_list.scrollToPosition(records.get(records.size() - 1).getPosition());
            } else {
                rl_list.scrollToPosition(0);
            }
        }
        ll_loading.removeStateView();
        // The listener is set again after each batch and replaces the previous one on the same
        // adapter.
        if (ObjectUtils.isNotEmpty(adapter)) {
            adapter.setOnItemClickListener((position1, title) -> {
                // non-VIP users can only open the first 27 courses
                if (!VipUtils.isVip() && position1 >= 27) {
                    startActivity(new Intent(mContext, VipActivity.class));
                    return;
                }
                // Routes by needVip: 0 opens directly, 1 sends users whose "vip" preference is "0"
                // to a trial test until "zuoguo"+book is set, and 2 sends them to the no-trial VIP
                // page; other values do nothing.
                try {
                    if (listAll.get(position1).getNeedVip() == 0) {
                        inZhen(position1, title);
                    } else if (listAll.get(position1).getNeedVip() == 1) {
                        if (SPUtils.getParam(mContext, "vip", "").toString().equals("0")) {
                            // Per-book flag, e.g. "zuoguo2"; while it is empty the user is sent to
                            // the trial test instead of the lesson.
                            if (SPUtils.getParam(mContext, "zuoguo" + chooseBook, "").toString().equals("")) {
                                //跳转课程测试页
                                Intent intent = new Intent(mContext, TestVipActivity.class);
                                intent.putExtra("try", "try");
                                intent.putExtra("courseId", listAll.get(position1).getCourseId() + "");
                                intent.putExtra("courseIndex", listAll.get(position1).getCourseIndex() + "");
                                intent.putExtra("start", listAll.get(position1).getStars());
                                intent.putExtra("position", title);
                                intent.putExtra("title", title);
                                startActivity(intent);

                            } else {
                                inZhen(position1, title);
                            }
                        } else {
                            inZhen(position1, title);
                        }
                    } else if (listAll.get(position1).getNeedVip() == 2) {

                        if (SPUtils.getParam(mContext, "vip", "").equals("0")) {
                            Intent intent = new Intent(mContext, TestVipActivity.class);
                            intent.putExtra("try", "noTry");
                            intent.putExtra("title", listAll.get(position1).getCourseName());
                            startActivity(intent);
                        } else {
                            inZhen(position1, title);
                        }
                    }
                } catch (Exception e) {
                    Log.e("HomeFragment", "处理异常", e);
                }
            });
        }
    }

    /**
     * Course type 2 opens TestActivity with the title; every other type opens LessonActivity
     * without one. Both receive the course id, index, stars and list position.
     */
    private void inZhen(int position, String title) {
        if (listAll.get(position).getCourseType() == 2) {
            Intent intent = new Intent(mContext, TestActivity.class);
            intent.putExtra("courseId", listAll.get(position).getCourseId() + "");
            intent.putExtra("courseIndex", listAll.get(position).getCourseIndex() + "");
            intent.putExtra("start", listAll.get(position).getStars());
            intent.putExtra("position", title);
            intent.putExtra("title", title);
            intent.putExtra("location", position);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, LessonActivity.class);
            intent.putExtra("courseId", listAll.get(position).getCourseId() + "");
            intent.putExtra("courseIndex", listAll.get(position).getCourseIndex() + "");
            intent.putExtra("start", listAll.get(position).getStars());
            intent.putExtra("location", position);
            startActivity(intent);
        }
    }

    /**
     * Runs on the main thread because it touches views; listAll must be cleared before getList("")
     * since showData appends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeEvent action) {
        voiceType = SPUtils.getParam(mContext, "voiceType", "278").toString();
        chooseBook = SPUtils.getParam(mContext, "chooseBook", "1").toString();
        listAll.clear();
        getList("");
        show();
    }




    private void isShowDialog() {
        // The "IS_FIRST_STARS" flag is set to false right after the dialog is shown, so it is
        // offered only once.
        boolean isFirst = (boolean) SPUtils.getParam("IS_FIRST_STARS", true);
        if (stars > 3 && isFirst) {
            DialogUtils.showDialogAcclaim(getActivity(), "stars");
            SPUtils.setParam("IS_FIRST_STARS", false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // For a non-collection object, isNotEmpty is a null check, so a dialog that was never
        // created is skipped.
        if (ObjectUtils.isNotEmpty(dialog)) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
