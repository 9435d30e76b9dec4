// Part of the stand-in backend: app-level endpoints (version check, notice, flags).
package backend;

import java.util.Map;

/** Version check, start-up notice and the H5 "new" flags. */
final class SysApi implements Api {

    @Override
    public void register(Map<String, Handler> r) {
        r.put("register/check-version", this::checkVersion);
        r.put("sys/notice", this::notice);
        r.put("sys/moments_new_flag", this::momentsFlag);
        r.put("sys/audio", this::audio);
    }

    /** A recording upload (multipart: audioId + file); answers the URL it is served at. */
    private Reply audio(Req q) {
        Store.User u = q.needUser();
        String audioId = q.str("audioId", "").replaceAll("[^A-Za-z0-9_-]", "");
        byte[] file = q.files.isEmpty() ? null : q.files.values().iterator().next();
        if (audioId.isEmpty() || file == null) return Reply.fail(400, "缺少录音");
        synchronized (Store.get()) {
            u.audios.put(audioId, file);
        }
        return Reply.ok(Data.withBase("{{BASE}}media/rec-" + u.id + "-" + audioId + ".wav"));
    }

    /** There is never a newer version; newstVersion echoes the version sent. */
    private Reply checkVersion(Req q) {
        String version = q.str("version", q.header("version") == null ? "" : q.header("version"));
        return Reply.ok(Json.obj("updateFlag", 0, "downUrl", "", "newstVersion", version));
    }

    /** The notice from data/sys/notice.json; content is the JSON text of its items. */
    private Reply notice(Req q) {
        Map<String, Object> n = Json.map(Data.json("sys/notice.json"));
        return Reply.ok(Json.obj("title", Json.toStr(n.get("title"), ""),
            "content", Json.GSON.toJson(n.get("items"))));
    }

    /** No new moments or weekly report for anyone. */
    private Reply momentsFlag(Req q) {
        return Reply.ok(Json.obj("newFlag", false, "weeklyFlag", false, "weeklyNewFlag", false));
    }
}
