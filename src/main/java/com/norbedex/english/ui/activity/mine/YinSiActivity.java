/*
 * Shows a privacy settings page whose single switch is stored under the key kaiguan, as "1" when
 * on and an empty string when off. There is also a row that opens LogOutActivity and a back button
 * that finishes the page.
 */
package com.norbedex.english.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norbedex.english.R;
import com.norbedex.english.ui.activity.LogOutActivity;
import com.norbedex.english.ui.base.BaseActivity;
import com.norbedex.english.utils.SPUtils;
import com.norbedex.english.utils.StatusBarUtil;
import com.norbedex.english.utils.SwitchButton;

public class YinSiActivity extends BaseActivity {

    private LinearLayout iv_back;
    private RelativeLayout rl_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yin_si);

        SwitchButton sb_btnswiche1 = findViewById(R.id.switchButton);
        iv_back = findViewById(R.id.iv_back);
        rl_login = findViewById(R.id.rl_login);

        iv_back.setOnClickListener((v) -> finish());
        // An empty string is used as the default, so a value that was never saved shows the switch
        // off, e.g. "" gives setIsClick(false) and "1" gives true. Any other non-empty value also
        // shows it on.
        Object params = SPUtils.getParam(this, "kaiguan", "");
        if (params.toString().equals("")) {
            sb_btnswiche1.setIsClick(this, false);
        } else {
            sb_btnswiche1.setIsClick(this, true);
        }
        sb_btnswiche1.setOnSwitchListener(new SwitchButton.OnSwitchListener() {

            @Override
            public void openButton() {

                SPUtils.setParam(YinSiActivity.this, "kaiguan", "1");
            }

            @Override
            public void closeButton() {

                // Off is stored as an empty string instead of removing the key, which gives the
                // same result as a value never saved.
                SPUtils.setParam(YinSiActivity.this, "kaiguan", "");
            }


        });
        rl_login.setOnClickListener(v -> startActivity(new Intent(this, LogOutActivity.class)));
    }

    @Override
    protected void init() {
        StatusBarUtil.darkMode(this, true);
    }
}
