/*
 * Binds a list of saved words to rows that show the word, its phonetic transcription between
 * slashes and its joined explanation. Each row plays its pronunciation through an AliPlayer passed
 * in by the host and shared by all rows. Each row can also remove its word after a confirmation
 * dialog and a signed POST. On success the word is removed from the caller's list, the count label
 * is updated, and once the list is empty the date header and list are hidden and a sticky
 * WordsEvent is posted. Row taps go to an optional listener, which must be set before rows bind
 * for them to get a click handler.
 */
package com.norbedex.english.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.norbedex.english.R;
import com.norbedex.english.bean.BodyBean;
import com.norbedex.english.bean.WordsBean;
import com.norbedex.english.event.WordsEvent;
import com.norbedex.english.utils.APKVersionCodeUtils;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.ToastUtils;
import com.norbedex.english.utils.net.SignUtils;
import com.norbedex.english.utils.net.Url;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;

import java.lang.reflect.Type;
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

public class WordsListAdapter extends RecyclerView.Adapter {

    private Context mContext;

    /**
     * Kept by reference, so a removal after a successful delete also changes the caller's list.
     */
    private List<WordsBean.DataBean.ListBean> list;
    private AliPlayer aliPlayer;
    private UrlSource urlSource;
    /**
     * Read once, with "1" as the default, and used only for the transcription text; the sound
     * button reads the preference again on each tap.
     */
    private String voiceType;
    /**
     * Shared by all rows and holds the most recently started speaker animation; the delayed stop
     * acts on whatever this field holds when it runs.
     */
    private AnimationDrawable animationDrawable;
    /**
     * This label and the two views below belong to the host screen and are only changed after a
     * successful delete.
     */
    private TextView tv_num;
    private LinearLayout ll_date;
    private RecyclerView rl_list;

    public WordsListAdapter(Context context, List<WordsBean.DataBean.ListBean> list, TextView tv_num, LinearLayout ll_date, RecyclerView rl_list, AliPlayer aliPlayer) {
        this.mContext = context;
        this.list = list;
        this.tv_num = tv_num;
        this.ll_date = ll_date;
        this.rl_list = rl_list;
        this.aliPlayer = aliPlayer;
        urlSource = new UrlSource();
        // requireNonNull throws at construction if SPUtils returns null.
        voiceType = Objects.requireNonNull(SPUtils.getParam("voiceType", "1")).toString();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.words_list_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyHolder myHolder = (MyHolder) holder;
        myHolder.tv_word.setText(list.get(position).getWord());
        // A stored value of "1" shows the UK transcription and any other value shows the US one,
        // so "abc" is shown as "/abc/".
        StringBuffer sb = new StringBuffer()
                .append("/");
        if (voiceType.equals("1")){
            sb.append(list.get(position).getSpeechUk());
        }else {
            sb.append(list.get(position).getSpeechUs());
        }
        sb.append("/");
        myHolder.tv_word_yin.setText(sb);
        // A TypeToken is needed because the element type of List<String> is erased at runtime.
        Type type = new TypeToken<List<String>>(){}.getType();
        // wordExplain holds a JSON array of strings. Non-empty entries are joined with no
        // separator, so ["a", "", "b"] shows "ab". The text is cleared when the array is empty
        // or missing.
        List<String> s = new Gson().fromJson(list.get(position).getWordExplain(),type);
        StringBuilder stringBuilder = new StringBuilder();
        if (ObjectUtils.isNotEmpty(s)){
            for (int i = 0;i < s.size();i++){
                if (ObjectUtils.isNotEmpty(s.get(i))){
                    stringBuilder.append(s.get(i));
                }
            }
            myHolder.tv_wordExplain.setText(stringBuilder.toString());
        }else {
            myHolder.tv_wordExplain.setText("");
        }
        // The divider is hidden under the last row only: with 3 words, position 2 hides it and
        // positions 0 and 1 show it.
        if (position == list.size() - 1){
            myHolder.views.setVisibility(View.GONE);
        }else {
            myHolder.views.setVisibility(View.VISIBLE);
        }

        // The word is removed only after the user confirms and the server answers with code 200,
        // not by this click.
        myHolder.iv_delete.setOnClickListener(v -> {
            notifyDataSetChanged();
            deleteDialog(position,list);

        });

        // Rows bound before a listener is set get no item click handler until they are bound
        // again.
        if (mOnItemClickListener != null) {
            myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick( position,list);
                }
            });

        }

        myHolder.iv_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default is "" here, so "2" picks the US clip and any other value, including
                // a missing one, picks the UK clip.
                if (SPUtils.getParam("voiceType", "").toString().equals("2")) {
                    urlSource.setUri(list.get(position).getVoiceUs());
                } else {
                    urlSource.setUri(list.get(position).getVoiceUk());
                }
                // The shared player's previous source is replaced, so a new tap switches to this
                // row's clip.
                aliPlayer.setDataSource(urlSource);

                // Setting the resource again gives a fresh AnimationDrawable that starts from its
                // first frame; the cast requires play_animation to be an animation drawable.
                myHolder.iv_sound.setImageResource(R.drawable.play_animation);
                animationDrawable = (AnimationDrawable) myHolder.iv_sound.getDrawable();
                animationDrawable.start();
                aliPlayer.prepare();
                // stop the speaker animation after a fixed delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animationDrawable.stop();
                        myHolder.iv_sound.setImageResource(R.drawable.play_animation);
                        animationDrawable = (AnimationDrawable) myHolder.iv_sound.getDrawable();
                    }
                }, 1200);
            }
        });

        // Each bind replaces the shared player's listeners; prepare() in the tap handler leads to
        // onPrepared, which starts playback.
        aliPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                aliPlayer.start();
            }
        });

        aliPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                aliPlayer.stop();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    private class MyHolder extends RecyclerView.ViewHolder {

        TextView tv_word,tv_word_yin,tv_wordExplain;

        View views;

        ImageView iv_sound,iv_delete;

        public MyHolder(View view) {
            super(view);

            tv_wordExplain = view.findViewById(R.id.tv_wordExplain);
            tv_word = view.findViewById(R.id.tv_word);
            tv_word_yin = view.findViewById(R.id.tv_word_yin);
            views = view.findViewById(R.id.views);
            iv_sound = view.findViewById(R.id.iv_sound);
            iv_delete = view.findViewById(R.id.iv_delete);


        }

    }

    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * The callback receives both the tapped position and the whole list.
     */
    public interface OnItemClickListener{

        public void onItemClick(int position, List<WordsBean.DataBean.ListBean> list);

    }

    /**
     * Confirm calls delete and closes the dialog right away, without waiting for the server's
     * answer; cancel only closes it.
     */
    private void deleteDialog(int position,List<WordsBean.DataBean.ListBean> list){
        View dView = LayoutInflater.from(mContext).inflate(R.layout.out_dialog, null, false);
        AlertDialog alertDialog2 = new AlertDialog.Builder(mContext,R.style.MyDialog)
                .setView(dView)
                .create();
        TextView tv_cancel = dView.findViewById(R.id.tv_cancel);
        TextView tv_confirm = dView.findViewById(R.id.tv_confirm);
        TextView tv_dialog = dView.findViewById(R.id.tv_dialog);
        tv_dialog.setText(Html.fromHtml("单词将移除生词本，是否确认？"));
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog2.dismiss();
            }
        });
        tv_confirm.setText("确认");
        tv_cancel.setText("取消");
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(position,list);
                alertDialog2.dismiss();
            }
        });
        alertDialog2.show();
    }

    /**
     * The signature covers only wordId, and the body carries wordId and sign; the token, userId
     * and app version travel as headers.
     */
    private void delete(int position,List<WordsBean.DataBean.ListBean> list){
        String token = SPUtils.getParam(mContext, "token", "").toString();
        String userId = SPUtils.getParam(mContext, "userId", "").toString();
        // The item is captured now so the response removes the same object even if indices have
        // shifted while the request was in flight.
        final WordsBean.DataBean.ListBean item = list.get(position);
        HashMap<String, Object> map = new HashMap<>();
        map.put("wordId",list.get(position).getWordId());
        // For a word id of 7, the map {wordId=7} is signed, lowercased, and sent as
        // {"wordId":7,"sign":...}.
        String sign = SignUtils.sortLetterAndSign(map).toLowerCase(Locale.ROOT);
        HashMap<String, Object> mapNew = new HashMap<>();
        mapNew.put("wordId",list.get(position).getWordId());
        mapNew.put("sign",sign);
        HttpHeaders headers = new HttpHeaders();
        headers.put("platform", "android");
        headers.put("token",token);
        headers.put("userId",userId);
        headers.put("version", APKVersionCodeUtils.getVerName(mContext));
        String json = new Gson().toJson(mapNew);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        OkGo.<String>post(Url.QQXUEAPI + "words/delete_word")
                .tag(this)
                .headers(headers)
                .requestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("WordsActivity",s);
                        BodyBean addBodyBean = new Gson().fromJson(s, BodyBean.class);
                        // Only code 200 changes the list; code 405 shows a toast, and other codes
                        // or a failed request change nothing on screen.
                        if (addBodyBean.getCode() == 200){
                            // remove(Object) matches by equals, not by the captured position.
                            list.remove(item);
                            tv_num.setText(list.size() + "词");
                            // A sticky post is kept by EventBus, so a subscriber that registers
                            // later still receives it.
                            if (list.size() == 0){
                                ll_date.setVisibility(View.GONE);
                                rl_list.setVisibility(View.GONE);
                                EventBus.getDefault().postSticky(new WordsEvent());
                            }else {
                                ll_date.setVisibility(View.VISIBLE);
                                rl_list.setVisibility(View.VISIBLE);
                            }
                            // The full refresh rebinds every row, so the click handlers pick up
                            // the new positions.
                            notifyDataSetChanged();
                        }

                        if (addBodyBean.getCode() == 405){
                            ToastUtils.showToast(mContext,"登录凭证失效");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

}
