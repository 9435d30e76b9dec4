/*
 * Shows one vocabulary word inside a lesson: its spelling, two phonetic transcriptions, its
 * meaning and a list of detail lines, with tap-to-play audio for both accents and a star that adds
 * the word to or removes it from the user's word book on the server. The word bean and a mode
 * string arrive through the arguments Bundle built by newInstance. initView must run before
 * initData, because initData reads the accent preference that initView loads. One AliPlayer is
 * shared by both sound buttons and is released in onDestroyView. Results are broadcast to other
 * screens as sticky EventBus events.
 */
package com.norbedex.english.ui.fragment.lesson;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.source.UrlSource;
import com.norbedex.english.R;
import com.norbedex.english.bean.BodyBean;
import com.norbedex.english.bean.WordsBean;
import com.norbedex.english.event.WordEvent;
import com.norbedex.english.event.WordsBookEvent;
import com.norbedex.english.ui.adapter.lesson.JuziAdapter;
import com.norbedex.english.ui.base.BaseFragment;
import com.norbedex.english.ui.base.BasePresenter;
import com.norbedex.english.utils.APKVersionCodeUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.net.SignUtils;
import com.norbedex.english.utils.net.Url;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.PostRequest;

import java.util.Arrays;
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

/**
 * Has no presenter (createPresent returns null); every request is made directly from the fragment
 * through OkGo.
 */
public class WordsFragment extends BaseFragment {
    private Context mContext;
    private RecyclerView rl_list;
    private TextView tv_words;
    private TextView tv_uk;
    private TextView tv_us;
    private ImageView iv_sound;
    private ImageView iv_sound_uk;
    private LinearLayout ll_us;
    private LinearLayout ll_uk;
    private TextView tv_detail;
    private TextView tv_wordexplain;
    private TextView tv_us_yin;
    private TextView tv_uk_yin;
    //播放器
    private AliPlayer aliPlayer;
    /**
     * Holds the word being shown; it is null when no arguments were given, and every method that
     * reads it checks for that first.
     */
    private WordsBean.DataBean.ListBean dataBean;
    private ImageView iv_save;
    /**
     * Current frame animations of the two speaker icons; each is replaced after playback because
     * resetting the image resource creates a new drawable.
     */
    AnimationDrawable animationDrawable_uk;
    AnimationDrawable animationDrawable;
    private String sCi;
    /**
     * Index of this word in the host's list, sent back in WordsBookEvent; it stays 0 unless
     * setPosition is called.
     */
    int position;
    /**
     * Accent preference read from "voiceType" with default "1"; "1" puts the British (英) accent
     * first, and any other value puts the American (美) accent first.
     */
    private String answerSound;

    /**
     * Stores both values in the arguments Bundle so they are restored with the fragment;
     * initBeforeView reads them back under the same keys.
     */
    public static WordsFragment newInstance(String sCi, WordsBean.DataBean.ListBean dataBean) {
        WordsFragment wordsFragment = new WordsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sCi", sCi);
        bundle.putParcelable("dataBean", dataBean);
        wordsFragment.setArguments(bundle);
        return wordsFragment;

    }

    @Override
    protected BasePresenter createPresent() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_words;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initBeforeView(Bundle savedInstanceState) {
        super.initBeforeView(savedInstanceState);

        if (getArguments() != null) {
            sCi = getArguments().getString("sCi");
            dataBean = getArguments().getParcelable("dataBean");
        }
    }

    /**
     * Releases the native player with the view and nulls it, so a later click cannot reach a
     * released instance.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (aliPlayer != null) {
            aliPlayer.release();
            aliPlayer = null;
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState, ViewGroup container) {
        mContext = requireContext();
        rl_list = view.findViewById(R.id.rl_list);
        iv_save = view.findViewById(R.id.iv_save);
        iv_sound_uk = view.findViewById(R.id.iv_sound_uk);
        iv_sound = view.findViewById(R.id.iv_sound);
        tv_words = view.findViewById(R.id.tv_words);
        tv_uk = view.findViewById(R.id.tv_uk);
        tv_us = view.findViewById(R.id.tv_us);
        tv_uk_yin = view.findViewById(R.id.tv_uk_yin);
        tv_us_yin = view.findViewById(R.id.tv_us_yin);
        ll_us = view.findViewById(R.id.ll_us);
        ll_uk = view.findViewById(R.id.ll_uk);
        tv_wordexplain = view.findViewById(R.id.tv_wordexplain);
        tv_detail = view.findViewById(R.id.tv_detail);
        if ("sCi".equals(sCi)) {
            iv_save.setVisibility(View.GONE);
        } else {
            iv_save.setVisibility(View.GONE);
        }
        // Playback is two-step: a click sets the source and calls prepare, the prepared listener
        // starts playing, and the completion listener stops it so the next prepare starts from a
        // clean state.
        aliPlayer = AliPlayerFactory.createAliPlayer(requireContext());
        aliPlayer.setOnPreparedListener(() -> {
            aliPlayer.start();
        });
        aliPlayer.setOnCompletionListener(() -> {
            aliPlayer.stop();
        });


        // requireNonNull fails fast if the stored preference comes back null; the default "1"
        // covers the case where no value is stored.
        answerSound = Objects.requireNonNull(SPUtils.getParam("voiceType", "1")).toString();
        tv_uk.setText(answerSound.equals("1") ? "英" : "美");
        tv_us.setText(answerSound.equals("1") ? "美" : "英");

    }

    /**
     * Requires answerSound from initView; an empty dataBean (null for a plain bean under
     * ObjectUtils) leaves the views unfilled.
     */
    @Override
    protected void initData() {
        if (ObjectUtils.isEmpty(dataBean)) {
            return;
        }
        // Concatenating with "" turns a null word into the text "null" rather than throwing.
        tv_words.setText(dataBean.getWord() + "");
        StringBuffer uk_stringBuffer = new StringBuffer();
        // The first transcription slot follows the preference: with answerSound "1" it shows
        // speechUk as "/…/", otherwise speechUs; the second slot gets the other one.
        uk_stringBuffer.append("/").append(answerSound.equals("1") ? dataBean.getSpeechUk() : dataBean.getSpeechUs()).append("/");
        tv_uk_yin.setText(uk_stringBuffer);

        StringBuffer us_stringBuffer = new StringBuffer();
        us_stringBuffer.append("/").append(answerSound.equals("1") ? dataBean.getSpeechUs() : dataBean.getSpeechUk()).append("/");
        tv_us_yin.setText(us_stringBuffer);

        tv_wordexplain.setText(dataBean.getWordExplain());
        // The detail list, both sound buttons and the star handler are only set up when detail is
        // non-empty.
        if (ObjectUtils.isNotEmpty(dataBean.getDetail())) {
            // Each line of detail becomes one list row; for "a\nb" the adapter gets ["a", "b"],
            // and split drops trailing empty strings, so "a\n" gives just ["a"].
            List<String> list = Arrays.asList(dataBean.getDetail().split("\n"));
            //创建布局管理
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            //设置为垂直布局，这也是默认的
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            //设置布局管理器
            rl_list.setLayoutManager(layoutManager);
            //创建数据适配器
            JuziAdapter mAdapter = new JuziAdapter(mContext, list);
            rl_list.setAdapter(mAdapter);

            //加载列表动画图片
            iv_sound.setImageResource(R.drawable.play_animation);
            animationDrawable = (AnimationDrawable) iv_sound.getDrawable();

            ll_us.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //播放列表动画
                    animationDrawable.start();

                    UrlSource dataSource = new UrlSource();
                    // Plays the preferred accent's audio, matching the first transcription slot:
                    // voiceUk when answerSound is "1", voiceUs otherwise.
                    dataSource.setUri(answerSound.equals("1") ? dataBean.getVoiceUk() : dataBean.getVoiceUs());
                    aliPlayer.setDataSource(dataSource);
                    aliPlayer.prepare();


                    //1.2秒后自动关闭
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Stopping leaves the icon on its current frame, so the resource is
                            // set again to show frame one, and the field is re-read because the
                            // old drawable object is no longer on the view.
                            animationDrawable.stop();
                            iv_sound.setImageResource(R.drawable.play_animation);
                            animationDrawable = (AnimationDrawable) iv_sound.getDrawable();
                        }
                    }, 1200);

                }
            });

            iv_sound_uk.setImageResource(R.drawable.play_animation);
            animationDrawable_uk = (AnimationDrawable) iv_sound_uk.getDrawable();

            ll_uk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    animationDrawable_uk.start();

                    UrlSource dataSource = new UrlSource();
                    // Plays the other accent, the reverse of the first button, so the two buttons
                    // never play the same file.
                    dataSource.setUri(answerSound.equals("1") ? dataBean.getVoiceUs() : dataBean.getVoiceUk());
                    aliPlayer.setDataSource(dataSource);
                    aliPlayer.prepare();


                    //1.2秒后自动关闭
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animationDrawable_uk.stop();
                            iv_sound_uk.setImageResource(R.drawable.play_animation);
                            animationDrawable_uk = (AnimationDrawable) iv_sound_uk.getDrawable();
                        }
                    }, 1200);

                }
            });
            // selectFlag 0 means the word is not in the word book (star_b); any other value means
            // it is (star_g).
            if (dataBean.getSelectFlag() == 0) {
                iv_save.setImageResource(R.mipmap.star_b);
            } else {
                iv_save.setImageResource(R.mipmap.star_g);
            }
            iv_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The flag only changes after a 200 reply in addWords or deleteWords, so a
                    // failed request leaves the state as it was and a second tap repeats the same
                    // call.
                    if (dataBean.getSelectFlag() == 0) {
                        iv_save.setImageResource(R.mipmap.star_b);
                        addWords();

                    } else {
                        iv_save.setImageResource(R.mipmap.star_g);
                        deleteWords();
                    }
                }
            });

        }
    }

    /**
     * Posts a sticky WordEvent each time the page becomes visible, so a subscriber that registers
     * later still receives the current word; exactly "2" selects the US audio URL, and any other
     * value selects the UK one.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ObjectUtils.isEmpty(dataBean)) {
            return;
        }
        Object param = SPUtils.getParam(mContext, "voiceType", "");
        if (param.toString().equals("2")) {
            EventBus.getDefault().postSticky(new WordEvent(dataBean.getVoiceUs(), dataBean.getWord(), dataBean.getWordId(), dataBean.getWordExplain()));
        } else {
            EventBus.getDefault().postSticky(new WordEvent(dataBean.getVoiceUk(), dataBean.getWord(), dataBean.getWordId(), dataBean.getWordExplain()));
        }

    }

    /**
     * Removes the word from the word book; on code 200 it sets the flag to 0, posts the updated
     * bean and position in a sticky WordsBookEvent, and shows the empty star.
     */
    private void deleteWords() {
        String token = SPUtils.getParam(mContext, "token", "").toString();


        String userId = SPUtils.getParam(mContext, "userId", "").toString();

        HashMap<String, Object> signMap = new HashMap<>();
        signMap.put("wordId", dataBean.getWordId());
        // Only wordId goes into the signature map, and the same wordId goes into the body next to
        // the resulting sign, so both maps must change together.
        String sign = SignUtils.sortLetterAndSign(signMap);
        // Locale.ROOT keeps the lowercasing the same on every device locale.
        sign = sign.toLowerCase(Locale.ROOT);
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("wordId", dataBean.getWordId());
        requestMap.put("sign", sign);


        HttpHeaders headers = new HttpHeaders();
        headers.put("platform", "android");
        headers.put("token", token);
        headers.put("userId", userId);
        headers.put("version", APKVersionCodeUtils.getVerName(mContext));
        //这里的json为自己需要提交的json字符串
        String json = new Gson().toJson(requestMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Log.e("wx-reg-login", json);

        // Tagging with the fragment lets OkGo find or cancel this request by tag.
        OkGo.<String>post(Url.QQXUEAPI + "words/delete_word")//
                .tag(this)//
                .headers(headers)//
                .requestBody(requestBody)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("WordFragment", s);

                        BodyBean u = new Gson().fromJson(s, BodyBean.class);
                        if (u.getCode() == 200) {


                            ToastUtils.showToast(mContext, "已移除 我的-生词本");

                            //删除了单词
                            dataBean.setSelectFlag(0);

                            EventBus.getDefault().postSticky(new WordsBookEvent(dataBean, position));
                            iv_save.setImageResource(R.mipmap.star_b);

                        }

                        // Code 405 is reported as an expired login; other non-200 codes and
                        // network errors leave the UI unchanged.
                        if (u.getCode() == 405) {
                            ToastUtils.showToast(mContext, "登录凭证失效");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });


    }

    /**
     * Mirrors deleteWords with the same signed body and headers but the add_word endpoint; on code
     * 200 it sets the flag to 1 and shows the filled star.
     */
    private void addWords() {
        String token = SPUtils.getParam(mContext, "token", "").toString();


        String userId = SPUtils.getParam(mContext, "userId", "").toString();

        HashMap<String, Object> signMap = new HashMap<>();
        signMap.put("wordId", dataBean.getWordId());
        String sign = SignUtils.sortLetterAndSign(signMap);
        sign = sign.toLowerCase(Locale.ROOT);
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("wordId", dataBean.getWordId());
        requestMap.put("sign", sign);


        HttpHeaders headers = new HttpHeaders();
        headers.put("platform", "android");
        headers.put("token", token);
        headers.put("userId", userId);
        headers.put("version", APKVersionCodeUtils.getVerName(mContext));
        //这里的json为自己需要提交的json字符串
        String json = new Gson().toJson(requestMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);


        OkGo.<String>post(Url.QQXUEAPI + "words/add_word")//
                .tag(this)//
                .headers(headers)//
                .requestBody(requestBody)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("WordFragment", s);

                        BodyBean u = new Gson().fromJson(s, BodyBean.class);
                        if (u.getCode() == 200) {
                            ToastUtils.showToast(mContext, "已加入 我的-生词本");
                            //加入了单词
                            dataBean.setSelectFlag(1);

                            // Sticky posting keeps the latest change available to a word-book
                            // screen that subscribes after this reply arrives.
                            EventBus.getDefault().postSticky(new WordsBookEvent(dataBean, position));


                            iv_save.setImageResource(R.mipmap.star_g);

                        }

                        if (u.getCode() == 405) {
                            ToastUtils.showToast(mContext, "登录凭证失效");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });


    }

    /**
     * The host should call this before the user taps the star; otherwise the events carry position
     * 0.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
