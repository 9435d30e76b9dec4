/*
 * Inflates the activity_xin_xi layout and adds no logic: onCreate only sets the content view, and
 * the init override is empty.
 */
package com.norbedex.english.ui.activity.mine;

import android.os.Bundle;

import com.norbedex.english.R;
import com.norbedex.english.ui.base.BaseActivity;

public class XinXiActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xin_xi);
    }

    @Override
    protected void init() {

    }
}
