/* Stand-in for the Aliyun screen-projection module, which no registry serves: device search; no cast device is ever found. */
package com.aliyun.player.aliplayerscreenprojection;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.aliyun.player.aliplayerscreenprojection.bean.AliPlayerScreenProjectDev;
import com.aliyun.player.aliplayerscreenprojection.listener.AliPlayerScreenProjectDevListener;
import java.util.ArrayList;
import java.util.List;

public class Device {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AliPlayerScreenProjectDev> devices = new ArrayList<>();
    private AliPlayerScreenProjectDevListener listener;
    private AliPlayerScreenProjectDev selected;

    Device(Context context) {
    }

    public void registerDeviceListener(AliPlayerScreenProjectDevListener l) { listener = l; }

    public List<AliPlayerScreenProjectDev> getDevicesList() { return new ArrayList<>(devices); }

    public void searchDevices() {
        handler.post(() -> {
            if (listener != null) listener.onDevSearchStart();
        });
        handler.postDelayed(() -> {
            if (listener != null) listener.onDevSearchStop();
        }, 1000);
    }

    public void selectDevice(AliPlayerScreenProjectDev dev) { selected = dev; }

    public AliPlayerScreenProjectDev getSelectedDevice() { return selected; }
}
