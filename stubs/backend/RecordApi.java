// Part of the stand-in backend: the legacy study-record store (map/put, map/get) of the old Home and exercise screens.
package backend;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A key-value store: map/put keeps "val" under "key", map/get answers it (code 100 = found, as its readers expect). */
final class RecordApi implements Api {

    private static final Map<String, String> VALUES = new ConcurrentHashMap<>();

    @Override
    public void register(Map<String, Handler> r) {
        r.put("map/put", q -> {
            VALUES.put(q.str("key", ""), q.str("val", ""));
            return Reply.envelope(100, "ok", null);
        });
        r.put("map/get", q -> Reply.envelope(100, "ok", VALUES.getOrDefault(q.str("key", ""), "[]")));
    }
}
