/* Stand-in for the Aliyun one-click (number authentication) login SDK, which no registry serves: a custom view on the login page. */
package com.mobile.auth.gatewayauth;

import android.view.View;

public class AuthRegisterViewConfig {
    private final View view;
    private final int rootViewId;
    private final CustomInterface customInterface;

    private AuthRegisterViewConfig(Builder b) {
        view = b.view;
        rootViewId = b.rootViewId;
        customInterface = b.customInterface;
    }

    public View getView() { return view; }

    public int getRootViewId() { return rootViewId; }

    public CustomInterface getCustomInterface() { return customInterface; }

    public static class Builder {
        private View view;
        private int rootViewId;
        private CustomInterface customInterface;

        public Builder() {
        }

        public Builder setView(View v) { view = v; return this; }

        public Builder setRootViewId(int id) { rootViewId = id; return this; }

        public Builder setCustomInterface(CustomInterface c) { customInterface = c; return this; }

        public AuthRegisterViewConfig build() { return new AuthRegisterViewConfig(this); }
    }
}
