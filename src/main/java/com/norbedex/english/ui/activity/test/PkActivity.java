/*
 * Shows a head-to-head result screen comparing the current user's entry with an opponent's entry,
 * both parsed from JSON strings taken from the intent. The JSON is read in init(). onCreate then
 * fills both avatars, names, times and scores, and starts a chain of animations. Two slide-ins run
 * first; the end of the iv_you slide-in reveals the data panel, scales iv_vs, then rotates
 * iv_vs_1. Tapping tv_pk posts sticky EventBus events chosen by courseType and closes the screen.
 * onDestroy cancels any animation that was created.
 */
package com.norbedex.english.ui.activity.test;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.norbedex.english.R;
import com.norbedex.english.bean.PanHangBean;
import com.norbedex.english.event.PaiEvent;
import com.norbedex.english.event.TabPcEvent;
import com.norbedex.english.event.TestsEvent;
import com.norbedex.english.ui.base.BaseActivity;
import com.norbedex.english.utils.DateUtil;
import com.norbedex.english.utils.SPUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

public class PkActivity extends BaseActivity {

    ImageView iv_back_1;
    ImageView iv_vs_1;
    TextView tv_pk;
    RelativeLayout rl_data;
    ImageView iv_head_1, iv_head_2;
    TextView tv_name_1, tv_name_2;
    TextView tv_fen_1;
    TextView tv_time_1;
    TextView tv_fen_2;
    TextView tv_time_2;
    ImageView iv_vs;
    ImageView iv_zuo, iv_you;
    Animation mAnimation, mAnimations;
    Animation translateAnimation, translateAnimations;
    TextView tv_sub_title;
    /**
     * JSON text for the opponent entry (selfPk) and the current user's entry (selfs); both are
     * assigned only from intent extras in init().
     */
    String selfPk, selfs = "";
    PanHangBean.DataBean.ListBean listBean;
    PanHangBean.DataBean.SelfBean selfBean;
    String title;
    /**
     * Chooses which sticky event tv_pk posts: "2" selects TestsEvent, any other value selects
     * TabPcEvent.
     */
    String courseType = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk);
        iv_back_1 = findViewById(R.id.iv_back_1);
        iv_vs_1 = findViewById(R.id.iv_vs_1);
        tv_pk = findViewById(R.id.tv_pk);
        rl_data = findViewById(R.id.rl_data);
        iv_head_1 = findViewById(R.id.iv_head_1);
        iv_head_2 = findViewById(R.id.iv_head_2);
        tv_name_1 = findViewById(R.id.tv_name_1);
        tv_name_2 = findViewById(R.id.tv_name_2);
        tv_fen_1 = findViewById(R.id.tv_fen_1);
        tv_time_1 = findViewById(R.id.tv_time_1);
        tv_fen_2 = findViewById(R.id.tv_fen_2);
        tv_time_2 = findViewById(R.id.tv_time_2);
        iv_vs = findViewById(R.id.iv_vs);
        iv_zuo = findViewById(R.id.iv_zuo);
        iv_you = findViewById(R.id.iv_you);
        tv_sub_title = findViewById(R.id.tv_sub_title);
        // The score panel and the second VS image stay hidden until the iv_you slide-in animation
        // ends.
        rl_data.setVisibility(View.GONE);
        iv_vs_1.setVisibility(View.GONE);
        iv_back_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Gson returns null for a null string, so a missing self entry leaves selfBean null and
        // sends control to the fallback branch below.
        listBean = new Gson().fromJson(selfPk, PanHangBean.DataBean.ListBean.class);
        selfBean = new Gson().fromJson(selfs, PanHangBean.DataBean.SelfBean.class);
        if (selfBean != null) {
            // An empty picture URL falls back to the bundled head1 image; both paths load through
            // Glide with a circle crop.
            if (selfBean.getPic().equals("")) {
                Glide.with(this).load(R.mipmap.head1).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_head_1);
            } else {
                Glide.with(this).load(selfBean.getPic()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_head_1);
            }
            if (selfBean.getNickname() != null) {
                tv_name_1.setText(selfBean.getNickname());
            }
            // DateUtil formats the seconds, and each colon in the result becomes an apostrophe,
            // with a label on a second line; the score is shown as a percentage with its own
            // label.
            tv_time_1.setText(DateUtil.getTimeStrBySecond(selfBean.getTakeTimeSecond()).replace(":", "'") + "\n用时");
            tv_fen_1.setText(selfBean.getScore() + "%\n正确率");
        } else {
            if (SPUtils.getParam(PkActivity.this, "pic", "").toString().equals("")) {
                Glide.with(this).load(R.mipmap.head1).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_head_1);
            } else {
                Glide.with(this).load(SPUtils.getParam(PkActivity.this, "pic", "").toString()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_head_1);
            }
            tv_name_1.setText(SPUtils.getParam(PkActivity.this, "nickName", "").toString());
            tv_time_1.setText("-" + "\n用时");
            tv_fen_1.setText("-" + "\n正确率");
        }
        // The opponent side is filled the same way from listBean: default image on an empty
        // picture, and the nickname only when it is non-null.
        if (listBean.getPic().equals("")) {
            Glide.with(this).load(R.mipmap.head1).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_head_2);
        } else {
            Glide.with(this).load(listBean.getPic()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_head_2);
        }
        if (listBean.getNickname() != null) {
            tv_name_2.setText(listBean.getNickname());
        }
        tv_time_2.setText(DateUtil.getTimeStrBySecond(listBean.getTakeTimeSecond()).replace(":", "'") + "\n用时");
        tv_fen_2.setText(listBean.getScore() + "%\n正确率");
        //默认位置，setFillAfter为true 或 false
        translateAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_animation);
        // setFillAfter(true) keeps iv_zuo at the animation's end position instead of letting it
        // snap back when the animation finishes.
        translateAnimation.setFillAfter(true);
        //设置动画监听
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Both slide-ins start together, and the listener on translateAnimations alone drives the
        // next steps.
        iv_zuo.startAnimation(translateAnimation);
        //默认位置，setFillAfter为true 或 false
        translateAnimations = AnimationUtils.loadAnimation(PkActivity.this, R.anim.translate_animation_you);
        translateAnimations.setFillAfter(true);
        //设置动画监听
        translateAnimations.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel and iv_vs_1 appear here, once iv_you has arrived, so the figures are
                // shown only after the entrance animation.
                rl_data.setVisibility(View.VISIBLE);
                iv_vs_1.setVisibility(View.VISIBLE);
                mAnimation = AnimationUtils.loadAnimation(PkActivity.this, R.anim.balloonscale);
                // setAnimation only attaches the scale animation to iv_vs, which is why start() is
                // called explicitly after the listener is set.
                iv_vs.setAnimation(mAnimation);
                mAnimation.setAnimationListener(new Animation.AnimationListener() { // 设置动画监听

                    /**
                     * 动画开始
                     */
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    /**
                     * 动画结束
                     */
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // When the scale ends, iv_vs_1 rotates and, through setFillAfter, keeps
                        // its final angle.
                        mAnimations = AnimationUtils.loadAnimation(PkActivity.this, R.anim.rotate);
                        mAnimations.setFillAfter(true);
                        iv_vs_1.startAnimation(mAnimations);
                    }

                    /**
                     * 动画重复
                     */
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                mAnimation.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        iv_you.startAnimation(translateAnimations);
        // initData only wires the tv_pk click; the title shown below is the "title" extra read in
        // init().
        initData();
        tv_sub_title.setText(title);
    }

    @Override
    protected void init() {
        // Each field becomes null if its extra is missing, which replaces the field defaults such
        // as courseType "1".
        selfPk = getIntent().getStringExtra("selfPk");
        selfs = getIntent().getStringExtra("selfs");
        courseType = getIntent().getStringExtra("courseType");
        title = getIntent().getStringExtra("title");
    }

    private void initData() {
        tv_pk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sticky events stay in EventBus, so a subscriber registered after this activity
                // closes still receives them. Each branch passes the opponent JSON along, and a
                // PaiEvent follows in either case.
                if (courseType.equals("2")) {
                    EventBus.getDefault().postSticky(new TestsEvent(selfPk));
                } else {
                    EventBus.getDefault().postSticky(new TabPcEvent(selfPk));
                }
                EventBus.getDefault().postSticky(new PaiEvent());
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mAnimation and mAnimations are created only after the iv_you slide-in finishes, so any
        // of the four may still be null here; each non-null one is cancelled.
        if (translateAnimations != null) {
            translateAnimations.cancel();
        }
        if (translateAnimation != null) {
            translateAnimation.cancel();
        }
        if (mAnimation != null) {
            mAnimation.cancel();
        }
        if (mAnimations != null) {
            mAnimations.cancel();
        }
    }
}
