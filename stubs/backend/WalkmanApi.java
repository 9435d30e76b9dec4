// Part of the stand-in backend: walkman (background listening) playlists.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Items per book from data/walkman/playlists.json; the user's own playlist per book. */
final class WalkmanApi implements Api {

    @Override
    public void register(Map<String, Handler> r) {
        r.put("walkman/get_course_list", this::courseList);
        r.put("walkman/get_default_playlist", this::defaultPlaylist);
        r.put("walkman/generate_playlist", this::generate);
    }

    /** The book's items in the accent asked (voiceType 1 UK, 2 US). */
    static List<Object> items(String book, String voiceType) {
        String accent = "2".equals(voiceType) ? "us" : "uk";
        List<Object> out = new ArrayList<>();
        for (Object o : Json.list(Json.map(Data.json("walkman/playlists.json")).get(book))) {
            Map<String, Object> m = Json.map(o);
            m.put("resourceUrl", Json.toStr(m.get("resourceUrl"), "").replace("{ACCENT}", accent));
            m.put("resourceVoiceType", "2".equals(voiceType) ? "2" : "1");
            out.add(m);
        }
        return out;
    }

    /** Everything the book offers. */
    private Reply courseList(Req q) {
        Store.User u = q.needUser();
        String book = q.str("chooseBook", u.chooseBook);
        return Reply.ok(Json.obj("playlist", items(book, q.str("voiceType", u.voiceType))));
    }

    /** The user's playlist for the book, or the lesson texts when none was made. */
    private Reply defaultPlaylist(Req q) {
        Store.User u = q.needUser();
        String book = q.str("chooseBook", u.chooseBook);
        List<Object> all = items(book, q.str("voiceType", u.voiceType));
        List<Object> out = new ArrayList<>();
        synchronized (Store.get()) {
            List<Object> mine = u.playlists.get(book);
            for (Object o : all) {
                Map<String, Object> m = Json.map(o);
                boolean pick = mine == null ? Json.toInt(m.get("resourceGroup"), 0) == 1 : containsId(mine, m.get("id"));
                if (pick) out.add(m);
            }
        }
        return Reply.ok(Json.obj("playlist", out));
    }

    /** Keeps the ticked items as the user's playlist for the book and returns it. */
    private Reply generate(Req q) {
        Store.User u = q.needUser();
        String book = q.str("chooseBook", u.chooseBook);
        List<Object> ids = Json.list(q.get("idList"));
        if (ids.isEmpty()) return Reply.fail(400, "请至少选择一项");
        List<Object> out = new ArrayList<>();
        for (Object o : items(book, q.str("voiceType", u.voiceType))) {
            if (containsId(ids, Json.map(o).get("id"))) out.add(o);
        }
        synchronized (Store.get()) {
            u.playlists.put(book, new ArrayList<>(ids));
        }
        return Reply.ok(Json.obj("playlist", out));
    }

    private static boolean containsId(List<Object> ids, Object id) {
        long want = Json.toLong(id, -1);
        for (Object o : ids) if (Json.toLong(o, -2) == want) return true;
        return false;
    }
}
