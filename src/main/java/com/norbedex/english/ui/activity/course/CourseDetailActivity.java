/*
 * Shows one course's detail screen and its purchase flow. The intent extras give the goods id,
 * purchase and trial flags, and a JSON list of tabs. Parsing that list decides the layout: an
 * empty list shows a flat lesson list, otherwise a ViewPager2 with a picture page followed by one
 * page per tab. initData posts a signed request for the goods detail, and its success callback
 * fills the prices, stores the order id and builds the tabs. The buy button opens a popup where
 * the user picks WeChat (priceType 1) or Alipay (priceType 4); confirming sends the order id to
 * PayViewModel, whose observer in init launches the chosen payment SDK. EventBus events re-run the
 * load after a purchase, jump to the first course tab, or open the success page.
 */
package com.norbedex.english.ui.activity.course;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.alipay.sdk.app.PayTask;
import com.norbedex.english.AppConstants;
import com.norbedex.english.R;
import com.norbedex.english.bean.CourseDetailBean;
import com.norbedex.english.bean.LessonBean;
import com.norbedex.english.bean.ParamsBean;
import com.norbedex.english.event.BuyEvent;
import com.norbedex.english.event.StartEvent;
import com.norbedex.english.event.TabEvent;
import com.norbedex.english.ui.activity.CorrectSoundRecordActivity;
import com.norbedex.english.ui.activity.SussesActivity;
import com.norbedex.english.ui.adapter.LessonDetailAdapter;
import com.norbedex.english.ui.base.BaseActivity;
import com.norbedex.english.ui.fragment.course.CourseTitleFragment;
import com.norbedex.english.ui.fragment.course.PicFragment;
import com.norbedex.english.ui.mine.VipActivity;
import com.norbedex.english.utils.APKVersionCodeUtils;
import com.norbedex.english.utils.NetUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.StatusBarUtil;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.Utils;
import com.norbedex.english.utils.ZfbPayUtils;
import com.norbedex.english.utils.net.SignUtils;
import com.norbedex.english.utils.net.Url;
import com.norbedex.english.viewmodel.PayUiAction;
import com.norbedex.english.viewmodel.PayViewModel;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Most fields are shared between the view setup, the network callback, the payment popup and the
 * EventBus handlers, so their values depend on which of these has run last.
 */
public class CourseDetailActivity extends BaseActivity {


    private TextView tv_vip_price;
    private RecyclerView rl_list;
    private TextView tv_vip;
    private TextView tv_price;
    private TextView tv_jianqu;
    private RelativeLayout rl_vip;
    private RelativeLayout rl_buy;
    PayViewModel payViewModel;
    private ViewPager2 mViewPager;
    private TabLayout mTabLayout;

    /**
     * Starts at 1, so confirming without tapping a payment row takes the WeChat branch in the init
     * observer; 4 selects the Alipay branch.
     */
    int priceType=1;
    String token;
    String userId;
    private int goodId;
    /**
     * Parsed from the "tab" extra. Entry i backs pager page i + 1, because page 0 is always the
     * details page.
     */
    List<LessonBean.DataBean.VideoListBean.TabsBean> tabs;
    TabLayoutMediator tabLayoutMediator;
    /**
     * Page titles: index 0 is the fixed details title, then one name per entry in tabs. Its size
     * fixes the adapter's page count when the adapter is built.
     */
    private List<String> title;
    private TextView tv_title;
    private LinearLayout iv_back;
    private LinearLayout ll_buy;
    private LinearLayout ll_2;
    /**
     * 0 shows the buy bar and the trial labels on tabs; a BuyEvent sets it to 1 before reloading.
     */
    private int userFlag;
    String tab;
    private String tabGoodId;
    private ImageView iv;
    private LinearLayout ll_study;
    /**
     * When 1, course tabs get the custom tab layout that can show a trial label.
     */
    int stFlag;
    private String courseIndex;
    private TextView tv_correct_sound_record;
    private String goodsName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_deital);

        // Registered here and unregistered in onDestroy, so the handlers below only run while the
        // activity exists.
        EventBus.getDefault().register(this);

        StatusBarUtil.darkMode(this, true);
        // Missing int extras default to 0, which leaves goodId 0 and userFlag 0 (the not-bought
        // state).
        goodId = getIntent().getIntExtra("goodId", 0);
        userFlag= getIntent().getIntExtra("userFlag",0);
        tab = getIntent().getStringExtra("tab");
        stFlag= getIntent().getIntExtra("stFlag",0);
        tabGoodId=getIntent().getStringExtra("tabGoodId");
        courseIndex=getIntent().getStringExtra("courseIndex");
        goodsName=getIntent().getStringExtra("goodsName");


        // initView must run first, because initTabs and the request callback both use the views it
        // looks up.
        initView();
        initTabs();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Restyles a tab by rebuilding its trimmed text as a SpannableString with a bold or a normal
     * StyleSpan over the whole length. A null tab or a tab with no text is left alone.
     */
    private void changeTabTextView(TabLayout.Tab tab, boolean isChecked){
        if (tab != null && tab.getText() != null) {
            if(isChecked) {
                String str = tab.getText().toString().trim();
                SpannableString spannableString = new SpannableString(str);
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(styleSpan, 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tab.setText(spannableString);
            }else{
                String str = tab.getText().toString().trim();
                SpannableString spannableString = new SpannableString(str);
                StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL);
                spannableString.setSpan(styleSpan, 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tab.setText(spannableString);
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initTabs() {
        Gson gson = new Gson();
        // Gson turns the JSON array in the extra into TabsBean objects; each object's tab name and
        // goods id are used later.
        tabs = gson.fromJson(tab, new TypeToken<List<LessonBean.DataBean.VideoListBean.TabsBean>>() {
        }.getType());
        Log.e("initTabs",tab);
        // With no tabs only the RecyclerView is shown. Otherwise ll_2, the pager area, is shown
        // and title is filled. This happens right after the request is queued, and showTabs reads
        // title only from the success callback.
        if (tabs.size()==0) {
            rl_list.setVisibility(View.VISIBLE);
            ll_2.setVisibility(View.GONE);
            initData();
        }else{
            initData();
            title=new ArrayList<>();
            rl_list.setVisibility(View.GONE);
            ll_2.setVisibility(View.VISIBLE);
            // Title for page 0, the PicFragment page.
            title.add("详情");

            for (int i = 0; i < tabs.size(); i++) {
                title.add(tabs.get(i).getTabName());
                Log.e("initTabs",tabs.get(i).getTabName());
            }

        }

    }

    /**
     * After a purchase, marks the user as having bought and reloads. The new response hides the
     * buy bar, and showTabs rebuilds the pages with userFlag 1, so trial labels are hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BuyEvent event) {

        userFlag=1;
        initTabs();
    }
    /**
     * Selects and bolds page 1, the first course tab. This expects showTabs to have built at least
     * two tabs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TabEvent event) {

        mTabLayout.getTabAt(1).select();
        changeTabTextView(mTabLayout.getTabAt(1),true);

    }


    /**
     * Builds the pager from the detail response. The adapter takes the raw JSON so PicFragment can
     * read it.
     */
    private void showTabs(String result) {
        // A reload after a purchase replaces the earlier mediator and tab listener.
        if (tabLayoutMediator != null) {
            tabLayoutMediator.detach();
        }
        mTabLayout.clearOnTabSelectedListeners();
        MYFragmentStateAdapter myFragmentStateAdapter = new MYFragmentStateAdapter(this,result);
        mViewPager.setAdapter(myFragmentStateAdapter);
        // Keeps up to two pages on each side of the current one alive instead of recreating them.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setUserInputEnabled(false);//禁用滑动事件
        // The two false flags turn off auto refresh (tabs are not rebuilt when the adapter data
        // changes) and smooth scrolling on tab clicks. Tab texts come from title by position.
        tabLayoutMediator = new TabLayoutMediator(mTabLayout, mViewPager, false,false,new TabLayoutMediator.TabConfigurationStrategy() {

            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(title.get(position));
            }
        });
        tabLayoutMediator.attach();

        // Both branches select page 1 and bold it, so the screen opens on the first course tab
        // rather than the details page.
        if(ObjectUtils.isNotEmpty(tabGoodId)){
            mTabLayout.getTabAt(1).select();
            changeTabTextView(mTabLayout.getTabAt(1),true);

        }else {
            mTabLayout.getTabAt(1).select();
            changeTabTextView(mTabLayout.getTabAt(1),true);

        }

        // The listener is added after the initial selection, which is why that tab is bolded by
        // hand just above. From here on the selected tab is bolded and the unselected one returns
        // to normal weight.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                changeTabTextView(tab,true);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                changeTabTextView(tab,false);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Loads the goods detail for goodId. The token and user id stored by SPUtils are sent as
     * headers, so an empty token is sent as an empty header value.
     */
    private void initData() {
        token = SPUtils.getParam(this, "token", "").toString();
        userId = SPUtils.getParam(this, "userId", "").toString();
        Log.e("token", token+"V "+ APKVersionCodeUtils.getVerName(this));

        HashMap<String, Object> map = new HashMap<>();
        map.put("goodsId", goodId);
        // The signature covers a map holding only goodsId. It is lowercased and then sent beside
        // goodsId in the JSON body.
        String encode = SignUtils.sortLetterAndSign(map);
        encode = encode.toLowerCase(Locale.ROOT);

        HashMap<String, Object> objectHashMap = new HashMap<>();
        objectHashMap.put("goodsId", goodId);
        objectHashMap.put("sign", encode);

        // Kept in a field; the headers are rebuilt on every load.
        headers = new HttpHeaders();//添加头部信息
        headers.put("platform", "android");
        headers.put("token", token);
        headers.put("userId", userId);
        headers.put("version", APKVersionCodeUtils.getVerName(this));
        String body = new Gson().toJson(objectHashMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);
        Log.e("wx-reg-login", body);


        OkGo.post(Url.QQXUEAPI + "goods/get_detail")
                .tag(this)
                .headers(headers)
                .requestBody(requestBody)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        Log.e("CourseDetailActivityCourseDetailActivity", result);
                        CourseDetailBean courseDetailBean = new Gson().fromJson(result, CourseDetailBean.class);
                        // Code 200 fills the screen and 405 shows an invalid-login toast. Any
                        // other code changes nothing on screen.
                        if (courseDetailBean.getCode() == 200) {
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CourseDetailActivity.this);
                            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            rl_list.setLayoutManager(linearLayoutManager);
                            LessonDetailAdapter lessonDetailAdapter = new LessonDetailAdapter(CourseDetailActivity.this, courseDetailBean.getData().getGoodsDetail());
                            rl_list.setAdapter(lessonDetailAdapter);

                            tv_vip_price.setText(String.valueOf(courseDetailBean.getData().getCxPrice())
                            );
                            tv_price.setText(String.valueOf(courseDetailBean.getData().getPrice())
                            );
                            // Original price with a yuan sign. Its strike-through is added by
                            // ORing the flag into the existing paint flags, so other paint flags
                            // stay set.
                            tv_jianqu.setText("￥"+courseDetailBean.getData().getCxOriginalPrice());
                            tv_jianqu.getPaint().setFlags(tv_jianqu.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            tv_vip.setText(courseDetailBean.getData().getCxText());
                            // Saved for pay(). A later BuyEvent reload replaces it.
                            orderId = courseDetailBean.getData().getOrderId();
                            // Not bought: the buy bar is shown and the study button hidden.
                            // Bought: only the buy bar is hidden, and ll_study keeps whatever
                            // visibility it already has.
                            if (userFlag == 0) {
                                ll_buy.setVisibility(View.VISIBLE);
                                ll_study.setVisibility(View.GONE);
                            } else {
                                ll_buy.setVisibility(View.GONE);
                            }

                            // Tabs are built only when the tab extra had entries. Any exception is
                            // reported through NetUtils.crashInfo instead of ending the callback.
                            if (tabs.size() > 0) {
                                try {
                                    showTabs(result);
                                } catch (Exception e) {
                                    NetUtils.crashInfo(CourseDetailActivity.this,"课程详情页fragment构造器",e);
                                }
                            }

                        }

                        if (courseDetailBean.getCode() == 405) {
                            ToastUtils.showToast(CourseDetailActivity.this, "登录凭证失效");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.showToast(CourseDetailActivity.this, e.getMessage());
                    }
                });
    }

    /**
     * Looks up the views and sets click handlers. `view` is kept as the anchor for the payment
     * popup.
     */
    private void initView() {
        view = findViewById(R.id.view);
        tv_title = findViewById(R.id.tv_title);
        tv_vip = findViewById(R.id.tv_vip);
        ll_buy = findViewById(R.id.ll_buy);
        ll_2 = findViewById(R.id.ll_2);
        ll_study = findViewById(R.id.ll_study);
        tv_vip_price = findViewById(R.id.tv_vip_price);
        tv_price = findViewById(R.id.tv_price);
        tv_jianqu = findViewById(R.id.tv_jianqu);
        rl_vip = findViewById(R.id.rl_vip);
        rl_buy = findViewById(R.id.rl_buy);
        rl_list = findViewById(R.id.rl_list);
        iv_back = findViewById(R.id.iv_back);
        mViewPager = findViewById(R.id.mViewPager);
        mTabLayout = findViewById(R.id.mTabLayout);
        tv_correct_sound_record = findViewById(R.id.tv_correct_sound_record_pay);


        // The goods name also goes into the static AppConstants.TITLE, where other code can read
        // it after this screen.
        if(ObjectUtils.isNotEmpty(goodsName)){
            tv_title.setText(goodsName);
            AppConstants.TITLE=goodsName;
        }


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(CourseDetailActivity.this,VipActivity.class);
                intent.putExtra("vipGoodsGroup","2");
                startActivity(intent);
            }
        });

        rl_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Records a named event for six specific goods ids; any other id records nothing
                // before the popup opens.
                if(goodId==2){
                    NetUtils.setUmeng(CourseDetailActivity.this,"one_two_buy");
                }else if(goodId==1){
                    NetUtils.setUmeng(CourseDetailActivity.this,"one_buy_num");
                }else if(goodId==8){
                    NetUtils.setUmeng(CourseDetailActivity.this,"two_buy");
                }else if(goodId==14){
                    NetUtils.setUmeng(CourseDetailActivity.this,"three_buy");
                }else if(goodId==10){
                    NetUtils.setUmeng(CourseDetailActivity.this,"zero_buy");
                }else if(goodId==13){
                    NetUtils.setUmeng(CourseDetailActivity.this,"zi_ran_buy");
                }

                showPay();

                // Read back by the StartEvent handler to decide whether to open the success page.
                SPUtils.setParam("click_pay_name",goodsName);
            }
        });

        ll_study.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转成功页面
                startActivity(new Intent(CourseDetailActivity.this, SussesActivity.class));

            }
        });

        tv_correct_sound_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(CourseDetailActivity.this, CorrectSoundRecordActivity.class));
            }
        });

    }

    private View view;
    PopupWindow popupWindow;

    /**
     * Builds a new full-screen popup on each tap. Focusable plus a background drawable and
     * outside-touchable lets outside touches and back dismiss it. Clipping is off so it can cover
     * the status bar.
     */
    private void showPay() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.zfb_layout, null, false);
        popupWindow = new PopupWindow(inflate, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.setTouchable(true);
        popupWindow.showAsDropDown(view, 0, 0, Gravity.TOP);

        ImageView iv_x = inflate.findViewById(R.id.iv_x);
        TextView tv_price = inflate.findViewById(R.id.tv_price);
        TextView tv_yes = inflate.findViewById(R.id.tv_yes);
        RelativeLayout ll_wx = inflate.findViewById(R.id.ll_wx);
        RelativeLayout ll_zfb = inflate.findViewById(R.id.ll_zfb);
        // The local tv_price shadows the field, so this.tv_price is the activity's price view,
        // copied into the popup.
        tv_price.setText(this.tv_price.getText().toString());
        ImageView iv_wx_check = inflate.findViewById(R.id.iv_wx_check);
        ImageView iv_zfb_check = inflate.findViewById(R.id.iv_zfb_check);
        iv_x.setOnClickListener(v -> popupWindow.dismiss());
        // priceType is a field, so the last choice carries over to the next popup even though both
        // check icons start from the layout's defaults.
        ll_wx.setOnClickListener(v -> {
            priceType = 1;
            iv_wx_check.setImageResource(R.mipmap.zf);
            iv_zfb_check.setImageResource(R.mipmap.tuo_yuan);

        });
        ll_zfb.setOnClickListener(v -> {
            priceType = 4;
            iv_zfb_check.setImageResource(R.mipmap.zf);
            iv_wx_check.setImageResource(R.mipmap.tuo_yuan);

        });

        // Confirm only starts the order request. The popup is dismissed by the observer in init,
        // and only when the response code is 200.
        tv_yes.setOnClickListener(v -> {
            pay(orderId, priceType);
        });


    }

    HttpHeaders headers;
    private String orderId;

    /**
     * Creates the PayViewModel and observes its pay result. pay() needs payViewModel, so this must
     * have run before the confirm button is used.
     */
    @Override
    protected void init() {
        ZfbPayUtils mPayUtils = new ZfbPayUtils();


        payViewModel = ViewModelProviders.of(this).get(PayViewModel.class);
        payViewModel.getPayUiState().getPayBean().observe(this, payBean -> {

            if (payBean.getCode() == 200) {
                // Stored flag that the StartEvent handler checks to open the success page.
                SPUtils.setParam(this, "course", "1");

                if (priceType == 1) {
                    // If the WeChat check fails, nothing is launched, but the popup is still
                    // dismissed below.
                    if (Utils.isWx(this)) {
                        startWechatPay(payBean.getData().getParams());
                    }

                } else if (priceType == 4) {
                    if (Utils.isZfb(this)) {
                        Runnable pay;
                        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new
                        // thread. The result map is posted to the ZfbPayUtils handler as message
                        // what 1.
                        pay = () -> {
                            PayTask payTask = new PayTask(CourseDetailActivity.this);
                            Map<String, String> result = payTask.payV2(payBean.getData().getParams().getAliPay(), true);
                            Log.i("msp", result.toString());
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = result;
                            mPayUtils.mHandler.sendMessage(msg);
                        };
                        // 必须异步调用
                        Thread payThread = new Thread(pay);
                        payThread.start();
                    }
                }

                popupWindow.dismiss();
            } else {
                ToastUtils.showToast(this, payBean.getMessage());
            }
        });
    }

    /**
     * Opens the success page when the course flag is "1". Otherwise it opens the page only if the
     * last clicked goods name contains the fixed text checked below.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StartEvent event) {

        if("1".equals(SPUtils.getParam("course","").toString())){
            startActivity(new Intent(this, SussesActivity.class));
        }else{
            String click_pay = SPUtils.getParam("click_pay_name", "").toString();
            if(click_pay.contains("畅学")){
                startActivity(new Intent(this, SussesActivity.class));

            }
        }


    }
    /**
     * Wraps the method and order id in a GetIdList action. The result comes back through the
     * observer set up in init.
     */
    private void pay(String orderId, int priceType) {
        PayUiAction.GetIdList getIdList = new PayUiAction.GetIdList(priceType, orderId);
        payViewModel.handleAction(getIdList);

    }


    /**
     * Fills a WeChat PayReq from the server's payment params. The app id registered with the API
     * and the one in the request are the same string.
     */
    private void startWechatPay(ParamsBean data) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        PayReq request = new PayReq();
        request.appId = "WECHAT_APP_ID_PLACEHOLDER";
        request.partnerId = data.getPartnerId();
        request.prepayId = data.getPrepayId();
        request.packageValue = data.getPackageX();
        request.nonceStr = data.getNonceStr();
        request.timeStamp = data.getTimeStamp();
        request.sign = data.getSign();
        api.sendReq(request);

    }

    /**
     * One page per title entry. Each createFragment call builds a new instance and records it in
     * the array.
     */
    private class MYFragmentStateAdapter extends FragmentStateAdapter {
        /**
         * Sized from title when the adapter is built. getItemCount returns this length, so the
         * page count stays fixed even if title changes later.
         */
        Fragment[] fragments;
        String json;
        public MYFragmentStateAdapter(@NonNull CourseDetailActivity fragmentActivity, String result) {
            super(fragmentActivity);
            this.json=result;

            fragments =new Fragment[title.size()];
        }

        @Override
        public int getItemCount() {
            return fragments.length;
        }


        @NonNull
        @Override
        public Fragment createFragment(int position) {
                // Page 0 is PicFragment, given goodId and the full response JSON. Page p ≥ 1 uses
                // tabs[p - 1]; for example, page 2 gets tabs.get(1) and title.get(2).
                if (position == 0) {

                    Fragment fragment = PicFragment.newInstance(goodId, json);
                    fragments[position] = fragment;
                }else{

                    Fragment fragment = CourseTitleFragment.newInstance(tabs.get(position -1).getGoodsId(),userFlag,courseIndex);
                    fragments[position] = fragment;
                    // The custom tab view is set when a page's fragment is created, so only tabs
                    // whose pages have been created get it. Its trial label is visible only while
                    // userFlag is 0.
                    if(stFlag==1){
                        mTabLayout.getTabAt(position).setCustomView(R.layout.shi_ting);
                        TextView viewById = mTabLayout.getTabAt(position).getCustomView().findViewById(R.id.tv_tab_title);
                        TextView viewById_ting = mTabLayout.getTabAt(position).getCustomView().findViewById(R.id.tv_ting);
                        viewById.setText(title.get(position));

                        if(userFlag==0){
                            viewById_ting.setVisibility(View.VISIBLE);
                        }else{
                            viewById_ting.setVisibility(View.GONE);
                        }
                    }
                }
            return fragments[position];
        }
    }


}
