/*
 * Lets the user pick one of four books, each offered in two accents, from a grid of eight tiles,
 * then confirm the choice. On creation the stored book and accent are read from preferences into
 * two fields and the matching tile is highlighted. Each tile tap rewrites both fields and repaints
 * all eight tiles so only the tapped one looks selected. The confirm button writes the fields back
 * to preferences, opens MainActivity, posts three sticky EventBus events and closes this screen.
 */
package com.norbedex.english.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbedex.english.R;
import com.norbedex.english.event.GuanEvent;
import com.norbedex.english.event.HomeEvent;
import com.norbedex.english.event.XunEvent;
import com.norbedex.english.ui.base.BaseActivity;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class CourseActivity extends BaseActivity {
    /**
     * Despite its type, this layout acts as the back control: its click only finishes the activity
     * without saving anything.
     */
    LinearLayout iv_back;
    private TextView tv_yes;
    /**
     * Tiles come in pairs per book, numbered 1 to 4; a selected tile gets the uk_bg drawable and
     * every unselected one gets us_bg, whichever accent it belongs to.
     */
    private RelativeLayout rl_us_1,rl_uk_1,rl_us_2,rl_uk_2,rl_us_3,rl_uk_3,rl_us_4,rl_uk_4;
    /**
     * Check marks matching the tiles one to one; after any tile tap exactly one of the eight is
     * VISIBLE and the rest are GONE.
     */
    private ImageView iv_us_1,iv_uk_1,iv_us_2,iv_uk_2,iv_us_3,iv_uk_3,iv_us_4,iv_uk_4;
    /**
     * Holds the pending book as "1" to "4"; initView replaces the empty start value with the
     * stored one or "0", and the confirm button reads "0" as nothing picked yet.
     */
    String chooseBook = "";
    /**
     * Tiles whose ids contain uk set this to "1" and tiles whose ids contain us set it to "2".
     */
    String voiceType = "1";//2为美式，1为英式
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the status bar style is applied from the first frame.
        StatusBarUtil.darkMode(this, true);
        setContentView(R.layout.activity_course);
        // Must come after setContentView, because every findViewById in initView needs the
        // inflated layout.
        initView();

        // Reports the stored userId to Umeng analytics as a profile sign-in; when no id is stored
        // the empty default is sent.
        MobclickAgent.onProfileSignIn(SPUtils.getParam(this,"userId","").toString());
    }

    /**
     * Binds the views, loads the stored choice into the fields, attaches the listeners and then
     * restores the highlight for a choice saved on an earlier visit.
     */
    private void initView(){
        iv_back = findViewById(R.id.iv_back);

        tv_yes = findViewById(R.id.tv_yes);

        rl_us_1 = findViewById(R.id.rl_us_1);
        iv_us_1 = findViewById(R.id.iv_us_1);
        rl_uk_1 = findViewById(R.id.rl_uk_1);
        iv_uk_1 = findViewById(R.id.iv_uk_1);

        rl_us_2 = findViewById(R.id.rl_us_2);
        iv_us_2 = findViewById(R.id.iv_us_2);
        rl_uk_2 = findViewById(R.id.rl_uk_2);
        iv_uk_2 = findViewById(R.id.iv_uk_2);

        rl_us_3 = findViewById(R.id.rl_us_3);
        iv_us_3 = findViewById(R.id.iv_us_3);
        rl_uk_3 = findViewById(R.id.rl_uk_3);
        iv_uk_3 = findViewById(R.id.iv_uk_3);

        rl_us_4 = findViewById(R.id.rl_us_4);
        iv_us_4 = findViewById(R.id.iv_us_4);
        rl_uk_4 = findViewById(R.id.rl_uk_4);
        iv_uk_4 = findViewById(R.id.iv_uk_4);

        // When no book has been stored the "0" default marks the field as unselected, which the
        // confirm button checks for.
        chooseBook = SPUtils.getParam("chooseBook", "0").toString();
        voiceType = SPUtils.getParam(this, "voiceType", "1").toString();

        // Listeners are attached before the restore below; the restore only sets drawables and
        // visibility, so it triggers none of them.
        onClick();

        // The four restore blocks reread preferences instead of the fields, with an empty default
        // that matches no block, so nothing is highlighted when no book is stored. Only the saved
        // tile and the confirm button are changed; the other tiles keep their layout defaults.
        // Example: stored book "3" with voiceType "2" skips blocks 1, 2 and 4, takes the else
        // branch in block 3, gives rl_us_3 the uk_bg drawable and shows iv_us_3.
        if (SPUtils.getParam(this, "chooseBook", "").equals("1")) {
            // Only the exact value "1" selects the uk tile; any other stored value, "2" included,
            // falls through to the us tile.
            if (SPUtils.getParam(this, "voiceType", "").equals("1")) {
                // The confirm button switches to out_click_bg whenever a saved choice exists,
                // marking it ready; nothing in this class switches it back.
                tv_yes.setBackgroundResource(R.drawable.out_click_bg);

                rl_uk_1.setBackgroundResource(R.drawable.uk_bg);

                iv_uk_1.setVisibility(View.VISIBLE);
            } else {
                tv_yes.setBackgroundResource(R.drawable.out_click_bg);

                rl_us_1.setBackgroundResource(R.drawable.uk_bg);

                iv_us_1.setVisibility(View.VISIBLE);
            }
        }

        if (SPUtils.getParam(this, "chooseBook", "").equals("2")) {
            if (SPUtils.getParam(this, "voiceType", "").equals("1")) {
                tv_yes.setBackgroundResource(R.drawable.out_click_bg);

                rl_uk_2.setBackgroundResource(R.drawable.uk_bg);

                iv_uk_2.setVisibility(View.VISIBLE);
            } else {
                tv_yes.setBackgroundResource(R.drawable.out_click_bg);

                rl_us_2.setBackgroundResource(R.drawable.uk_bg);

                iv_us_2.setVisibility(View.VISIBLE);
            }
        }

        if (SPUtils.getParam(this, "chooseBook", "").equals("3")) {
            if (SPUtils.getParam(this, "voiceType", "").equals("1")) {
                tv_yes.setBackgroundResource(R.drawable.out_click_bg);

                rl_uk_3.setBackgroundResource(R.drawable.uk_bg);

                iv_uk_3.setVisibility(View.VISIBLE);
            } else {
                tv_yes.setBackgroundResource(R.drawable.out_click_bg);

                rl_us_3.setBackgroundResource(R.drawable.uk_bg);

                iv_us_3.setVisibility(View.VISIBLE);
            }
        }

        if (SPUtils.getParam(this, "chooseBook", "").equals("4")) {
            if (SPUtils.getParam(this, "voiceType", "").equals("1")) {
                tv_yes.setBackgroundResource(R.drawable.out_click_bg);

                rl_uk_4.setBackgroundResource(R.drawable.uk_bg);

                iv_uk_4.setVisibility(View.VISIBLE);
            } else {
                tv_yes.setBackgroundResource(R.drawable.out_click_bg);

                rl_us_4.setBackgroundResource(R.drawable.uk_bg);

                iv_us_4.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Every tile listener below follows one pattern: set chooseBook to its number and voiceType to
     * its accent, then repaint all eight tiles and all eight marks explicitly, so the result does
     * not depend on what was selected before.
     */
    private void onClick(){
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // US tile for book 1: chooseBook "1", voiceType "2".
        rl_us_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseBook = "1";
                voiceType = "2";

                // The confirm button becomes out_click_bg on the first tile tap and stays that
                // way.
                tv_yes.setBackgroundResource(R.drawable.out_click_bg);

                rl_us_1.setBackgroundResource(R.drawable.uk_bg);
                rl_us_2.setBackgroundResource(R.drawable.us_bg);
                rl_us_3.setBackgroundResource(R.drawable.us_bg);
                rl_us_4.setBackgroundResource(R.drawable.us_bg);

                rl_uk_1.setBackgroundResource(R.drawable.us_bg);
                rl_uk_2.setBackgroundResource(R.drawable.us_bg);
                rl_uk_3.setBackgroundResource(R.drawable.us_bg);
                rl_uk_4.setBackgroundResource(R.drawable.us_bg);

                iv_us_1.setVisibility(View.VISIBLE);
                iv_us_2.setVisibility(View.GONE);
                iv_us_3.setVisibility(View.GONE);
                iv_us_4.setVisibility(View.GONE);

                iv_uk_1.setVisibility(View.GONE);
                iv_uk_2.setVisibility(View.GONE);
                iv_uk_3.setVisibility(View.GONE);
                iv_uk_4.setVisibility(View.GONE);
            }
        });
        // UK tile for book 1: same book, voiceType "1", and only rl_uk_1 and iv_uk_1 end up
        // highlighted.
        rl_uk_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseBook = "1";
                voiceType = "1";

                tv_yes.setBackgroundResource(R.drawable.out_click_bg);

                rl_us_1.setBackgroundResource(R.drawable.us_bg);
                rl_us_2.setBackgroundResource(R.drawable.us_bg);
                rl_us_3.setBackgroundResource(R.drawable.us_bg);
                rl_us_4.setBackgroundResource(R.drawable.us_bg);

                rl_uk_1.setBackgroundResource(R.drawable.uk_bg);
                rl_uk_2.setBackgroundResource(R.drawable.us_bg);
                rl_uk_3.setBackgroundResource(R.drawable.us_bg);
                rl_uk_4.setBackgroundResource(R.drawable.us_bg);

                iv_us_1.setVisibility(View.GONE);
                iv_us_2.setVisibility(View.GONE);
                iv_us_3.setVisibility(View.GONE);
                iv_us_4.setVisibility(View.GONE);

                iv_uk_1.setVisibility(View.VISIBLE);
                iv_uk_2.setVisibility(View.GONE);
                iv_uk_3.setVisibility(View.GONE);
                iv_uk_4.setVisibility(View.GONE);
            }
        });

        // Book 2, US accent; only rl_us_2 and iv_us_2 end up highlighted.
        rl_us_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseBook = "2";
                voiceType = "2";

                tv_yes.setBackgroundResource(R.drawable.out_click_bg);

                rl_us_1.setBackgroundResource(R.drawable.us_bg);
                rl_us_2.setBackgroundResource(R.drawable.uk_bg);
                rl_us_3.setBackgroundResource(R.drawable.us_bg);
                rl_us_4.setBackgroundResource(R.drawable.us_bg);

                rl_uk_1.setBackgroundResource(R.drawable.us_bg);
                rl_uk_2.setBackgroundResource(R.drawable.us_bg);
                rl_uk_3.setBackgroundResource(R.drawable.us_bg);
                rl_uk_4.setBackgroundResource(R.drawable.us_bg);

                iv_us_1.setVisibility(View.GONE);
                iv_us_2.setVisibility(View.VISIBLE);
                iv_us_3.setVisibility(View.GONE);
                iv_us_4.setVisibility(View.GONE);

                iv_uk_1.setVisibility(View.GONE);
                iv_uk_2.setVisibility(View.GONE);
                iv_uk_3.setVisibility(View.GONE);
                iv_uk_4.setVisibility(View.GONE);
            }
        });

        // Book 2, UK accent; only rl_uk_2 and iv_uk_2 end up highlighted.
        rl_uk_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseBook = "2";
                voiceType = "1";

                tv_yes.setBackgroundResource(R.drawable.out_click_bg);

                rl_us_1.setBackgroundResource(R.drawable.us_bg);
                rl_us_2.setBackgroundResource(R.drawable.us_bg);
                rl_us_3.setBackgroundResource(R.drawable.us_bg);
                rl_us_4.setBackgroundResource(R.drawable.us_bg);

                rl_uk_1.setBackgroundResource(R.drawable.us_bg);
                rl_uk_2.setBackgroundResource(R.drawable.uk_bg);
                rl_uk_3.setBackgroundResource(R.drawable.us_bg);
                rl_uk_4.setBackgroundResource(R.drawable.us_bg);

                iv_us_1.setVisibility(View.GONE);
                iv_us_2.setVisibility(View.GONE);
                iv_us_3.setVisibility(View.GONE);
                iv_us_4.setVisibility(View.GONE);

                iv_uk_1.setVisibility(View.GONE);
                iv_uk_2.setVisibility(View.VISIBLE);
                iv_uk_3.setVisibility(View.GONE);
                iv_uk_4.setVisibility(View.GONE);            }
        });

        // Book 3, US accent; only rl_us_3 and iv_us_3 end up highlighted.
        rl_us_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseBook = "3";
                voiceType = "2";

                tv_yes.setBackgroundResource(R.drawable.out_click_bg);

                rl_us_1.setBackgroundResource(R.drawable.us_bg);
                rl_us_2.setBackgroundResource(R.drawable.us_bg);
                rl_us_3.setBackgroundResource(R.drawable.uk_bg);
                rl_us_4.setBackgroundResource(R.drawable.us_bg);

                rl_uk_1.setBackgroundResource(R.drawable.us_bg);
                rl_uk_2.setBackgroundResource(R.drawable.us_bg);
                rl_uk_3.setBackgroundResource(R.drawable.us_bg);
                rl_uk_4.setBackgroundResource(R.drawable.us_bg);

                iv_us_1.setVisibility(View.GONE);
                iv_us_2.setVisibility(View.GONE);
                iv_us_3.setVisibility(View.VISIBLE);
                iv_us_4.setVisibility(View.GONE);

                iv_uk_1.setVisibility(View.GONE);
                iv_uk_2.setVisibility(View.GONE);
                iv_uk_3.setVisibility(View.GONE);
                iv_uk_4.setVisibility(View.GONE);            }
        });
        // Book 3, UK accent; only rl_uk_3 and iv_uk_3 end up highlighted.
        rl_uk_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseBook = "3";
                voiceType = "1";

                tv_yes.setBackgroundResource(R.drawable.out_click_bg);

                rl_us_1.setBackgroundResource(R.drawable.us_bg);
                rl_us_2.setBackgroundResource(R.drawable.us_bg);
                rl_us_3.setBackgroundResource(R.drawable.us_bg);
                rl_us_4.setBackgroundResource(R.drawable.us_bg);

                rl_uk_1.setBackgroundResource(R.drawable.us_bg);
                rl_uk_2.setBackgroundResource(R.drawable.us_bg);
                rl_uk_3.setBackgroundResource(R.drawable.uk_bg);
                rl_uk_4.setBackgroundResource(R.drawable.us_bg);

                iv_us_1.setVisibility(View.GONE);
                iv_us_2.setVisibility(View.GONE);
                iv_us_3.setVisibility(View.GONE);
                iv_us_4.setVisibility(View.GONE);

                iv_uk_1.setVisibility(View.GONE);
                iv_uk_2.setVisibility(View.GONE);
                iv_uk_3.setVisibility(View.VISIBLE);
                iv_uk_4.setVisibility(View.GONE);            }
        });
        // Book 4, US accent, written as a lambda with the same effect as the anonymous listeners
        // above.
        rl_us_4.setOnClickListener(view -> {
            chooseBook = "4";
            voiceType = "2";

            tv_yes.setBackgroundResource(R.drawable.out_click_bg);

            rl_us_1.setBackgroundResource(R.drawable.us_bg);
            rl_us_2.setBackgroundResource(R.drawable.us_bg);
            rl_us_3.setBackgroundResource(R.drawable.us_bg);
            rl_us_4.setBackgroundResource(R.drawable.uk_bg);

            rl_uk_1.setBackgroundResource(R.drawable.us_bg);
            rl_uk_2.setBackgroundResource(R.drawable.us_bg);
            rl_uk_3.setBackgroundResource(R.drawable.us_bg);
            rl_uk_4.setBackgroundResource(R.drawable.us_bg);

            iv_us_1.setVisibility(View.GONE);
            iv_us_2.setVisibility(View.GONE);
            iv_us_3.setVisibility(View.GONE);
            iv_us_4.setVisibility(View.VISIBLE);

            iv_uk_1.setVisibility(View.GONE);
            iv_uk_2.setVisibility(View.GONE);
            iv_uk_3.setVisibility(View.GONE);
            iv_uk_4.setVisibility(View.GONE);
        });
        // Book 4, UK accent; only rl_uk_4 and iv_uk_4 end up highlighted.
        rl_uk_4.setOnClickListener(view -> {
            chooseBook = "4";
            voiceType = "1";

            tv_yes.setBackgroundResource(R.drawable.out_click_bg);

            rl_us_1.setBackgroundResource(R.drawable.us_bg);
            rl_us_2.setBackgroundResource(R.drawable.us_bg);
            rl_us_3.setBackgroundResource(R.drawable.us_bg);
            rl_us_4.setBackgroundResource(R.drawable.us_bg);

            rl_uk_1.setBackgroundResource(R.drawable.us_bg);
            rl_uk_2.setBackgroundResource(R.drawable.us_bg);
            rl_uk_3.setBackgroundResource(R.drawable.us_bg);
            rl_uk_4.setBackgroundResource(R.drawable.uk_bg);

            iv_us_1.setVisibility(View.GONE);
            iv_us_2.setVisibility(View.GONE);
            iv_us_3.setVisibility(View.GONE);
            iv_us_4.setVisibility(View.GONE);

            iv_uk_1.setVisibility(View.GONE);
            iv_uk_2.setVisibility(View.GONE);
            iv_uk_3.setVisibility(View.GONE);
            iv_uk_4.setVisibility(View.VISIBLE);
        });
        // Confirms the pending choice. A book picked on this screen, or loaded in initView, is
        // saved directly; otherwise the stored value is checked again.
        tv_yes.setOnClickListener(view->{
            if (!chooseBook.equals("0")) {
                showData();
            } else {
                if (!SPUtils.getParam(this, "chooseBook", "").toString().equals("0")) {
                    chooseBook = SPUtils.getParam(this,"chooseBook","1").toString();
                    voiceType = SPUtils.getParam(this,"voiceType","1").toString();
                    showData();
                }
            }
        });
    }

    /**
     * Commits the choice and leaves: both preferences are written before MainActivity starts and
     * before the events are posted, so anything that reads them afterward sees the new values.
     */
    private void showData(){
        SPUtils.setParam(this,"chooseBook",chooseBook);
        SPUtils.setParam(this,"voiceType",voiceType);
        startActivity(new Intent(this, MainActivity.class));
        // postSticky keeps the latest event of each type in EventBus, so subscribers that register
        // later, such as on screens created after this call, still receive it.
        EventBus.getDefault().postSticky(new XunEvent(0, 0L, true, false));
        EventBus.getDefault().postSticky(new HomeEvent("", "", "0"));
        EventBus.getDefault().postSticky(new GuanEvent());
        // Closing this activity after starting MainActivity keeps the back button from returning
        // to the picker.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void init() {
    }
}
