/*
 * Builds the "about" menu screen with links to the about page, settings, the user agreement and
 * the privacy policy web page, plus a logout button that confirms in a dialog. A repeated tap on
 * the app icon opens a hidden environment picker. The choice is saved under "choose_env", and for
 * custom hosts the address goes in "choose_env_url". After saving, the app relaunches itself and
 * kills its process. Logout posts to the server first and clears the stored session keys only if
 * that call succeeds.
 */
package com.norbedex.english.ui.activity.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbedex.english.R;
import com.norbedex.english.event.ShutEvent;
import com.norbedex.english.ui.activity.MainWebActivity;
import com.norbedex.english.ui.base.BaseActivity;
import com.norbedex.english.ui.mine.LoginActivity;
import com.norbedex.english.ui.view.MultiClickListener;
import com.norbedex.english.utils.APKVersionCodeUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.StatusBarUtil;
import com.norbedex.english.utils.StringUtil;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.net.Url;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ShowAboutActivity extends BaseActivity {

    private RelativeLayout rl_about;
    private TextView tv_quit;
    private RelativeLayout ll_yonghu;
    private RelativeLayout ll_yinsi;
    private RelativeLayout ll_shezhi;
    private LinearLayout iv_back;
    private ImageView iv_icon;
    private TextView tv_env;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_about);
        rl_about=findViewById(R.id.rl_about);
        ll_yonghu=findViewById(R.id.ll_yonghu);
        ll_yinsi=findViewById(R.id.ll_yinsi);
        ll_shezhi=findViewById(R.id.ll_shezhi);
        tv_quit=findViewById(R.id.tv_quit);
        tv_env=findViewById(R.id.tv_env);
        iv_back=findViewById(R.id.iv_back);
        iv_icon=findViewById(R.id.iv_icon);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ShowAboutActivity.this,AboutActivity.class);
                intent.putExtra("","");
                startActivity(intent);
            }
        });
        ll_shezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShowAboutActivity.this,YinSiActivity.class));
            }
        });
        ll_yonghu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ShowAboutActivity.this,AgreementActivity.class);
                intent.putExtra("title","用户注册协议");
                startActivity(intent);
            }
        });
        ll_yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ShowAboutActivity.this, MainWebActivity.class);
                intent.putExtra("location","https://qqxue.com.cn/privacy-agreement.html");
                startActivity(intent);
            }
        });
        tv_quit.setOnClickListener(view -> showDialog());

		// "choose_env" holds 0 for production, which hides the label, 1 for dev, 2 for a custom
		// host for everything and -1 for a custom H5 host. Other values show the label with its
		// layout text unchanged.
		int choose_env = (Integer) Objects.requireNonNull(SPUtils.getParam("choose_env", 0));
		tv_env.setVisibility(choose_env == 0 ? View.GONE : View.VISIBLE);
		switch (choose_env) {
			case 1:
				tv_env.setText("\t(Dev)");
				break;
			case 2:
				tv_env.setText("\t(CUSTOM_ALL)");
				break;
			case 3:
				tv_env.setText("\t(CUSTOM_H5)");
				break;
			case -1:
				tv_env.setText("\t(H5)");
				break;
			default:
				break;
		}

		// The environment picker opens through onClickValid of MultiClickListener, not through a
		// plain single click.
		iv_icon.setOnClickListener(new MultiClickListener() {
            @Override
            public void onClickValid(View v) {
                showEnvDialog();
            }
        });
    }

	/**
	 * Lists the four environments with the stored one checked. A stored -1 (custom H5) matches no
	 * index, so nothing starts checked.
	 */
	private void showEnvDialog() {
		final String[] items = new String[]{"正式环境", "开发环境 - DEV", "自定义环境 - ALL", "自定义环境 - H5"};
		int choose_env = (Integer) Objects.requireNonNull(SPUtils.getParam("choose_env", 0));
		AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog);
		builder.setSingleChoiceItems(items, choose_env, (dialogInterface, i) -> {
			// The two custom choices first ask for a host, and showCustomHostDialog saves the
			// value. The production and dev choices are saved right away.
			if (i == 2) {
				dialogInterface.dismiss();
				showCustomHostDialog(false);
			} else if (i == 3) {
				dialogInterface.dismiss();
				showCustomHostDialog(true);
			} else {
				tv_env.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
				// Only indexes 0 and 1 reach this branch, so the text is always "(Dev)". For
				// production the label is hidden anyway.
				tv_env.setText(i != 2 ? "\t(Dev)" : "\t(CUSTOM_ALL)");
				ToastUtils.showToast(items[i]);
				SPUtils.setParam("choose_env", i);
				// Saves before restarting, because the process is killed and only what is stored
				// survives.
				restart();
			}
        });
		builder.create();
        builder.show();
    }

	/**
	 * isH5 decides the mode that is stored, -1 for H5 only or 2 for all requests; both modes use
	 * the same "choose_env_url" key.
	 */
	private void showCustomHostDialog(boolean isH5) {
		View dialogView = LayoutInflater.from(this).inflate(R.layout.host_custom_dialog, null, false);
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setView(dialogView);
		AlertDialog alertDialog = dialogBuilder.create();
		alertDialog.show();
		EditText et_host = dialogView.findViewById(R.id.et_host);
		TextView tv_confirm = dialogView.findViewById(R.id.tv_confirm);
		TextView tv_cancel = dialogView.findViewById(R.id.tv_cancel);
		// Prefills the last saved host, or the built-in default if none was saved.
		et_host.setText(SPUtils.getParam("choose_env_url", "http://192.168.0.1:8888/").toString());
		tv_confirm.setOnClickListener(new MultiClickListener(1, 1500L) {
			@Override
			public void onClickValid(View v) {
				String host = et_host.getText().toString().trim();
				// An entry that isIPLegal rejects saves nothing and leaves the dialog open for
				// another try.
				if (!StringUtil.INSTANCE.isIPLegal(host)) {
					ToastUtils.showToast("请输入正确的 ip 格式");
					return;
				}
				if (isH5) {
					SPUtils.setParam("choose_env", -1);
					SPUtils.setParam("choose_env_url", host);
				} else {
					SPUtils.setParam("choose_env", 2);
					SPUtils.setParam("choose_env_url", host);
				}
				restart();
			}
		});
		tv_cancel.setOnClickListener(v -> alertDialog.dismiss());
	}

	/**
	 * Starts the launcher activity and then kills this process, so the app comes back in a fresh
	 * process that reads the newly stored environment.
	 */
	private void restart() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Asks for confirmation before logging out. Cancel only closes the dialog, and confirm starts
     * the logout request and closes it.
     */
    private void showDialog() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.out_dialog, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(this,R.style.MyDialog)
                .setView(inflate)
                .create();
        TextView tv_cancel=inflate.findViewById(R.id.tv_cancel);
        TextView tv_confirm=inflate.findViewById(R.id.tv_confirm);
        TextView tv=inflate.findViewById(R.id.tv);
        tv.setText(Html.fromHtml("确定退出登录吗？"));
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outLogin();
                dialog.dismiss();
            }
        });
        dialog.show();


    }
    //退出登录
    private void outLogin() {
        String token = SPUtils.getParam(this, "token", "").toString();
		String userID = SPUtils.getParam(this, "userId", "").toString();
		Log.e("token", "V " + APKVersionCodeUtils.getVerName(this));
		Map<String, String> param = new HashMap<>();
        String jsonStr = new Gson().toJson(param);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        HttpHeaders headers = new HttpHeaders();

        headers.put("platform", "android");
        headers.put("token", token);
		headers.put("userId", userID);
		headers.put("version", APKVersionCodeUtils.getVerName(this));
		PostRequest request =
                OkGo.post(Url.QQXUEAPI + "user/logout")
                        .tag(this)
                        .requestBody(requestBody)
                        .headers(headers);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                startActivity(new Intent(ShowAboutActivity.this,LoginActivity.class));
                SPUtils.setParam(ShowAboutActivity.this,"token","");
                SPUtils.setParam(ShowAboutActivity.this,"userId","");
                SPUtils.setParam(ShowAboutActivity.this,"nickName","");
				SPUtils.setParam(ShowAboutActivity.this,"user","");
				SPUtils.setParam(ShowAboutActivity.this,"chooseBook","");
				SPUtils.setParam(ShowAboutActivity.this,"voiceType","");
				// Sticky, so a ShutEvent subscriber that registers later still receives it.
				EventBus.getDefault().postSticky(new ShutEvent());
                finish();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.showToast("退出登录失败，请稍后重试");
            }
        });
    }

    @Override
    protected void init() {
        StatusBarUtil.darkMode(this,true);
    }
}
