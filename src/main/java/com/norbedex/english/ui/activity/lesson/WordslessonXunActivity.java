/*
 * Shows the activity_wordslesson_xun layout and nothing more; init is empty, so the screen loads
 * no data and handles no input.
 */
package com.norbedex.english.ui.activity.lesson;

import android.os.Bundle;

import com.norbedex.english.R;
import com.norbedex.english.ui.base.BaseActivity;

public class WordslessonXunActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wordslesson_xun);
    }

    @Override
    protected void init() {

    }
}
