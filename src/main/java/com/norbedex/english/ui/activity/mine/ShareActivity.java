/*
 * Builds one title and one share text from the intent extras, fills the four labels and hands the
 * text to the system chooser when share is tapped.
 */
package com.norbedex.english.ui.activity.mine;

import android.content.Intent;
import android.widget.TextView;

import com.norbedex.english.R;
import com.norbedex.english.ui.base.BaseActivity;

/**
 * Shows the result of a lesson's exercises ("quesCategory" "1", PracticeFragment) or of a past
 * exam ("2", TestActivity) and shares it as text through the system's share sheet.
 */
public class ShareActivity extends BaseActivity {

    @Override
    protected void init() {
        setContentView(R.layout.activity_share);
        Intent intent = getIntent();
        String courseIndex = intent.getStringExtra("courseIndex");
        String times = intent.getStringExtra("times");
        // The star count, which is 0 when the extra is absent.
        int start = intent.getIntExtra("start", 0);
        int allScore = intent.getIntExtra("allScore", 0);
        String quesCategory = intent.getStringExtra("quesCategory");

        // Only "2" gives the past-exam prefix, and any other value, null included, gives "Lesson
        // ". For example, "2" with courseIndex "3" gives "真题 3".
        String title = ("2".equals(quesCategory) ? "真题 " : "Lesson ") + courseIndex;
        // Continuing that example with allScore 85, start 2 and times "1", the text is "真题 3  得分
        // 85，2 颗星，第 1 次练习".
        String text = title + "  得分 " + allScore + "，" + start + " 颗星，第 " + times + " 次练习";
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_score)).setText(String.valueOf(allScore));
        ((TextView) findViewById(R.id.tv_star)).setText(start + " 颗星");
        ((TextView) findViewById(R.id.tv_times)).setText("第 " + times + " 次练习");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // The text is captured once in init, so the shared text always matches the labels shown.
        findViewById(R.id.tv_share).setOnClickListener(v -> {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(send, "分享"));
        });
    }
}
