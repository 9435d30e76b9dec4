/*
 * Lists words from the static AppConst.dataBeanList, showing the word, its wordCn text and its
 * pronunciation in slashes. A tap on the speaker points the shared AliPlayer at the word's audio
 * URL through one reused UrlSource, prepares the player and runs the play_animation frames for
 * 1200 ms. A tap elsewhere on the row opens STActivity with the word, its wordCn text and type
 * "words".
 */
package com.norbedex.english.ui.adapter.qsb;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.source.UrlSource;
import com.norbedex.english.AppConst;
import com.norbedex.english.R;
import com.norbedex.english.bean.QsbExpertBean;
import com.norbedex.english.ui.activity.shengtong.STActivity;

public class QsbDanAdapter extends RecyclerView.Adapter {
    private Context context;
  /**
   * One source object serves every tap, and each tap overwrites its URI before handing it to the
   * player.
   */
  private   UrlSource urlSource;

    private AliPlayer aliPlayer;

    public QsbDanAdapter(Context context, AliPlayer aliPlayer) {
        this.context = context;
        urlSource = new UrlSource();
        this.aliPlayer = aliPlayer;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.words_course_item, parent, false);
        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder1, int position) {
        MyHolder viewHolder = (MyHolder) viewHolder1;
        // Rows and count both read the static list when called, so it must be filled before the
        // adapter is shown and kept in step with change notifications.
        QsbExpertBean.DataBean itemBean = AppConst.dataBeanList.get(position);
        viewHolder.tv_word.setText(itemBean.getWord());
        viewHolder.tv_wordExplain.setText(itemBean.getWordCn());
        viewHolder.tv_wordExplain.setText(itemBean.getWordCn());
        viewHolder.tv_word_small.setText("/"+itemBean.getWordPron()+"/");

        viewHolder.iv_sound.setOnClickListener(v -> {
            urlSource.setUri(itemBean.getWordAudio());
            aliPlayer.setDataSource(urlSource);
            aliPlayer.prepare();
            try {
                // Resetting the image gives a fresh play_animation drawable, which the cast
                // requires to be an AnimationDrawable. Any exception in this block is caught and
                // ignored.
                viewHolder.iv_sound.setImageResource(R.drawable.play_animation);
                // The delayed stop acts on the drawable started by this tap, not on the shared field.
                AnimationDrawable rowAnimation = (AnimationDrawable) viewHolder.iv_sound.getDrawable();
                animationDrawable = rowAnimation;
                // 启动动画，1.2秒后停止动画并重置图像
                rowAnimation.start();
                // The Handler uses the looper of the thread running the click, so the stop runs
                // there 1200 ms later.
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    rowAnimation.stop();
                    // After stopping, the image is reset and the field takes the new idle
                    // drawable.
                    viewHolder.iv_sound.setImageResource(R.drawable.play_animation);
                    animationDrawable = (AnimationDrawable) viewHolder.iv_sound.getDrawable();
                }, 1200);
            }catch (Exception e){

            }

        });

        viewHolder.itemView.setOnClickListener(v -> {
            Intent intent1 = new Intent(context, STActivity.class);
            intent1.putExtra("content", itemBean.getWord());
            intent1.putExtra("cn", itemBean.getWordCn());
            intent1.putExtra("type", "words");
            context.startActivity(intent1);
        });

    }

    @Override
    public int getItemCount() {
        return AppConst.dataBeanList.size();
    }
    /**
     * Holds the drawable most recently started or reset by a speaker tap. Taps on different rows
     * overwrite each other here.
     */
    AnimationDrawable animationDrawable;
    private static class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_wordExplain;
        TextView tv_word,tv_word_small;
        ImageView iv_star,iv_sound;


        public MyHolder(View view) {
            super(view);
            tv_wordExplain = view.findViewById(R.id.tv_wordExplain);
            tv_word = view.findViewById(R.id.tv_words);
            tv_word_small = view.findViewById(R.id.tv_word_small);
            iv_star = view.findViewById(R.id.iv_star);
            iv_sound = view.findViewById(R.id.iv_sound);

        }
    }

}
