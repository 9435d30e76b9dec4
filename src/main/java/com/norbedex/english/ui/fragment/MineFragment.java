/*
 * Shows the user's profile page: it loads the account from the user/info endpoint, fills in
 * counters, avatar and membership panel, and sends each entry's click to another screen, web page
 * or dialog. initView binds the views, attaches click listeners and registers with EventBus.
 * initData reads preferences, links the MineViewModel flags to badge visibility, and starts the
 * profile load. The fields hour, minute, user and userBean are shared by the network callback, the
 * click handlers and the reminder dialogs. The reminder flow runs studyDialog then timeDialog, and
 * the update flow runs versionData, then showDown, then downApk.
 */
package com.norbedex.english.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.norbedex.english.R;
import com.norbedex.english.Url_QQX;
import com.norbedex.english.bean.UserBean;
import com.norbedex.english.bean.VerSionBean;
import com.norbedex.english.event.MineEvent;
import com.norbedex.english.ui.activity.H5Activity;
import com.norbedex.english.ui.activity.WebActivity;
import com.norbedex.english.ui.activity.mine.DuiHuanActivity;
import com.norbedex.english.ui.activity.mine.ErrorActivity;
import com.norbedex.english.ui.activity.mine.InviteActivity;
import com.norbedex.english.ui.activity.mine.SSTActivity;
import com.norbedex.english.ui.activity.mine.SetActivity;
import com.norbedex.english.ui.activity.mine.SettingActivity;
import com.norbedex.english.ui.activity.mine.ShowAboutActivity;
import com.norbedex.english.ui.activity.mine.TuiJianActivity;
import com.norbedex.english.ui.activity.mine.WordsActivity;
import com.norbedex.english.ui.base.BaseFragment;
import com.norbedex.english.ui.base.BasePresenter;
import com.norbedex.english.ui.mine.LoginActivity;
import com.norbedex.english.ui.mine.VipActivity;
import com.norbedex.english.ui.view.HeadView;
import com.norbedex.english.utils.APKVersionCodeUtils;
import com.norbedex.english.utils.DownloadUtils;
import com.norbedex.english.utils.NetUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.SavePhoto;
import com.norbedex.english.utils.SwitchButton;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.net.SignUtils;
import com.norbedex.english.utils.net.Url;
import com.norbedex.english.viewmodel.MineViewModel;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/*
   我的界面
 */
public class MineFragment extends BaseFragment {
    private static final int WRITE_EXTERNAL_STORAGE = 124;
    private ImageView iv_head;
    private RelativeLayout rl_moment;
    private TextView tv_error;
    private RelativeLayout iv_head_name;
    private TextView tv_days;
    private TextView tv_num;
    private TextView tv_id;
    private TextView tv_time;
    private RelativeLayout tv_gu_li;
    private ImageView iv_vip;
    private RelativeLayout ll_about;
    private RelativeLayout ll_yinsi;
    private RelativeLayout tv_help;
    private RelativeLayout ll_sui;
    private RelativeLayout rl_study;
    private RelativeLayout rl_dui_huan;
    private RelativeLayout rl_vip;
    private RelativeLayout rl_no_vip;
    private RelativeLayout rl_version;
    private LinearLayout ll_error;
    private LinearLayout ll_words;
    private TextView tv_vip;
    private TextView tv_version;
    private TextView tv_name;
    private TextView tv_start;
    private TextView tv_words;
    private TextView tv_copy;
    private RelativeLayout rl_invite;
    private RelativeLayout ll_shezhi;
    private TextView tv_date;
    private RelativeLayout ll_setting;
    private RelativeLayout tv_opinion;
    private RelativeLayout ll_yonghu;
    private TextView tv_up_vip;
    private TextView tv_time_s;
    private RelativeLayout ll_tui_jian;
    private RelativeLayout rl_donate;
    private ImageView iv_new;
    /**
     * Membership background image; its drawable is chosen per membership level in userData.
     */
    private ImageView iv_vip_bg;
    /**
     * Weekly report entry; it starts hidden and only the ViewModel's weekly flag makes it visible.
     */
    private LinearLayout ll_study_week;
    /**
     * Badge on the weekly report entry; the weekly-new flag shows it and a click on the entry
     * hides it.
     */
    private View view_study_week_icon;

    /**
     * No-argument constructor for the framework to use when recreating the fragment; mContext is
     * filled in later by initView.
     */
    public MineFragment() {}

    /**
     * Stores the given context, but initView replaces it with requireContext(), so this value only
     * matters for calls made before the view is built.
     */
    public MineFragment(Context context) {
        this.mContext = context;
    }

    @Override
    public int getLayoutId() {
        // Layout inflated for this page; every id looked up in initView must exist in it, or the
        // later setters throw NullPointerException.
        return R.layout.fragment_mine;
    }

    /**
     * Left empty; the work is done in the no-argument initData override.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Context for every preference read, dialog, Glide load and activity start in this class; the
     * Activity casts in showDialog and versionData depend on it being the host Activity.
     */
    private Context mContext;

    /**
     * Fragment-scoped ViewModel created in initData; its UI state supplies the three badge flags
     * observed there.
     */
    private MineViewModel mMineViewModel;

    @Override
    protected void initView(View rootView,@Nullable Bundle savedInstanceState,@Nullable ViewGroup container) {
        tv_help = rootView.findViewById(R.id.tv_help);
        iv_new = rootView.findViewById(R.id.iv_new);
        ll_sui = rootView.findViewById(R.id.ll_sui);
        iv_vip_bg = rootView.findViewById(R.id.iv_vip_bg);
        tv_opinion = rootView.findViewById(R.id.tv_opinion);
        ll_tui_jian = rootView.findViewById(R.id.ll_tui_jian);
        ll_yonghu = rootView.findViewById(R.id.ll_yonghu);
        ll_yinsi = rootView.findViewById(R.id.ll_yinsi);
        tv_time_s = rootView.findViewById(R.id.tv_time_s);
        tv_gu_li = rootView.findViewById(R.id.tv_gu_li);
        ll_shezhi = rootView.findViewById(R.id.ll_shezhi);
        rl_study = rootView.findViewById(R.id.rl_study);
        rl_dui_huan = rootView.findViewById(R.id.rl_dui_huan);
        tv_date = rootView.findViewById(R.id.tv_date);
        tv_time = rootView.findViewById(R.id.tv_time);
        rl_vip = rootView.findViewById(R.id.rl_vip);
        rl_no_vip = rootView.findViewById(R.id.rl_no_vip);
        iv_head = rootView.findViewById(R.id.iv_head);
        rl_version = rootView.findViewById(R.id.rl_version);
        ll_error = rootView.findViewById(R.id.ll_error);
        ll_words= rootView.findViewById(R.id.ll_words);
        tv_vip= rootView.findViewById(R.id.tv_vip);
        tv_version= rootView.findViewById(R.id.tv_version);
        iv_head_name= rootView.findViewById(R.id.iv_head_name);
        tv_name= rootView.findViewById(R.id.tv_name);
        tv_id= rootView.findViewById(R.id.tv_id);
        tv_error= rootView.findViewById(R.id.tv_error);
        tv_start= rootView.findViewById(R.id.tv_start);
        tv_days= rootView.findViewById(R.id.tv_days);
        tv_num= rootView.findViewById(R.id.tv_num);
        tv_words= rootView.findViewById(R.id.tv_words);
        iv_vip= rootView.findViewById(R.id.iv_vip);
        ll_about= rootView.findViewById(R.id.ll_about);
        tv_copy = rootView.findViewById(R.id.tv_copy);
        rl_invite = rootView.findViewById(R.id.rl_invite);
        tv_help = rootView.findViewById(R.id.tv_help);
        ll_setting = rootView.findViewById(R.id.ll_setting);
        rl_donate = rootView.findViewById(R.id.rl_donate);
        tv_up_vip = rootView.findViewById(R.id.tv_up_vip);
        rl_moment = rootView.findViewById(R.id.rl_moment);
        iv_new = rootView.findViewById(R.id.iv_new);
        ll_study_week = rootView.findViewById(R.id.ll_study_week);
        view_study_week_icon = rootView.findViewById(R.id.view_study_week_icon);

        // The listeners dereference the bound views, so this must run after every findViewById
        // above.
        onClick();

        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Replaces any constructor-supplied context with the attached host's context, which the
        // later Activity casts rely on.
        mContext = requireContext();
    }
    /**
     * Stored "versionType" preference, read once per initData.
     */
    String versionType;
    @Override
    protected void initData() {
        // requireNonNull makes a null preference value fail here with NullPointerException instead
        // of at toString.
        versionType = Objects.requireNonNull(SPUtils.getParam("versionType", "")).toString();
        // Only the exact string "2" hides the opinion and help entries; an empty or any other
        // value leaves them shown.
        if("2".equals(versionType)){
            tv_opinion.setVisibility(View.GONE);
            tv_help.setVisibility(View.GONE);
        }

        mMineViewModel = new ViewModelProvider(this).get(MineViewModel.class);

        // Each observer only ever makes a view visible; a false value changes nothing, and the
        // only code that hides these views is the matching click handler.
        mMineViewModel.getUiState().getNewFlag().observe(this, aBoolean -> {
            if(aBoolean){
                iv_new.setVisibility(View.VISIBLE);
            }
        });
        mMineViewModel.getUiState().getWeeklyFlag().observe(this, aBoolean -> {
            if(aBoolean){
                ll_study_week.setVisibility(View.VISIBLE);
            }
        });

        mMineViewModel.getUiState().getWeeklyNewFlag().observe(this, aBoolean -> {
            if(aBoolean){
                view_study_week_icon.setVisibility(View.VISIBLE);
            }
        });

        // Starts the profile request; the views are filled in asynchronously once the response
        // arrives.
        userData();
    }

    /**
     * Last parsed user/info response; it stays null until the first one is parsed, which is why
     * the copy handler checks it first.
     */
    UserBean userBean;

    /**
     * 用户信息
     */
    String hour ="";
    /**
     * hour and minute hold the reminder time as unpadded strings from preferences, empty until one
     * is chosen; userData and the time dialog refresh them and studyDialog reads them.
     */
    String minute ="";
    /**
     * Raw JSON of the last user/info response, handed to SetActivity; it is empty until a response
     * arrives.
     */
    String user ="";
    /**
     * Posts to user/info with an empty JSON body; the token, user id, chosen book and app version
     * travel only in headers taken from preferences.
     */
    private void userData(){
        String chooseBook = SPUtils.getParam(mContext, "chooseBook", "").toString();
        String token = SPUtils.getParam(mContext, "token", "").toString();
        String userId = SPUtils.getParam(mContext, "userId", "").toString();

        Log.e("token","V "+APKVersionCodeUtils.getVerName(mContext));
        Map<String, Object> map = new HashMap<>();
        // An empty map serialises to "{}", so the request body carries no fields.
        String jsonl = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonl);

        HttpHeaders headers = new HttpHeaders();
        headers.put("platform", "android");
        headers.put("token", token);
        headers.put("userId", userId);
        headers.put("ofBook", chooseBook);
        headers.put("version", APKVersionCodeUtils.getVerName(mContext));
        OkGo.<String>post(Url.QQXUEAPI + "user/info")
                .tag(this)
                .headers(headers)
                .requestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The response can arrive after the fragment is detached; isAdded is
                        // tested first because requireActivity throws when there is no host.
                        if(!isAdded() || ObjectUtils.isEmpty(requireActivity()) || requireActivity().isFinishing()){
                            return;
                        }

                        Log.e("userbean",s);
                        //存登录用户内容
                        SPUtils.setParam("userbean", s);
                        // The raw text is cached in preferences and in user before parsing, so
                        // even a response with an error code is stored.
                        user = s;
                        userBean = new Gson().fromJson(s,UserBean.class);

                        // Only code 200 updates the views; 405 is handled below and any other code
                        // leaves the page unchanged.
                        if(userBean.getCode() == 200){
                            UserBean.DataBean dataBean = userBean.getData();
                            SPUtils.setParam(mContext,"customerQR",dataBean.getCustomerQR());

                            tv_version.setText(APKVersionCodeUtils.getVerName(mContext));
                            // Both branches hide iv_vip; a non-zero vip also hides the non-member
                            // panel, but the vipNew checks below may show it again.
                            if(dataBean.getVip() == 0){
                                iv_vip.setVisibility(View.GONE);
                            }else {
                                rl_no_vip.setVisibility(View.GONE);
                                iv_vip.setVisibility(View.GONE);
                            }

                            // Reminder time text: the minute is zero-padded and the hour is not,
                            // so hour "7" with minute "5" gives "7:05" and minute "30" gives
                            // "7:30".
                            hour = SPUtils.getParam(mContext,"hour","").toString();
                            minute = SPUtils.getParam(mContext,"minute","").toString();
                            if(hour.equals("")){
                                tv_time.setText("");
                            }else {
                                if(minute.length() == 1){
                                    tv_time_s.setText(hour+":0"+minute);
                                }else {
                                    tv_time_s.setText(hour+":"+minute);
                                }
                            }

                            // Shows the last six characters of the stored user id, so "1234567890"
                            // becomes "ID:567890"; an id shorter than six characters makes
                            // substring throw StringIndexOutOfBoundsException.
                            tv_id.setText("ID:" + userId.substring(userId.length() - 6, userId.length()));
                            tv_start.setText(userBean.getData().getUserTotalsStars()+"");
                            tv_days.setText(userBean.getData().getTotalsDays()+"");
                            tv_num.setText(userBean.getData().getUserTotalsCourses()+"");
                            // A non-empty picture URL is loaded with a circular crop and falls
                            // back to HeadView.getHead(userId) on error; otherwise that fallback
                            // is loaded directly.
                            if(ObjectUtils.isNotEmpty(userBean.getData().getPic())){
                                Glide.with(mContext).load(userBean.getData().getPic())
                                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                        .error(HeadView.getHead(userId))
                                        .into(iv_head);
                            }else {
                                Glide.with(mContext).load( HeadView.getHead(userId))
                                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                        .error(HeadView.getHead(userId))
                                        .into(iv_head);
                            }

                            // Membership fields are saved to preferences; String.valueOf turns a
                            // null value into the text "null".
                            SPUtils.setParam(mContext, "vip", ""+dataBean.getVip());
                            SPUtils.setParam(mContext, "pic", String.valueOf(userBean.getData().getPic()));
                            SPUtils.setParam(mContext, "vipEffective", String.valueOf(userBean.getData().getVipEffective()));
                            SPUtils.setParam(mContext, "vipName", userBean.getData().getVipName());

                            tv_name.setText(userBean.getData().getNickname());
                            tv_error.setText("共"+userBean.getData().getTotalsQuestions()+"题");
                            tv_words.setText("共"+userBean.getData().getTotalsWords()+"词");

                            // vipNew picks the membership panel: 0 shows the non-member panel; 1
                            // to 5 and 9 show the member panel with a matching background. Values
                            // 1, 2 and 9 set a fixed label, and 3, 4 and 5 use vipName. The
                            // upgrade link is shown for 1, 2, 4 and 9 and hidden for 3 and 5. Any
                            // other value leaves the panels as the earlier steps set them.
                            if(userBean.getData().getVipNew() == 0){
                                rl_no_vip.setVisibility(View.VISIBLE);
                                rl_vip.setVisibility(View.GONE);
                            }else if(userBean.getData().getVipNew() == 1){
                                rl_no_vip.setVisibility(View.GONE);
                                rl_vip.setVisibility(View.VISIBLE);
                                tv_time.setVisibility(View.VISIBLE);
                                tv_time.setText("VIP会员 - 月会员");
                                tv_date.setText("有效期："+userBean.getData().getVipEffective());
                                iv_vip_bg.setImageResource(R.mipmap.vip_1);
                                iv_vip_bg.setVisibility(View.VISIBLE);
                                tv_up_vip.setVisibility(View.VISIBLE);
                            }else if(userBean.getData().getVipNew() == 2){
                                rl_no_vip.setVisibility(View.GONE);
                                rl_vip.setVisibility(View.VISIBLE);
                                iv_vip_bg.setImageResource(R.mipmap.vip_2);
                                iv_vip_bg.setVisibility(View.VISIBLE);
                                tv_time.setVisibility(View.VISIBLE);
                                tv_time.setText("VIP会员 - 年会员");
                                tv_date.setText("有效期："+userBean.getData().getVipEffective());
                                tv_up_vip.setVisibility(View.VISIBLE);
                            }else if(userBean.getData().getVipNew() == 3){
                                rl_no_vip.setVisibility(View.GONE);
                                rl_vip.setVisibility(View.VISIBLE);
                                tv_time.setVisibility(View.VISIBLE);
                                tv_time.setText(userBean.getData().getVipName());
                                tv_date.setText("有效期："+userBean.getData().getVipEffective());
                                iv_vip_bg.setImageResource(R.mipmap.vip_3);
                                iv_vip_bg.setVisibility(View.VISIBLE);
                                tv_up_vip.setVisibility(View.GONE);
                            }else if(userBean.getData().getVipNew() == 4){
                                rl_no_vip.setVisibility(View.GONE);
                                rl_vip.setVisibility(View.VISIBLE);
                                tv_time.setVisibility(View.VISIBLE);
                                tv_time.setText(userBean.getData().getVipName());
                                tv_date.setText("有效期："+userBean.getData().getVipEffective());
                                iv_vip_bg.setImageResource(R.mipmap.vip_4);
                                iv_vip_bg.setVisibility(View.VISIBLE);
                                tv_up_vip.setVisibility(View.VISIBLE);
                            }else if(userBean.getData().getVipNew() == 5){
                                rl_no_vip.setVisibility(View.GONE);
                                rl_vip.setVisibility(View.VISIBLE);
                                tv_time.setVisibility(View.VISIBLE);
                                tv_time.setText(userBean.getData().getVipName());
                                tv_date.setText("有效期："+userBean.getData().getVipEffective());
                                iv_vip_bg.setImageResource(R.mipmap.vip_5);
                                iv_vip_bg.setVisibility(View.VISIBLE);
                                tv_up_vip.setVisibility(View.GONE);
                            }else if(userBean.getData().getVipNew() == 9){
                                rl_no_vip.setVisibility(View.GONE);
                                rl_vip.setVisibility(View.VISIBLE);
                                tv_time.setVisibility(View.VISIBLE);
                                tv_time.setText("VIP会员 - 月会员");
                                tv_date.setText("有效期："+userBean.getData().getVipEffective());
                                iv_vip_bg.setImageResource(R.mipmap.vip_9);
                                iv_vip_bg.setVisibility(View.VISIBLE);
                                tv_up_vip.setVisibility(View.VISIBLE);
                            }

                            // A non-empty vipName overrides the label chosen above, so for level 1
                            // with a server name the fixed monthly text is replaced by that name.
                            if(ObjectUtils.isNotEmpty(userBean.getData().getVipName())){
                                tv_time.setText(userBean.getData().getVipName());
                                tv_date.setText("有效期："+userBean.getData().getVipEffective());
                            }
                        }
                        // On 405 the toast reports an expired login, LoginActivity opens and the
                        // host activity closes; getActivity() is non-null here because isAdded was
                        // checked at the top.
                        if(userBean.getCode() == 405){
                            ToastUtils.showToast(mContext,"登录凭证失效");
                            startActivity(new Intent(mContext, LoginActivity.class));
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Failures only go to the superclass handler, so the views keep whatever
                        // an earlier response put there.
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Attaches one listener per entry; most simply start an activity, and the web entries pass a
     * page address to H5Activity in the "tool_url" extra.
     */
    private void onClick() {
        // Started through mContext rather than the fragment, the same pattern the help, moment and
        // weekly report entries use.
        rl_donate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, H5Activity.class);
                intent.putExtra("tool_url", Url_QQX.DONATE);
                mContext.startActivity(intent);
            }
        });
        ll_tui_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, TuiJianActivity.class));
            }
        });
        // 去评分
        tv_gu_li.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's store listing through the market scheme; if no app handles it,
                // startActivity throws ActivityNotFoundException, which is caught and turned into
                // a toast.
                try {
                    Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showToast(mContext, "您的手机没有安装Android应用市场");
                    e.printStackTrace();
                }
            }
        });

        // 兑换
        rl_dui_huan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, DuiHuanActivity.class));
            }
        });

        // vip
        rl_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, VipActivity.class));
            }
        });

        // 关于
        ll_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, ShowAboutActivity.class);
                startActivity(intent);
            }
        });

        // 给建议
        tv_opinion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, WebActivity.class));
            }
        });

        // 复制
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copying waits until a profile response has been parsed, and it copies the full
                // user id from the response rather than the six-character form shown in tv_id.
                if(!ObjectUtils.isEmpty(userBean) && !ObjectUtils.isEmpty(userBean.getData())){
                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("Label", userBean.getData().getUserId() + ""));
                    ToastUtils.showToast(mContext, "复制成功");
                }
            }
        });

        // 个人信息
        iv_head_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SetActivity.class);
                // Passes the raw profile JSON; if no response has arrived yet, the extra is an
                // empty string.
                intent.putExtra("userbean", user);
                startActivity(intent);
            }
        });

        // The membership label and the member panel both open VipActivity.
        tv_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, VipActivity.class));
            }
        });

        rl_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, InviteActivity.class));
            }
        });

        rl_study.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the reminder dialog, which leads on to the time picker.
                studyDialog();
            }
        });

        tv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, H5Activity.class);
                intent.putExtra("tool_url", Url_QQX.faqList);
                mContext.startActivity(intent);
            }
        });

        ll_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ErrorActivity.class));
            }
        });

        ll_words.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, WordsActivity.class));
            }
        });

        rl_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the update check; any dialog or toast comes from the network callback.
                versionData();
            }
        });

        ll_sui.setOnClickListener(view -> startActivity(new Intent(mContext, SSTActivity.class)));

        ll_setting.setOnClickListener(view -> startActivity(new Intent(mContext, SettingActivity.class)));

        // Hides the new-content badge before opening the page; it stays hidden until the
        // ViewModel's new flag emits true again.
        rl_moment.setOnClickListener(view -> {
            iv_new.setVisibility(View.GONE);
            //埋点
            NetUtils.setUmeng(mContext, "mine_moment");
            Intent intent = new Intent(mContext, H5Activity.class);
            intent.putExtra("tool_url", Url_QQX.MOMENT);
            mContext.startActivity(intent);
        });

        // Opens the weekly report page and clears its badge; the entry itself stays visible.
        ll_study_week.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, H5Activity.class);
            intent.putExtra("tool_url", Url_QQX.WEEKLY_REPORT);
            mContext.startActivity(intent);

            view_study_week_icon.setVisibility(View.GONE);
        });
    }

    /**
     * 学习提醒弹窗
     */
    private void studyDialog(){
        // Builds the reminder dialog. It cannot be cancelled by back or outside taps, so it closes
        // only through the close icon or the time row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.study_dialog, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.MyDialog).setView(view).create();
        SwitchButton switchButton =  view.findViewById(R.id.switchButton);
        RelativeLayout rl_time =  view.findViewById(R.id.rl_time);
        //关闭按钮
        ImageView iv_x = view.findViewById(R.id.iv_x);
        TextView tv_time = view.findViewById(R.id.tv_time);
        // Uses the hour and minute fields, which are filled only by a successful user/info
        // response or a confirmed time; before either, the label is blank.
        if(hour.equals("")){
            tv_time.setText("");
        }else {
            if(minute.length() == 1){
                tv_time.setText(hour+":0"+minute);
            }else {
                tv_time.setText(hour+":"+minute);
            }
        }
        iv_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss is guarded by isAdded, the same check that guards showing the
                // dialog.
                if(isAdded()){
                    dialog.dismiss();
                }
            }
        });

        // The switch only shows or hides the time row.
        switchButton.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
            @Override
            public void openButton() {
                rl_time.setVisibility(View.VISIBLE);
            }

            @Override
            public void closeButton() {
                rl_time.setVisibility(View.GONE);
            }
        });
        dialog.setCancelable(false);

        //开启的时间选择
        rl_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time dialog is created and shown before this one is dismissed, so the user
                // goes straight from one dialog to the next.
                timeDialog();
                if(isAdded()){
                    dialog.dismiss();
                }
            }
        });
        // The dialog is shown only while the fragment is attached, so a detached fragment never
        // shows it.
        if(isAdded()){
            dialog.show();
        }
    }

    private void timeDialog(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.study_time_dialog, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.MyDialog).setView(view).create();
        TextView tv_cancel =  view.findViewById(R.id.tv_cancel);
        TextView tv_yes =  view.findViewById(R.id.tv_yes);

        TimePicker mTimePicker = view.findViewById(R.id.timepicker);
        // The picker displays 12-hour time, but getCurrentHour still returns 0 to 23, so the
        // stored hour is always in 24-hour form.
        mTimePicker.setIs24HourView(false);
        // Blocking descendant focus keeps the picker's inner fields from taking focus for typed
        // input.
        mTimePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        dialog.setCancelable(false);

        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetUtils.setUmeng(mContext,"local_notification_open_app");//埋点
                // The picked values are stored unpadded, so 7:05 is saved as "7" and "5"; the
                // padding is added only when the time is displayed.
                int pickedHour = mTimePicker.getCurrentHour();
                int pickedMinute = mTimePicker.getCurrentMinute();
                SPUtils.setParam(mContext,"hour",pickedHour+"");
                SPUtils.setParam(mContext,"minute",pickedMinute+"");

                AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                // Builds today's date at the chosen time with seconds set to zero; the
                // milliseconds keep the current instant's value.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, pickedHour);
                calendar.set(Calendar.MINUTE, pickedMinute);
                calendar.set(Calendar.SECOND, 0);
                // A time at or before now moves to tomorrow: at 20:00, choosing 7:05 schedules
                // tomorrow 7:05, while choosing 21:00 schedules today.
                if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }

                // The broadcast action together with request code 0 identifies the PendingIntent,
                // so confirming again replaces the earlier alarm instead of adding another.
                Intent intent = new Intent("intent_alarm_log");
                PendingIntent sender = PendingIntent.getBroadcast(mContext, 0,
                        intent, 0);
                // RTC_WAKEUP fires by wall-clock time even while the device sleeps, then repeats
                // every INTERVAL_DAY from the first trigger.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);

                // Reads back from preferences rather than using the picked numbers, so the fields
                // match what studyDialog shows next time; the label uses the same padding rule as
                // userData.
                hour = SPUtils.getParam(mContext,"hour","").toString();
                minute = SPUtils.getParam(mContext,"minute","").toString();
                if(hour.equals("")){
                    tv_time_s.setText("");
                }else {
                    if(minute.length() == 1){
                        tv_time_s.setText(hour+":0"+minute);
                    }else {
                        tv_time_s.setText(hour+":"+minute);
                    }
                }

                // The time dialog closes only after the time is saved, the alarm is set and the
                // label is updated.
                if(isAdded()){
                    dialog.dismiss();
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isAdded()){
                    dialog.dismiss();
                }
            }
        });
        // As in studyDialog, the dialog is shown only while the fragment is attached.
        if(isAdded()){
            dialog.show();
        }
    }

    //安卓获取写的SD权限
    @AfterPermissionGranted(WRITE_EXTERNAL_STORAGE)
    private void showDialog() {
        // Shows the image whose address userData saved as "customerQR"; the save button stores the
        // displayed view through SavePhoto if storage permission is held, otherwise it asks for
        // it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.wx_dialog, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.MyDialog).setView(view).create();
        TextView tv_save =  view.findViewById(R.id.tv_save);
        ImageView iv_wx =  view.findViewById(R.id.iv_wx);
        //关闭按钮
        ImageView iv_x = view.findViewById(R.id.iv_x);
        iv_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        // Reads the stored address as a String; Glide loads it straight into the dialog's image
        // view.
        String  wxCode = (String) SPUtils.getParam(mContext,"customerQR","");
        Glide.with(mContext).load(wxCode).into(iv_wx);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取写的SD权限
                if (EasyPermissions.hasPermissions(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    //有权限
                    try {
                        // SavePhoto works from the view itself, so it saves only what Glide has
                        // already drawn into iv_wx.
                        new SavePhoto(mContext).SaveBitmapFromView(iv_wx);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    //没有权限
                    EasyPermissions.requestPermissions((Activity) mContext, getString(R.string.rationale_pic),
                            WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                // The dialog closes on either branch, so a permission request leaves no dialog
                // behind.
                dialog.dismiss();
            }
        });
        if (isAdded()){
            dialog.show();
        }
    }

    //安卓获取写的SD权限
    @AfterPermissionGranted(WRITE_EXTERNAL_STORAGE)
    private void versionData(){
        // Signs a map of platform and version with SignUtils.sortLetterAndSign, then sends those
        // two values plus the sign in the JSON body, with token and user id in headers.
        String token = SPUtils.getParam(mContext, "token", "").toString();
        String userId = SPUtils.getParam(mContext, "userId", "").toString();

        Log.e("token","V "+APKVersionCodeUtils.getVerName(mContext));
        HashMap<String, Object> signMap = new HashMap<>();
        signMap.put("platform","android");
        signMap.put("version",APKVersionCodeUtils.getVerName(mContext));
        String sign = SignUtils.sortLetterAndSign(signMap);
        // Locale.ROOT keeps the lowercasing independent of the device language, so the sign text
        // is the same on every locale.
        sign = sign.toLowerCase(Locale.ROOT);//大写转小写

        Map<String, Object> map = new HashMap<>();
        map.put("platform","android");
        map.put("version",APKVersionCodeUtils.getVerName(mContext));
        map.put("sign",sign);

        String jsonl = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonl);

        HttpHeaders headers = new HttpHeaders();
        headers.put("platform", "android");
        headers.put("token", token);
        headers.put("userId", userId);
        headers.put("version", APKVersionCodeUtils.getVerName(mContext));
        OkGo.<String>post(Url.QQXUEAPI + "register/check-version")
                .tag(this)
                .headers(headers)
                .requestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("versionName",s);
                        VerSionBean verSionBean = new Gson().fromJson(s,VerSionBean.class);

                        // Only code 200 can lead to the update dialog; any code other than 200 or
                        // 405 produces no feedback.
                        if(verSionBean.getCode() == 200){
                            // An updateFlag of exactly 1 means a newer build is offered; any other
                            // value shows the up-to-date toast.
                            if(verSionBean.getData().getUpdateFlag() == 1){
                                //有权限
                                if (EasyPermissions.hasPermissions(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    // The update dialog needs the storage permission first;
                                    // without it the permission request is made and no dialog
                                    // appears on this pass.
                                    showDown(verSionBean.getData().getDownUrl(),verSionBean.getData().getNewstVersion());
                                } else {
                                    //没有权限
                                    EasyPermissions.requestPermissions((Activity) mContext, getString(R.string.rationale_pic),
                                            WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }
                            }else {
                                ToastUtils.showToast(mContext,  "当前已是最新版本");
                            }
                        }
                        // Unlike userData, a 405 here only shows a toast and does not open the
                        // login screen.
                        if(verSionBean.getCode() == 405){
                            ToastUtils.showToast(mContext,"登录凭证失效");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Network failures go only to the superclass handler, so the user sees no
                        // message.
                        super.onError(call, response, e);
                    }
                });
    }


    /**
     * 更新
     */
    private void showDown(String downUrl,String version) {
        // Update prompt: confirm starts the direct download through downApk, cancel just closes,
        // and the dialog cannot be dismissed any other way.
        View view = LayoutInflater.from(mContext).inflate(R.layout.out_dialog, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.MyDialog).setView(view).create();
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        TextView tv_info = view.findViewById(R.id.tv_info);

        dialog.setCancelable(false);

        // The fixed prompt text is passed through Html.fromHtml, so any markup added to it would
        // be rendered.
        tv_info.setText(Html.fromHtml("检测到新版本，是否更新？"));
        tv_cancel.setText("取消");
        tv_confirm.setText("更新");

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isAdded()){
                    dialog.dismiss();
                }
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download starts before the dialog is dismissed, and it does not depend on
                // the isAdded check that guards the dismiss.
                downApk(downUrl,version);
                if(isAdded()){
                    dialog.dismiss();
                }
            }
        });
        if(isAdded()){
            dialog.show();
        }
    }

    /**
     * Opens this app's detail page in the first installed store from a fixed priority list,
     * falling back to the direct download.
     */
    private void goDownApk(String downUrl,String version){
        List<String> packNameList = new ArrayList<String>();
        //把各种应用市场的包名按优先级从上到下放到列表里
        packNameList.add("com.tencent.android.qqdownloader");//应用宝
        packNameList.add("com.baidu.appsearch");//百度手机助手
        packNameList.add("com.xiaomi.market");//小米
        packNameList.add("com.huawei.appmarket");//华为
        packNameList.add("com.oppo.market");//OPPO
        packNameList.add("com.taobao.appcenter");//淘宝手机助手
        packNameList.add("com.bbk.appstore");//VIVO

        // The list holds seven package names, so index 6 is the last entry; the direct download
        // runs only after every entry has been checked and none is installed.
        for(int i =0;i<packNameList.size();i++){
            if(DownloadUtils.isAvilible(mContext,packNameList.get(i))){
                //选择优先级高的下载
                DownloadUtils.launchAppDetail(mContext,"com.qqxue.english",packNameList.get(i));
                break;
            }else {
                //都没有
                if(i == 6){
                    downApk(downUrl,version);
                }
            }
        }
    }

    /**
     * Builds the file name from the app name, "V", the version and ".apk", so version "2.1.0"
     * gives the app name followed by "V2.1.0.apk"; the download itself is left to the
     * DownloadUtils constructor.
     */
    private void downApk(String downUrl,String version) {
        try {
            String name = mContext.getString(R.string.my_app_name)+"V"+version+".apk";
            new DownloadUtils(mContext,downUrl,name);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, "下载失败，请稍后重试");
        }
    }


    /**
     * 订阅事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在UI线程执行
    public void onMessageEvent(MineEvent mineEvent) {
        // Any MineEvent posted on the default bus reloads the profile; it runs on the main thread
        // because userData's callback updates views.
        userData();
    }

    /**
     * 在onDestroy()中调用 unregister(this)
     * 去掉注册
     */
    @Override
    public void onDestroy() {
        // Pairs with the registration in initView; without it the bus keeps a reference to the
        // destroyed fragment and keeps delivering events to it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


    @Override
    protected BasePresenter createPresent() {
        // No presenter is used; the data comes from direct OkGo calls and the ViewModel.
        return null;
    }
}
