// Part of the stand-in backend: lesson ranking.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Ranks all users by their best score on a lesson's exercises or a past exam (the results sent to map/put). */
final class RankApi implements Api {
    static final int LIST_SIZE = 20;

    @Override
    public void register(Map<String, Handler> r) {
        r.put("rank/get-rankList", this::rankList);
    }

    /** The kind of record a result sent to map/put becomes: a past exam's (courseType 2) or a lesson exercise's. */
    static String kind(Object courseType) {
        return Json.toInt(courseType, 1) == 2 ? "exam" : "practice";
    }

    /** Top scores of a lesson (courseType 1) or past exam (courseType 2); self.ranking is null when the user is not ranked. */
    private Reply rankList(Req q) {
        Store.User me = q.needUser();
        String book = q.str("ofBook", me.chooseBook);
        int courseIndex = q.num("courseIndex", 0);
        String kind = kind(q.str("courseType", "1"));
        Store s = Store.get();
        synchronized (s) {
            List<Object[]> rows = new ArrayList<>();
            for (Store.User u : s.users.values()) {
                int best = -1;
                for (Map<String, Object> r : u.records) {
                    if (!book.equals(Json.toStr(r.get("book"), "")) || Json.toInt(r.get("courseIndex"), -1) != courseIndex) continue;
                    if (!kind.equals(r.get("kind"))) continue;
                    best = Math.max(best, Json.toInt(r.get("score"), 0));
                }
                if (best >= 0) rows.add(new Object[] {u, best});
            }
            Collections.sort(rows, new Comparator<Object[]>() {
                @Override
                public int compare(Object[] a, Object[] b) {
                    return Integer.compare((Integer) b[1], (Integer) a[1]);
                }
            });
            List<Object> list = new ArrayList<>();
            Map<String, Object> self = Json.obj("ranking", null, "userId", me.id, "nickname", me.nickname,
                "pic", Data.withBase(me.pic), "score", 0, "takeTimeSecond", "0");
            for (int i = 0; i < rows.size(); i++) {
                Store.User u = (Store.User) rows.get(i)[0];
                int score = (Integer) rows.get(i)[1];
                if (i < LIST_SIZE) {
                    list.add(Json.obj("ranking", i + 1, "userId", u.id, "nickname", u.nickname,
                        "pic", Data.withBase(u.pic), "score", score, "takeTimeSecond", "0", "guardCount", 0));
                }
                if (u == me) {
                    self.put("ranking", i < LIST_SIZE ? Integer.toString(i + 1) : null);
                    self.put("score", score);
                }
            }
            return Reply.ok(Json.obj("list", list, "self", self));
        }
    }
}
