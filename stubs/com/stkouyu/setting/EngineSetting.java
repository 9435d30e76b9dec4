/* Stand-in for the stkouyu (SingSound) speech-scoring SDK, which no registry serves: engine settings; init always succeeds (nothing to load). */
package com.stkouyu.setting;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.stkouyu.listener.OnInitEngineListener;

public class EngineSetting {
    private static EngineSetting inst;
    private OnInitEngineListener listener;

    private EngineSetting() {
    }

    public static synchronized EngineSetting getInstance(Context context) {
        if (inst == null) inst = new EngineSetting();
        return inst;
    }

    public void setOnInitEngineListener(OnInitEngineListener l) {
        listener = l;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            l.onStartInitEngine();
            l.onInitEngineSuccess();
        });
    }

    public OnInitEngineListener getOnInitEngineListener() { return listener; }
}
