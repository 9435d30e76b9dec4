/* Stand-in for the Tencent QQ Open SDK, which no registry serves: listener with empty callbacks. */
package com.tencent.tauth;

public class DefaultUiListener implements IUiListener {
    public DefaultUiListener() {
    }

    @Override
    public void onComplete(Object response) {
    }

    @Override
    public void onError(UiError error) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onWarning(int code) {
    }
}
