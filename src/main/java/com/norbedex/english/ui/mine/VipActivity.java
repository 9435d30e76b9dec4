/*
 * The screen runs in the order its data-binding base gives: initView wires the clicks, init
 * creates both view models and observes them, and initData asks for the detail of goods 9. The
 * detail answer fills the card and stores orderId, which the pay button needs; until that answer
 * arrives, tapping pay does nothing. The pay answer is routed by payType either to a WeChat PayReq
 * or to an Alipay PayTask on a worker thread.
 */
package com.norbedex.english.ui.mine;

import android.content.Intent;
import android.os.Message;
import android.util.Log;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alipay.sdk.app.PayTask;
import com.norbedex.english.R;
import com.norbedex.english.bean.ParamsBean;
import com.norbedex.english.databinding.ActivityVipBinding;
import com.norbedex.english.ui.activity.mine.DuiHuanActivity;
import com.norbedex.english.ui.adapter.VipPicAdapter;
import com.norbedex.english.ui.base.data.BaseActivity;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.Utils;
import com.norbedex.english.utils.ZfbPayUtils;
import com.norbedex.english.viewmodel.PayUiAction;
import com.norbedex.english.viewmodel.PayViewModel;
import com.norbedex.english.viewmodel.VipUiAction;
import com.norbedex.english.viewmodel.VipViewModel;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * The membership (畅学卡) screen: its goods detail (goods/get_detail_type, then goods/get_detail_v2
 * or ai/ai_detail), WeChat or Alipay, the recharge agreement that must be ticked, and the way to
 * a redeem code. Paying asks goods/pay for the order of the goods and hands the answer to the
 * chosen SDK; the user becomes VIP only when the server says so.
 */
public class VipActivity extends BaseActivity {
    /** The membership goods; no caller passes one, the server lists it as changXueInfo. */
    private static final int CHANG_XUE_GOODS_ID = 9;

    ActivityVipBinding binding;
    VipViewModel vipViewModel;
    PayViewModel payViewModel;
    String sourceVip;
    String vipGoodsGroup;
    /**
     * Comes only from the goods detail answer; null or empty keeps the pay button silent.
     */
    private String orderId;
    /** 1 WeChat, 4 Alipay, as goods/pay takes it. */
    private int payType = 1;

    @Override
    protected int initLayout() {
        return R.layout.activity_vip;
    }

    @Override
    protected void initView(ViewDataBinding contentView) {
        binding = (ActivityVipBinding) contentView;
        // Optional extra; when it is absent, tvTypeVip keeps the text from the layout.
        sourceVip = getIntent().getStringExtra("sourceVip");
        vipGoodsGroup = getIntent().getStringExtra("vipGoodsGroup");
        if (sourceVip != null) {
            binding.tvTypeVip.setText(sourceVip);
        }
        binding.ivBack.setOnClickListener(v -> finish());
        // The pay rows only change payType, and the pay observer reads it when the answer arrives.
        // A switch made after tapping pay but before the answer therefore changes which SDK gets
        // that answer.
        binding.rlWxPay.setOnClickListener(v -> payType = 1);
        binding.rlZfbPay.setOnClickListener(v -> payType = 4);
        binding.tvEnrollAgreement.setOnClickListener(v -> {
            Intent intent = new Intent(this, ChongZhiActivity.class);
            intent.putExtra("title", getString(R.string.vip_agreement_title));
            startActivity(intent);
        });
        binding.tvDuiVip.setOnClickListener(v -> startActivity(new Intent(this, DuiHuanActivity.class)));
        binding.tvKaiVip.setOnClickListener(v -> {
            // The agreement check comes first, so an unticked box shows its toast even before the
            // detail has loaded.
            if (!binding.ftCb.isChecked()) {
                ToastUtils.showToast(this, getString(R.string.vip_agree_first));
                return;
            }
            if (orderId == null || orderId.isEmpty()) {
                return;
            }
            // payViewModel is only set later, in init, but a click cannot arrive before onCreate
            // has finished.
            payViewModel.handleAction(new PayUiAction.GetIdList(payType, orderId));
        });
    }

    @Override
    protected void init() {
        ZfbPayUtils mPayUtils = new ZfbPayUtils();
        // Both view models are scoped to this activity, and the observers below run only while it
        // is at least started.
        vipViewModel = ViewModelProviders.of(this).get(VipViewModel.class);
        payViewModel = ViewModelProviders.of(this).get(PayViewModel.class);

        vipViewModel.getUiState().getData().observe(this, vipCourse -> {
            if (vipCourse == null) {
                return;
            }
            // Each new detail answer replaces orderId, so pay always uses the latest one.
            orderId = vipCourse.getOrderId();
            binding.tvName.setText(vipCourse.getGoodsName());
            binding.tvVip.setText("￥" + vipCourse.getCxPrice());
            binding.tvTiShi.setText(vipCourse.getRemark());
            if (vipCourse.getGoodsDetail() != null) {
                binding.rlList.setLayoutManager(new LinearLayoutManager(this));
                binding.rlList.setAdapter(new VipPicAdapter(this, vipCourse.getGoodsDetail(), "2"));
            }
        });

        payViewModel.getPayUiState().getPayBean().observe(this, payBean -> {
            // This is stored before either SDK check, so it is kept even when no payment is
            // started.
            SPUtils.setParam(this, "course", "1");
            if (payType == 1) {
                // If the check fails, the answer is dropped and nothing is sent.
                if (Utils.isWx(this)) {
                    startWechatPay(payBean.getData().getParams());
                }
            } else if (payType == 4) {
                if (Utils.isZfb(this)) {
                    // payV2 blocks until the Alipay flow ends, so it runs on its own thread.
                    new Thread(() -> {
                        PayTask payTask = new PayTask(VipActivity.this);
                        Map<String, String> result = payTask.payV2(payBean.getData().getParams().getAliPay(), true);
                        Log.i("msp", result.toString());
                        // The result map goes to ZfbPayUtils' handler as message 1; this thread
                        // does nothing more with it.
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        mPayUtils.mHandler.sendMessage(msg);
                    }).start();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Always the same goods id, with an empty second argument.
        vipViewModel.handleAction(new VipUiAction.GetDetailVip(CHANG_XUE_GOODS_ID, ""));
    }

    private void startWechatPay(ParamsBean data) {
        // The API is created without an app id and registered right after; request.appId below
        // must be the same id.
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        PayReq request = new PayReq();
        request.appId = "WECHAT_APP_ID_PLACEHOLDER";
        // Every field is copied unchanged from the server's params.
        request.partnerId = data.getPartnerId();
        request.prepayId = data.getPrepayId();
        request.packageValue = data.getPackageX();
        request.nonceStr = data.getNonceStr();
        request.timeStamp = data.getTimeStamp();
        request.sign = data.getSign();
        api.sendReq(request);
    }
}
