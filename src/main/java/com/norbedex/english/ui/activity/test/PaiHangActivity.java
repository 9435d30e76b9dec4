/*
 * Shows a ranking board for one course: the top three entries in fixed podium views, the remaining
 * entries in a RecyclerView, and the user's own rank, score and avatar in a header. The data is
 * either ranking JSON passed in the launching Intent or, when none was passed, the response to a
 * signed POST to rank/get-rankList; both paths end in show(), which may first splice the user's
 * own entry into the list. show() fills the podium through show1, show2 and show3 and hands the
 * list to showList, which drops those three entries before building the adapter. A podium PK
 * button or a list row serializes its entry and opens PkActivity with it and the user's own data.
 * The Intent fields are read in init(), and onCreate and initData depend on them; any PaiEvent
 * posted on EventBus closes the screen.
 */
package com.norbedex.english.ui.activity.test;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.norbedex.english.R;
import com.norbedex.english.bean.PanHangBean;
import com.norbedex.english.event.PaiEvent;
import com.norbedex.english.ui.adapter.paihang.PaiHangAdapter;
import com.norbedex.english.ui.base.BaseActivity;
import com.norbedex.english.ui.view.DensityUtils;
import com.norbedex.english.ui.view.HeadView;
import com.norbedex.english.utils.APKVersionCodeUtils;
import com.norbedex.english.utils.DeviceUtil;
import com.norbedex.english.utils.NetUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.StringUtil;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.net.SignUtils;
import com.norbedex.english.utils.net.Url;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 排行榜
 */
public class PaiHangActivity extends BaseActivity {


    /**
     * JSON of the entry chosen as PK opponent; show1 to show3 and every click handler overwrite it
     * just before pkShow reads it, so its value only matters at that moment.
     */
    private String selfPk;
    /**
     * The user's own entry from the server response, or null when the response has none; its
     * ranking string decides which podium PK buttons hide and is passed to the adapter.
     */
    PanHangBean.DataBean.SelfBean self ;
    PaiHangAdapter adapter ;
    TextView tv_sub_title,tv_fen_zji,tv_name,tv_num;
    ImageView iv_head_0,iv_back_1;
    LinearLayout iv_back;
    RelativeLayout rl_null;
    RelativeLayout rl_have ;
    RecyclerView rl_list ;
    /**
     * Only selfs gets the empty-string initializer; it stays empty when the response carries no
     * own entry, and pkShow then forwards an empty string.
     */
    String courseIndex,courseType,userId,selfs = "";
    //排行榜数据
    String pk_list;
    /**
     * JSON of the user's own ListBean from the Intent; it is parsed only when pk_list was
     * supplied, and if it parses to null show() is never called.
     */
    String self_list;
    ImageView iv_head_1,iv_head_2,iv_head_3;
    TextView tv_name_1,tv_name_2,tv_name_3,tv_shou_1,tv_shou_2,tv_shou_3,tv_pk_1,tv_pk_2,tv_pk_3,
            tv_fen_1,tv_fen_2,tv_fen_3;
    /**
     * Parsed from self_list; it is inserted into the list when compareResult is 1, and its score
     * fills the header when the response has no self entry.
     */
    PanHangBean.DataBean.ListBean selfHangBean;
    /**
     * From the Intent with default 0; only the value 1 makes show() splice selfHangBean into the
     * list.
     */
    int compareResult;
    String title;
    /**
     * The list after showList removed the podium entries, kept so onConfigurationChanged can
     * rebuild the adapter with the same rows.
     */
    List<PanHangBean.DataBean.ListBean> listIpad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before initData because show() writes into them, and courseIndex,
        // courseType, pk_list and title must already have been set by init().
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pai_hang);
        tv_sub_title = findViewById(R.id.tv_sub_title);
        tv_fen_zji = findViewById(R.id.tv_fen_zji);
        tv_name = findViewById(R.id.tv_name);
        tv_num = findViewById(R.id.tv_num);
        iv_head_0 = findViewById(R.id.iv_head_0);
        iv_back_1 = findViewById(R.id.iv_back_1);
        iv_back = findViewById(R.id.iv_back);
        rl_null = findViewById(R.id.rl_null);
        rl_have = findViewById(R.id.rl_have);
        rl_list = findViewById(R.id.rl_list);
        iv_head_1 = findViewById(R.id.iv_head_1);
        iv_head_2 = findViewById(R.id.iv_head_2);
        iv_head_3 = findViewById(R.id.iv_head_3);
        tv_name_1 = findViewById(R.id.tv_name_1);
        tv_name_2 = findViewById(R.id.tv_name_2);
        tv_name_3 = findViewById(R.id.tv_name_3);
        tv_shou_1 = findViewById(R.id.tv_shou_1);
        tv_shou_2 = findViewById(R.id.tv_shou_2);
        tv_shou_3 = findViewById(R.id.tv_shou_3);
        tv_pk_1 = findViewById(R.id.tv_pk_1);
        tv_pk_2 = findViewById(R.id.tv_pk_2);
        tv_pk_3 = findViewById(R.id.tv_pk_3);
        tv_fen_1 = findViewById(R.id.tv_fen_1);
        tv_fen_2 = findViewById(R.id.tv_fen_2);
        tv_fen_3 = findViewById(R.id.tv_fen_3);
        // The userId field is read before initData so show() can use it as the fallback avatar
        // key; the local userId inside initData only shadows it within that block.
        userId = SPUtils.getParam(this,"userId","").toString();
        if(!isFinishing()){
            initData();
        }
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_back_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The subtitle joins the chosen book, a prefix and the title, and title falls back to
        // courseIndex. A title containing 真题演练 has that marker moved into the prefix: title
        // "真题演练3" gives prefix "真题演练 " and title "3", so the text ends in "真题演练  3", with the
        // prefix's trailing space plus the format's separator.
        String courseTitle = "Lesson ";
        String chooseBook = StringUtil.INSTANCE.getChooseBook();
        if(ObjectUtils.isEmpty(title))title = courseIndex;
        if(title.contains("真题演练")){
            title = title.replace("真题演练","");
            courseTitle = "真题演练 ";
        }
        tv_sub_title.setText(String.format("%s %s %s", chooseBook, courseTitle, title));
    }

    /**
     * Picks the data source: with no pk_list from the Intent it requests the board from the
     * server, otherwise it renders the passed JSON once self_list parses.
     */
    private void initData() {
        if(pk_list == null||pk_list.equals("")){
            String token = SPUtils.getParam(this,"token","").toString();
            String userId = SPUtils.getParam(this,"userId","").toString();
            String chooseBook = SPUtils.getParam(this,"chooseBook","").toString();
            Log.e("token","V " + APKVersionCodeUtils.getVerName(this));
            HashMap<String, Object> params = new HashMap<>();
            params.put("courseIndex",courseIndex);
            params.put("courseType", courseType);
            params.put("ofBook",chooseBook);
            // The signature covers only the three parameters; the map that is sent repeats them
            // and adds the lowercase sign, so a parameter added to one map must also be added to
            // the other.
            String sign = SignUtils.sortLetterAndSign(params).toLowerCase(Locale.ROOT);
            HashMap<String, Object> signedParams = new HashMap<String, Object>();
            signedParams.put("courseIndex",courseIndex);
            signedParams.put("courseType", courseType);
            signedParams.put("ofBook",chooseBook);
            signedParams.put("sign", sign);
            String json = new Gson().toJson(signedParams);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
            Log.e("wx-reg-login", json);
            HttpHeaders headers = new HttpHeaders();
            headers.put("platform","android");
            headers.put("token",token);
            headers.put("userId",userId);
            headers.put("version", APKVersionCodeUtils.getVerName(this));
            // tag(this) ties the request to this activity so OkGo can cancel it by tag.
            OkGo. <String>post(Url.QQXUEAPI +"rank/get-rankList")
                    .tag(this)
                    .headers(headers)
                    .requestBody(body)
                    .execute(new StringCallback() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            Log.e("PaiHangActivity",s);
                            // The raw response is cached under pk_list in preferences before
                            // rendering, whatever code it carries.
                            SPUtils.setParam(PaiHangActivity.this,"pk_list",s);
                            // The callback can arrive after the user has left, so rendering is
                            // skipped while finishing; an exception thrown while rendering, such
                            // as Glide loading into a destroyed activity, is reported through
                            // NetUtils.crashInfo and does not crash the app.
                            if(!isFinishing()){
                                try {
                                    show(s);
                                } catch (Exception e) {
                                    NetUtils.crashInfo(PaiHangActivity.this,"图片加载但是页面销毁了",e);
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // Only the default StringCallback handling runs, so after a failed
                            // request the views keep their layout defaults.
                            super.onError(call, response, e);
                        }
                    });
        }else {
            // Gson returns null for null or empty JSON, so without self_list the preloaded board
            // is not rendered at all.
            selfHangBean = new Gson().fromJson(self_list, PanHangBean.DataBean.ListBean.class);
            if(selfHangBean!=null){
                try {
                    show(pk_list);
                } catch (Exception e) {
                    NetUtils.crashInfo(PaiHangActivity.this,"图片加载但是页面销毁了",e);
                }

            }
        }
    }
    @SuppressLint("SetTextI18n")
    private void show(String s) {
        // Only code 200 fills the screen; code 405 shows a login-expired toast, and any other code
        // leaves the views untouched.
        PanHangBean bean = new Gson().fromJson(s, PanHangBean.class);
        if (bean.getCode() == 200) {
            List<PanHangBean.DataBean.ListBean> list = bean.getData().getList();
            // When compareResult is 1, the user's own entry goes before the first entry with the
            // same ranking, and every ranking is then renumbered from 1. Example: rankings 1,2,3,4
            // with own ranking 3 put the own entry at index 2, giving 1,2,3 (own),4,5. If no
            // ranking matches, nothing is inserted but the renumbering still runs.
            if(selfHangBean!=null&&compareResult==1){
                for (int i = 0; i < list.size(); i++) {
                    if(list.get(i).getRanking() == selfHangBean.getRanking()){
                        list.add(i,selfHangBean);
                        break;
                    }
                }
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setRanking(i+1);
                }
            }
            // With a server self entry, a null ranking shows as 20+, and the avatar is the pic URL
            // or, when pic is empty, a head generated from the entry's userId, with the stored
            // userId's head as the error image.
            self = bean.getData().getSelf();
            if (self != null) {
                selfs = new Gson().toJson(self);
                if (self.getRanking() == null) {
                    tv_num.setText("20+");
                } else {
                    tv_num.setText(self.getRanking());
                }
                tv_name.setText(self.getNickname());
                tv_fen_zji.setText("正确率" + self.getScore() + "%");
                if (self.getPic().equals("")) {
                    Glide.with(this)
                            .load(HeadView.getHead(String.valueOf(self.getUserId())))
                            .error(HeadView.getHead(userId))
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(iv_head_0);
                } else {
                    Glide.with(this)
                            .load(self.getPic())
                            .error(HeadView.getHead(userId))
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(iv_head_0);
                }
            } else {
                // Without a server self entry, the header falls back to the stored pic and
                // nickName and to selfHangBean's score, and tv_num keeps its layout text.
                if (SPUtils.getParam(this, "pic", "").toString().equals("")) {
                    Glide.with(this)
                            .load(HeadView.getHead(userId))
                            .error(HeadView.getHead(userId))
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(iv_head_0);
                } else {
                    Glide.with(this)
                            .load(SPUtils.getParam(this, "pic", "").toString())
                            .error(HeadView.getHead(userId))
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(iv_head_0);
                }
                tv_name.setText(SPUtils.getParam(this, "nickName", "").toString());
                if(ObjectUtils.isNotEmpty(selfHangBean) && ObjectUtils.isNotEmpty(selfHangBean.getScore())){
                    tv_fen_zji.setText("正确率" + selfHangBean.getScore() + "%");
                }
            }
            // There are three podium slots before the list, so fewer than four entries get special
            // handling: an empty list shows rl_null, and one to three entries are padded with
            // blank ListBeans to ten, which leaves seven blank rows ranked 4 to 10 after showList.
            if (list.size() == 0) {
                rl_have.setVisibility(View.GONE);
                rl_null.setVisibility(View.VISIBLE);
            } else if (list.size() == 1) {
                // With one entry, slots 2 and 3 get no data: their name views become 56×14 dp bars
                // with a half-transparent white background (both share one LayoutParams object),
                // and their PK and score views are hidden. Nine blanks ranked 2 to 10 are
                // appended.
                show1(list.get(0));
                ViewGroup.LayoutParams layoutParams = tv_name_2.getLayoutParams();
                layoutParams.width = DensityUtils.dp2px(this, 56);
                layoutParams.height = DensityUtils.dp2px(this, 14);
                tv_name_2.setLayoutParams(layoutParams);
                tv_name_2.setBackgroundColor(Color.parseColor("#80ffffff"));
                tv_pk_2.setVisibility(View.GONE);
                tv_name_3.setLayoutParams(layoutParams);
                tv_name_3.setBackgroundColor(Color.parseColor("#80ffffff"));
                tv_fen_2.setVisibility(View.GONE);
                tv_fen_3.setVisibility(View.GONE);
                tv_pk_3.setVisibility(View.GONE);
                for (int i = 0; i < 9; i++) {
                    PanHangBean.DataBean.ListBean listBean = new PanHangBean.DataBean.ListBean();
                    listBean.setRanking(i + 2);
                    list.add(listBean);
                }
                showList(list);
            } else if (list.size() == 2) {
                // With two entries only slot 3 is empty; eight blanks ranked 3 to 10 bring the
                // list to ten.
                show1(list.get(0));
                show2(list.get(1));
                ViewGroup.LayoutParams layoutParams = tv_name_3.getLayoutParams();
                layoutParams.width = DensityUtils.dp2px(this, 56);
                layoutParams.height = DensityUtils.dp2px(this, 14);
                tv_name_3.setLayoutParams(layoutParams);
                tv_name_3.setBackgroundColor(Color.parseColor("#80ffffff"));
                tv_pk_3.setVisibility(View.GONE);
                tv_fen_3.setVisibility(View.GONE);
                for (int i = 0; i < 8; i++) {
                    PanHangBean.DataBean.ListBean listBean = new PanHangBean.DataBean.ListBean();
                    listBean.setRanking(i + 3);
                    list.add(listBean);
                }
                showList(list);
            } else if (list.size() == 3) {
                // With three entries the podium is full, and seven blanks ranked 4 to 10 bring the
                // list to ten.
                show1(list.get(0));
                show2(list.get(1));
                show3(list.get(2));
                for (int i = 0; i < 7; i++) {
                    PanHangBean.DataBean.ListBean listBean = new PanHangBean.DataBean.ListBean();
                    listBean.setRanking(i + 4);
                    list.add(listBean);
                }
                showList(list);
            } else {
                // With four or more entries the list is passed as it is, and showList drops the
                // podium three, so the rows start at rank 4.
                show1(list.get(0));
                show2(list.get(1));
                show3(list.get(2));
                showList(list);
            }
        }
        // This check is separate from the code 200 branch above.
        if (bean.getCode() == 405) {
            //登录失效
            ToastUtils.showToast(this, "登录凭证失效");
        }
    }

    /**
     * Precondition: the list holds at least three entries, which every caller ensures by padding
     * to ten or by having four or more. The first three are removed in place because the podium
     * shows them, and the rest is kept in listIpad. The adapter gets the user's ranking string, or
     * an empty string with no self entry, and a row click serializes that row into selfPk and
     * opens the PK screen.
     */
    private void showList(List<PanHangBean.DataBean.ListBean> list) {
        list.remove(0);
        list.remove(0);
        list.remove(0);
        listIpad = list;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        rl_list.setLayoutManager(layoutManager);
        adapter = new PaiHangAdapter(PaiHangActivity.this, list,self == null?"":self.getRanking());
        rl_list.setAdapter(adapter);
        adapter.setOnItemClickListener(position -> {
            selfPk = new Gson().toJson(list.get(position));
            pkShow();
        });
    }

    /**
     * Callers must set selfPk first; selfs is the user's own JSON, or empty when the response had
     * no self entry, and the title is the subtitle as it is currently shown.
     */
    private void pkShow() {
        Intent intent = new Intent(PaiHangActivity.this, PkActivity.class);
        intent.putExtra("selfPk",selfPk);
        intent.putExtra("selfs",selfs);
        intent.putExtra("courseType",courseType);
        intent.putExtra("title",tv_sub_title.getText());
        startActivity(intent);
    }

    /**
     * Fills podium slot 3 as show1 does slot 1, but its avatar error image comes from the entry's
     * own userId, and it never sets the PK button visible, so the button keeps the visibility
     * given by the layout or by show().
     */
    private void show3(PanHangBean.DataBean.ListBean listBean) {
        selfPk = new Gson().toJson(listBean);
        if (listBean.getPic().equals("")) {
            Glide.with(this)
                    .load(HeadView.getHead(String.valueOf(listBean.getUserId())))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(HeadView.getHead(String.valueOf(listBean.getUserId())))
                    .into(iv_head_3);
        } else {
            Glide.with(this)
                    .load(listBean.getPic())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(HeadView.getHead(String.valueOf(listBean.getUserId())))
                    .into(iv_head_3);
        }
        tv_name_3.setText(listBean.getNickname());
        tv_shou_3.setText("成功守擂" + listBean.getGuardCount() + "次");
        tv_fen_3.setText(listBean.getScore() + "%");
        //与自己同名时隐藏PK按钮
        if (listBean.getNickname().equals(SPUtils.getParam(this, "nickName", "").toString())) {
            tv_pk_3.setVisibility(View.GONE);
        }
        tv_pk_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selfPk = new Gson().toJson(listBean);
                pkShow();
            }
        });
        // The PK button hides when the user's own ranking is a number below this entry's: own
        // ranking "2" against entry ranking 3 hides it. A null or 20+ ranking skips the check, so
        // parseInt never sees 20+.
        if (self!=null&&self.getRanking()!=null&&!self.getRanking().equals("20+")&&Integer.parseInt(self.getRanking())<listBean.getRanking()) {
            tv_pk_3.setVisibility(View.GONE);
        }
    }

    /**
     * Same steps as show3 for podium slot 2; the one-entry branch of show() handles the case where
     * this slot has no entry.
     */
    private void show2(PanHangBean.DataBean.ListBean listBean) {
        selfPk = new Gson().toJson(listBean);
        if (listBean.getPic().equals("")) {
            Glide.with(this)
                    .load(HeadView.getHead(String.valueOf(listBean.getUserId())))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(HeadView.getHead(String.valueOf(listBean.getUserId())))
                    .into(iv_head_2);
        } else {
            Glide.with(this)
                    .load(listBean.getPic())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(HeadView.getHead(String.valueOf(listBean.getUserId())))
                    .into(iv_head_2);
        }
        tv_name_2.setText(listBean.getNickname());
        tv_shou_2.setText("成功守擂" + listBean.getGuardCount() + "次");
        tv_fen_2.setText(listBean.getScore() + "%");
        //与自己同名时隐藏PK按钮
        if (listBean.getNickname().equals(SPUtils.getParam(this, "nickName", "").toString())) {
            tv_pk_2.setVisibility(View.GONE);
        }
        tv_pk_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selfPk = new Gson().toJson(listBean);
                pkShow();
            }
        });
        if (self!=null&&self.getRanking()!=null&&!self.getRanking().equals("20+")&&Integer.parseInt(self.getRanking())<listBean.getRanking()) {
            tv_pk_2.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike show2 and show3, this resets the PK button to visible when the nicknames differ, and
     * its avatar error image uses the current user's head and not the entry's.
     */
    private void show1(PanHangBean.DataBean.ListBean listBean) {
        // Set here and overwritten by show2, show3 and every click; the handlers serialize their
        // own entry again, so this value is never what pkShow sends after a click.
        selfPk = new Gson().toJson(listBean);
        if (listBean.getPic().equals("")) {
            Glide.with(this)
                    .load(HeadView.getHead(String.valueOf(listBean.getUserId())))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(HeadView.getHead(userId))
                    .into(iv_head_1);
        } else {
            Glide.with(this)
                    .load(listBean.getPic())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(HeadView.getHead(userId))
                    .into(iv_head_1);
        }
        tv_name_1.setText(listBean.getNickname());
        tv_shou_1.setText("成功守擂" + listBean.getGuardCount() + "次");
        tv_fen_1.setText(listBean.getScore() + "%");
        //与自己同名时隐藏PK按钮
        if (listBean.getNickname().equals(SPUtils.getParam(this, "nickName", "").toString())) {
            tv_pk_1.setVisibility(View.GONE);
        } else {
            tv_pk_1.setVisibility(View.VISIBLE);
        }
        // Each listener keeps its own entry, so a button always opens the PK screen for its own
        // slot, whatever selfPk holds at that time.
        tv_pk_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selfPk = new Gson().toJson(listBean);
                pkShow();
            }
        });

        // This runs after the nickname check, so it can hide a button that check has just made
        // visible.
        if (self!=null&&self.getRanking()!=null&&!self.getRanking().equals("20+")&&Integer.parseInt(self.getRanking())<listBean.getRanking()) {
            //自己排名比这个人高的时候就隐藏
            tv_pk_1.setVisibility(View.GONE);
        }
    }

    @Override
    protected void init() {
        // Extras are read into fields that onCreate, initData and show use; courseIndex and
        // courseType also go into the signed request.
        courseIndex = getIntent().getStringExtra("courseIndex");
        courseType = getIntent().getStringExtra("courseType");
        pk_list = getIntent().getStringExtra("pk_list");
        self_list = getIntent().getStringExtra("self_list");
        compareResult = getIntent().getIntExtra("compareResult",0);
        title = getIntent().getStringExtra("title");
        // Registration here is matched by unregister in onDestroy, so the bus holds this activity
        // only while it lives.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Any PaiEvent closes this screen; MAIN delivery makes finish run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PaiEvent event) {
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // onConfigurationChanged is only called for changes the activity handles itself, so the
        // data is still in memory. On tablets a new adapter is built from listIpad, which is
        // already trimmed, so the rows are bound again without reloading. Before the first
        // showList both checks fail and nothing happens.
        if(DeviceUtil.isPad()){
            if(ObjectUtils.isNotEmpty(adapter)&&ObjectUtils.isNotEmpty(listIpad)){
                adapter = new PaiHangAdapter(PaiHangActivity.this, listIpad,self == null?"":self.getRanking());
                rl_list.setAdapter(adapter);
                adapter.setOnItemClickListener(position -> {
                    selfPk = new Gson().toJson(listIpad.get(position));
                    pkShow();
                });
            }
        }
    }
}
