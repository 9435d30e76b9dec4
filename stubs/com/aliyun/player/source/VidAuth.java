/* Stand-in for the Aliyun player SDK, which no registry serves: a media given by video id and play auth. With no
 * video service, an http(s) URL given as vid or play auth (or as "url"/"PlayURL" in a base64
 * JSON play auth) is used as the media's address. */
package com.aliyun.player.source;

import android.util.Base64;
import org.json.JSONObject;

public class VidAuth {
    private String vid;
    private String playAuth;

    public VidAuth() {
    }

    public String getVid() { return vid; }

    public void setVid(String vid) { this.vid = vid; }

    public String getPlayAuth() { return playAuth; }

    public void setPlayAuth(String playAuth) { this.playAuth = playAuth; }

    /** The media's address, or null when none can be had. */
    public String resolveUrl() {
        if (isHttp(vid)) return vid;
        if (isHttp(playAuth)) return playAuth;
        if (playAuth == null || playAuth.isEmpty()) return null;
        try {
            JSONObject o = new JSONObject(new String(Base64.decode(playAuth, Base64.DEFAULT), "UTF-8"));
            for (String k : new String[]{"url", "playUrl", "PlayURL"}) {
                String u = o.optString(k, null);
                if (isHttp(u)) return u;
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    private static boolean isHttp(String s) {
        return s != null && (s.startsWith("http://") || s.startsWith("https://"));
    }
}
