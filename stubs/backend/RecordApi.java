// Part of the stand-in backend: the legacy study-record store (map/put, map/get) of the old Home and exercise screens.
package backend;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A key-value store: map/put keeps "val" under "key", map/get answers it (code 100 = found, as its readers expect).
 * A past exam's or a lesson exercise's result that a put sends also becomes a record of its user, which the ranking reads.
 */
final class RecordApi implements Api {

    private static final Map<String, String> VALUES = new ConcurrentHashMap<>();

    @Override
    public void register(Map<String, Handler> r) {
        r.put("map/put", q -> {
            VALUES.put(q.str("key", ""), q.str("val", ""));
            keepResult(q.str("val", ""));
            return Reply.envelope(100, "ok", null);
        });
        r.put("map/get", q -> Reply.envelope(100, "ok", VALUES.getOrDefault(q.str("key", ""), "[]")));
    }

    /**
     * The result a put sends is the last record of its list (the app appends it to the records it
     * holds). The app's legacy Bearer token is empty (nothing stores one), so the sender is the
     * user signed in on the device: the one who signed in or sent a token last.
     */
    private static void keepResult(String val) {
        List<Object> sent = Json.list(Json.parse(val));
        if (sent.isEmpty()) return;
        Map<String, Object> r = Json.map(sent.get(sent.size() - 1));
        Map<String, Object> lesson = Content.lesson(Json.toLong(r.get("courseId"), -1));
        if (lesson == null) return;
        Store s = Store.get();
        synchronized (s) {
            if (s.current == null) return;
            s.current.records.add(Json.obj("kind", RankApi.kind(lesson.get("courseType")), "book", lesson.get("book"), "courseId", lesson.get("courseId"),
                "courseIndex", lesson.get("courseIndex"), "score", Json.toInt(r.get("score"), 0), "time", Store.now()));
        }
    }
}
