/*
 * A single-word dictation card. The user sees the Chinese meaning and types the English word.
 * iv_finish switches between two handlers: onErrClick installs the answer check (isTrue), and
 * onClick installs the advance step, which posts a sticky ContinueEvent. A wrong answer recolors
 * the input, shows the correct word, sentence, translation and video, and records the word in
 * wrongWords. Any edit resets the card to checking mode. Word audio plays through an AliPlayer
 * that starts itself once prepared; the sentence video uses a Jzvd player.
 */
package com.norbedex.english.ui.fragment.qsblesson;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.source.UrlSource;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norbedex.english.AppConstants;
import com.norbedex.english.R;
import com.norbedex.english.bean.QsbExpertBean;
import com.norbedex.english.event.ContinueEvent;
import com.norbedex.english.ui.base.BaseFragment;
import com.norbedex.english.ui.base.BasePresenter;
import com.norbedex.english.ui.view.ImmFocus;
import com.norbedex.english.utils.DisplayUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.greenrobot.eventbus.EventBus;

public class QsbDanMoFragment extends BaseFragment {
    View view;
    QsbExpertBean.DataBean qsbExpertBean;
    private TextView tv_continue;
    private MediaPlayer mediaPlayer;
    ImageView iv_finish;
    TextView tv_word;
    ImageView iv_xia;
    ImageView iv_sound;
    JzvdStd videoplayer;
    private LinearLayout ll_go;
    /**
     * Index of this card and the total card count; the card at size - 1 is the last one.
     */
    int position;
    int size;
    private TextView tv_parse;
    private TextView tv_tian_sence;
    private TextView tv_tian_sencecn;
    private TextView tv_true;
    private EditText st_mo;
    private RelativeLayout rl_item;

    ImageView iv_tishi;
    private RelativeLayout rl_parse;
    private TextView tv_tian_title;
    LinearLayout ll_ll;

    /**
     * The data bean goes through Gson to a JSON string and is parsed back in initView.
     */
    public static QsbDanMoFragment newInstance(QsbExpertBean.DataBean dataBean, int position, int count) {
        QsbDanMoFragment fragment = new QsbDanMoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("dataBean", new Gson().toJson(dataBean));
        bundle.putInt("position", position);
        bundle.putInt("size", count);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Words answered wrongly on this card, kept without duplicates and sent only from the last
     * card.
     */
    List<String> wrongWords = new ArrayList<>();

    AliPlayer aliPlayer;

    @Override
    protected void initView(View rootView, Bundle savedInstanceState, ViewGroup container) {
        aliPlayer = AliPlayerFactory.createAliPlayer(requireContext());
        // Because playback starts in the prepared callback, play() only has to call prepare.
        aliPlayer.setOnPreparedListener(() -> aliPlayer.start());
        aliPlayer.setOnCompletionListener(() -> {
            // Stopping on completion lets the next prepare play from the start again.
            aliPlayer.stop();
        });
        if (getArguments() != null) {
            String string = getArguments().getString("dataBean");
            position = getArguments().getInt("position");
            size = getArguments().getInt("size");
            // Without arguments qsbExpertBean stays null and initData throws on its first line.
            qsbExpertBean = new Gson().fromJson(string, QsbExpertBean.DataBean.class);
        }
        tv_continue = rootView.findViewById(R.id.tv_continue);
        videoplayer = rootView.findViewById(R.id.videoplayer);
        tv_parse = rootView.findViewById(R.id.tv_parse);
        tv_tian_sence = rootView.findViewById(R.id.tv_tian_sence);
        tv_tian_title = rootView.findViewById(R.id.tv_tian_title);
        tv_true = rootView.findViewById(R.id.tv_true);
        st_mo = rootView.findViewById(R.id.st_mo);
        rl_item = rootView.findViewById(R.id.rl_item);
        rl_parse = rootView.findViewById(R.id.rl_parse);
        tv_tian_sencecn = rootView.findViewById(R.id.tv_tian_sencecn);
        ll_go = rootView.findViewById(R.id.ll_go);
        iv_tishi = rootView.findViewById(R.id.iv_tishi);
        iv_xia = rootView.findViewById(R.id.iv_xia);
        iv_finish = rootView.findViewById(R.id.iv_finish);
        tv_word = rootView.findViewById(R.id.tv_word);
        iv_sound = rootView.findViewById(R.id.iv_sound);
        ll_ll = rootView.findViewById(R.id.ll_ll);
    }

    @Override
    protected void initData() {
        tv_tian_title.setText(qsbExpertBean.getWordCn());

        st_mo.addTextChangedListener(new TextWatcher() {
            /**
             * 此处表示，文本编辑框中的文本编辑前调用
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            /**
             * 此处为编辑框中文本变化时调用
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the pronunciation hint, resets color and icon, and reinstalls the
                // check handler. Editing after a correct answer therefore returns the card to
                // checking mode.
                if (ObjectUtils.isNotEmpty(iv_xia) && ObjectUtils.isNotEmpty(ll_ll)) {
                    iv_xia.setVisibility(View.GONE);
                    ll_ll.setVisibility(View.GONE);
                    st_mo.setTextColor(Color.parseColor("#333333"));
                    iv_finish.setImageResource(R.mipmap.mo_wan);
                    onErrClick();
                }

            }

            /**
             * 此处为编辑框中文本编辑完之后调用
             */
            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the typed text for isTrue and hides the correction, sentence and video
                // shown after a wrong answer.
                userAnswer = s.toString();
                tv_true.setVisibility(View.GONE);
                tv_tian_title.setVisibility(View.VISIBLE);
                tv_tian_sence.setVisibility(View.GONE);
                tv_tian_sencecn.setVisibility(View.GONE);
                videoplayer.setVisibility(View.GONE);
                // Stops any sentence video still playing from the wrong-answer view.
                Jzvd.releaseAllVideos();
            }
        });
        iv_tishi.setOnClickListener(v -> {
            showTiShi();
        });
        ll_ll.setOnClickListener(v -> {
            play();

        });
        // The card starts in checking mode.
        onErrClick();
        // 创建 RequestOptions，应用圆角
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.dip2px(requireContext(), 15)));
        // 使用 Glide 加载图片，并应用圆角
        Glide.with(requireContext())
                .load(qsbExpertBean.getSentenceVideo())
                .apply(options)
                .into(videoplayer.thumbImageView);
        // TOOL_BAR_EXIST and the display type are static, so they affect every Jzvd player in the
        // app.
        Jzvd.TOOL_BAR_EXIST = false;
        videoplayer.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        JzvdStd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);
        Jzvd.TOOL_BAR_EXIST = false;
        videoplayer.setUp(qsbExpertBean.getSentenceVideo(), "", Jzvd.SCREEN_FULLSCREEN);
        videoplayer.setVideoFullShow(false);
        videoplayer.fullscreenButton.setVisibility(View.GONE);

    }

    private void onErrClick() {
        iv_finish.setOnClickListener(v -> isTrue());
    }

    String userAnswer = "";

    private void isShow() {
        ImmFocus.show(true, st_mo);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The keyboard is shown 200 ms after resume.
        st_mo.postDelayed(() -> isShow(), 200);
        UrlSource urlSource = new UrlSource();
        if ("2".equals(AppConstants.VOICE_TYPE)) {
            urlSource.setUri(qsbExpertBean.getWordAudio());
        } else {
            urlSource.setUri(qsbExpertBean.getWordAudio());
        }
        // Only sets the source; nothing plays until play() calls prepare.
        aliPlayer.setDataSource(urlSource);
    }

    private void isTrue() {
        // All whitespace is removed from both sides before comparing, so "ice cream" matches
        // "icecream". Case still matters: "Ice" does not match "ice".
        if (qsbExpertBean.getWord().replaceAll("\\s*", "").equals(userAnswer.replaceAll("\\s*", ""))) {
            st_mo.setTextColor(Color.parseColor("#5DC991"));
            tv_true.setVisibility(View.GONE);
            tv_tian_title.setVisibility(View.VISIBLE);
            iv_finish.setImageResource(R.mipmap.next);
            // Correct: the input turns green, the icon becomes "next", and the next click
            // advances.
            onClick();
        } else {
            st_mo.setTextColor(Color.parseColor("#FF3C3C"));
            // The contains check stops repeated wrong tries from adding the same word twice.
            if (!wrongWords.contains(qsbExpertBean.getWord())) {
                wrongWords.add(qsbExpertBean.getWord());
            }
            tv_true.setText(qsbExpertBean.getWord());
            tv_true.setVisibility(View.VISIBLE);
            tv_tian_title.setVisibility(View.GONE);
            tv_tian_sence.setText(qsbExpertBean.getSentence());
            tv_tian_sence.setVisibility(View.VISIBLE);
            videoplayer.setVisibility(View.VISIBLE);
            tv_tian_sencecn.setText(qsbExpertBean.getSentenceCn());
            tv_tian_sencecn.setVisibility(View.VISIBLE);
            showZhenDong();
        }
        // Runs after either outcome: it plays the audio, shows the pronunciation for 1.5 s, then
        // refocuses the input.
        showTiShi();
    }

    private void onClick() {
        iv_finish.setOnClickListener(v -> {
            Log.e("onClick", ">>>");
            // The last card posts true with the wrong-word list; every other card posts false with
            // an empty string. Being sticky, the event still reaches a subscriber that registers
            // later.
            if (position == size - 1) {
                EventBus.getDefault().postSticky(new ContinueEvent(true, wrongWords));
            } else {
                EventBus.getDefault().postSticky(new ContinueEvent(false, ""));
            }
        });
    }

    private void play() {
        try {
            // Prepare failures are ignored, so a bad audio URL silently plays nothing.
            aliPlayer.prepare();
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only stops playback; the player is kept so it can be prepared again after resume.
        if (ObjectUtils.isNotEmpty(aliPlayer)) {
            aliPlayer.stop();
        }
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
        if (ObjectUtils.isNotEmpty(aliPlayer)) {
            // Releasing and nulling the player makes the isNotEmpty checks skip it afterwards.
            aliPlayer.release();
            aliPlayer = null;
        }
    }

    private void showZhenDong() {
        // 创建抖动动画
        Animation shakeAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.shake_button);
        // 开始动画
        st_mo.startAnimation(shakeAnimation);
    }

    private void showTiShi() {
        iv_tishi.setVisibility(View.GONE);
        ll_ll.setVisibility(View.VISIBLE);
        play();
        StringBuilder stringBuilder = new StringBuilder();
        if ("2".equals(AppConstants.VOICE_TYPE)) {
            // The pronunciation is wrapped in slashes, so wordPron "aɪs" is shown as "/ aɪs /".
            stringBuilder.append("/ ").append(qsbExpertBean.getWordPron()).append(" /");
            tv_word.setText(stringBuilder.toString());
        } else {
            stringBuilder.append("/ ").append(qsbExpertBean.getWordPron()).append(" /");
            tv_word.setText(stringBuilder.toString());
        }
        dismiss();
        requestFocus();
    }

    private void requestFocus() {
        // The field is made focusable before requestFocus. The keyboard call is posted so it runs
        // after the focus change.
        st_mo.setFocusable(true);
        st_mo.setFocusableInTouchMode(true);
        st_mo.requestFocus();
        st_mo.post(() -> {
            ImmFocus.show(true, st_mo);
        });
    }

    private void dismiss() {
        // After 1500 ms, hides the pronunciation and shows the hint icon again.
        new Handler().postDelayed(() -> {
            iv_tishi.setVisibility(View.VISIBLE);
            ll_ll.setVisibility(View.GONE);
        }, 1500);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter createPresent() {
        // This card has no presenter.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_xun_dan_mo;
    }
}
