/*
 * Sets up the full-screen portrait one-key login page on the PhoneNumberAuthHelper inherited from
 * BaseUIConfig. It clears earlier custom views, adds a "switch_msg" view that switches to the
 * ordinary LoginActivity, and then applies the screen orientation through updateScreenSize.
 */
package com.norbedex.english.utils.onekey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;

import com.norbedex.english.ui.mine.LoginActivity;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

public class FullPortConfig extends BaseUIConfig{

    private final String TAG = "全屏竖屏样式";

    public FullPortConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    @Override
    public void configAuthPage() {

        //移除自定义所有控件
        mAuthHelper.removeAuthRegisterXmlConfig();
        // Both custom XML and view registrations are removed first, so calling this again does not
        // stack duplicate views.
        mAuthHelper.removeAuthRegisterViewConfig();

        int switchMarginTop = 401;
        mAuthHelper.addAuthRegistViewConfig("switch_msg", new AuthRegisterViewConfig.Builder()
                .setView(initSwitchView(switchMarginTop))
                .setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        intent.putExtra("showBack",true);
                        // The switch opens LoginActivity with its back option shown, started for
                        // result with request code 1002 so the hosting activity can tell this
                        // return apart.
                        mActivity.startActivityForResult(intent,1002);
                    }
                })
                .build());
        // Android 8.0 uses BEHIND, other versions use SENSOR_PORTRAIT
        int type = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        // Only API 26 exactly gets BEHIND; every other level keeps SENSOR_PORTRAIT.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            type = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }

        updateScreenSize(type);
    }

}
