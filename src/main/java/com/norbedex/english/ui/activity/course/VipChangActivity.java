/*
 * Shows a purchasable goods item and starts a WeChat payment for it. init() reads the goods name,
 * picture and id from the launching Intent, and onCreate then binds the views and posts a signed
 * goodsId to goods/get_detail. A 200 reply fills the price labels and description, puts the first
 * detail image in the header and lists the remaining images in a fixed-height list. pay() reuses
 * the headers built by that first request, and on success hands the server's payment parameters to
 * startWechatPay(), which builds and sends the WeChat PayReq.
 */
package com.norbedex.english.ui.activity.course;

import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norbedex.english.R;
import com.norbedex.english.bean.CourseDetailBean;
import com.norbedex.english.bean.ParamsBean;
import com.norbedex.english.bean.PayBean;
import com.norbedex.english.ui.adapter.LessonDetailAdapter;
import com.norbedex.english.ui.base.BaseActivity;
import com.norbedex.english.ui.view.DensityUtils;
import com.norbedex.english.utils.APKVersionCodeUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.StatusBarUtil;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.Utils;
import com.norbedex.english.utils.net.SignUtils;
import com.norbedex.english.utils.net.Url;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

public class VipChangActivity extends BaseActivity {

    private TextView tv_originalPrice;
    private TextView tv_price_1;
    private ImageView iv_bg,iv_back_1;
    private TextView tv_num_1;
    private TextView tv_price_2;
    private TextView tv_title,tv_price,tv_num,tv_huodong,tv_buy;
    private RelativeLayout rl_buy;
    private RecyclerView rl_list;
    /**
     * Filled from the Intent in init() and from shared preferences in initData(); goodsName must
     * be set before initView() runs because the title is copied from it there.
     */
    String goodsName,token,userId,goodsPic;
    /**
     * Built once in initData() and reused by pay(), so pay() sends the same platform, token,
     * userId and version headers as the detail request.
     */
    HttpHeaders headers;
    /**
     * Falls back to 0 when the Intent carries no "goodId" extra, and that 0 is then sent and
     * signed as the goodsId.
     */
    int goodId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_chang);
        initView();
        initData();
    }

    private void initView() {
        tv_originalPrice=(TextView) findViewById(R.id.tv_originalPrice);
        tv_price_1=(TextView) findViewById(R.id.tv_price_1);
        iv_bg=(ImageView) findViewById(R.id.iv_bg);
        tv_num_1=(TextView) findViewById(R.id.tv_num_1);
        tv_price_2=(TextView) findViewById(R.id.tv_price_2);
        rl_buy=(RelativeLayout) findViewById(R.id.rl_buy);
        iv_back_1=(ImageView) findViewById(R.id.iv_back_1);
        rl_list=(RecyclerView) findViewById(R.id.rl_list);
        tv_price=(TextView) findViewById(R.id.tv_price);
        tv_buy=(TextView) findViewById(R.id.tv_buy);
        tv_huodong=(TextView) findViewById(R.id.tv_huodong);
        tv_num=(TextView) findViewById(R.id.tv_num);
        tv_title=findViewById(R.id.tv_title);
        // The title text is copied once here; later changes to goodsName do not update the label.
        tv_title.setText(goodsName);

        iv_back_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initData() {
        // Missing preferences come back as "", so an unsigned-in user sends empty token and userId
        // headers rather than none.
        token = SPUtils.getParam(VipChangActivity.this, "token", "").toString();
        userId = SPUtils.getParam(VipChangActivity.this, "userId", "").toString();
        Log.e("token","V "+APKVersionCodeUtils.getVerName(this));
        Map<String, Object> map = new HashMap<>();
        map.put("goodsId", goodId);
        // The signature covers only goodsId; the same key and value are then copied into map1 with
        // the lowercased sign added, so the server can recompute it from the body.
        String sign = SignUtils.sortLetterAndSign(map).toLowerCase(Locale.ROOT);
        Map<String, Object> map1 = new HashMap<>();
        map1.put("goodsId", goodId);
        map1.put("sign", sign);

        headers = new HttpHeaders();
        headers.put("platform", "android");
        headers.put("token", token);
        headers.put("userId", userId);
        headers.put("version", APKVersionCodeUtils.getVerName(this));
        String join = new Gson().toJson(map1);

        // The JSON is sent as the raw request body rather than as form fields, for example
        // {"goodsId":12,"sign":"..."}.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), join);
        Log.e("wx-reg-login", join);

        OkGo.<String>post(Url.QQXUEAPI + "goods/get_detail").tag(this).headers(headers)
                .requestBody(body).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.e("VipChangActivity", s);
                CourseDetailBean bean = new Gson().fromJson(s, CourseDetailBean.class);
                // Only code 200 touches the views; any other code leaves the layout as inflated,
                // and only 405 gets its own expired-login toast below.
                if (bean.getCode() == 200) {
                    //原价
                    tv_originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    // The (int) cast truncates instead of rounding, so an original price of 99.9
                    // shows as "￥99".
                    tv_originalPrice.setText("￥" + (int)bean.getData().getOriginalPrice());
                    //折扣价
                    tv_price.setText("￥" + (int)bean.getData().getPrice());
                    tv_num.setText(bean.getData().getRemark());
                    tv_num_1.setText(bean.getData().getRemark());
                    //商品介绍
                    tv_huodong.setText(bean.getData().getGoodsIntro());
                    //商品详情
                    Glide.with(VipChangActivity.this).load(bean.getData().getGoodsDetail().get(0)).into(iv_bg);

                    // Vertical scrolling is turned off so the list never scrolls by itself;
                    // together with the explicit height set below, every row is laid out and the
                    // surrounding layout does the scrolling.
                    LinearLayoutManager rvMessageManager = new LinearLayoutManager(VipChangActivity.this,
                            LinearLayoutManager.VERTICAL, false){
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };

                    rl_list.setHasFixedSize(true);
                    rl_list.setNestedScrollingEnabled(false);
                    rvMessageManager.setOrientation(OrientationHelper.VERTICAL);
                    rl_list.setLayoutManager(rvMessageManager);
                    List<String> list = bean.getData().getGoodsDetail();
                    // remove(0) changes the list held by the parsed bean in place; the adapter
                    // receives the shortened list.
                    list.remove(0);
                    // Each remaining image is given 535dp, so three detail images leave two rows
                    // and a height of 1070dp, converted to pixels for the current screen density.
                    rl_list.getLayoutParams().height= DensityUtils.dp2px(VipChangActivity.this,535*list.size());
                    LessonDetailAdapter lessonDetailAdapter = new LessonDetailAdapter(VipChangActivity.this, list);
                    rl_list.setAdapter(lessonDetailAdapter);

                    // The bottom bar repeats the same two prices as the top, with the original
                    // price struck through in the same way.
                    tv_price_2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    tv_price_2.setText("￥" + (int)bean.getData().getOriginalPrice());
                    tv_price_1.setText("￥" + (int)bean.getData().getPrice());
                    //购买
                    rl_buy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });


                    tv_buy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }
                if (bean.getCode() == 405) {
                    ToastUtils.showToast(VipChangActivity.this, "登录凭证失效");
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Network or parse failures show the exception's own message as the toast text.
                ToastUtils.showToast(VipChangActivity.this, e.getMessage());
            }
        });

    }


    @Override
    protected void init() {
        // Copies the launch extras into fields; initView() reads goodsName and initData() reads
        // goodId, so these values must already be set when onCreate runs those two methods.
        goodsName = getIntent().getStringExtra("goodsName");
        goodsPic = getIntent().getStringExtra("goodsPic");
        goodId=getIntent().getIntExtra("goodId",0);
        StatusBarUtil.darkMode(this, false);
    }
    /**
     * Asks the server to create the payment for an existing order; the reply carries the WeChat
     * payment parameters.
     */
    private void pay(String orderId) {

        // As in initData(), the signature is computed over the business fields alone, and the body
        // repeats them with the lowercased sign added.
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("priceType", 1);
        String sign = SignUtils.sortLetterAndSign(map).toLowerCase(Locale.ROOT);

        Map<String, Object> map1 = new HashMap<>();

        map1.put("orderId", orderId);
        map1.put("priceType", 1);

        map1.put("sign", sign);
        String join = new Gson().toJson(map1);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), join);
        Log.e("wx-reg-login", join);

        // Relies on the headers field that initData() sets, so it must run after the detail
        // request has been built.
        OkGo.<String>post(Url.QQXUEAPI + "goods/pay").tag(this).headers(headers)
                .requestBody(body).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Log.e("VipActivity", s);
                PayBean bean = new Gson().fromJson(s, PayBean.class);
                if (bean.getCode() == 200) {
                    // The WeChat request is sent only when Utils.isWx reports true for this
                    // context; otherwise a 200 reply produces no visible result.
                    if (Utils.isWx(VipChangActivity.this)) {
                        startWechatPay(bean.getData().getParams());
                    }
                }
                if (bean.getCode() == 405) {
                    ToastUtils.showToast(VipChangActivity.this, "登录凭证失效");
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);

            }
        });
    }

    private void startWechatPay(ParamsBean payOrder) {

        // The "course" preference is set to "1" before the payment request is sent, so the flag is
        // already stored when WeChat returns control to the app.
        SPUtils.setParam(VipChangActivity.this, "course", "1");

        // The API object is created and registered with the app id before sendReq, and the same id
        // is placed in the request.
        IWXAPI api = WXAPIFactory.createWXAPI(VipChangActivity.this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        // Every remaining field is copied unchanged from the server's ParamsBean, because WeChat
        // checks these values against the server-computed sign.
        req.partnerId = payOrder.getPartnerId();
        req.prepayId = payOrder.getPrepayId();
        req.packageValue = payOrder.getPackageX();
        req.nonceStr = payOrder.getNonceStr();
        req.timeStamp = payOrder.getTimeStamp();
        req.sign = payOrder.getSign();
        api.sendReq(req);
    }

}
