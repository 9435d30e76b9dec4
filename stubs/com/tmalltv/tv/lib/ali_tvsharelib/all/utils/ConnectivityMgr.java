/* Stand-in for the TV share utility library of the YunOS TV-helper SDK, which no registry serves: connectivity; reports no mtop network. */
package com.tmalltv.tv.lib.ali_tvsharelib.all.utils;

import java.util.ArrayList;
import java.util.List;

public class ConnectivityMgr {
    public enum ConnectivityType { NONE, WIFI, MOBILE, ETHERNET }

    public interface IConnectivityListener { void onConnectivityChanged(ConnectivityType type); }

    private static final ConnectivityMgr INST = new ConnectivityMgr();
    private final List<IConnectivityListener> listeners = new ArrayList<>();

    public static ConnectivityMgr getInst() { return INST; }

    public void registerConnectivityListener(IConnectivityListener l) {
        if (l != null && !listeners.contains(l)) listeners.add(l);
    }

    public void unregisterConnectivityListenerIf(IConnectivityListener l) { listeners.remove(l); }

    public ConnectivityType getCurrentConnectivity() { return ConnectivityType.NONE; }
}
