// Part of the stand-in backend: training lists and drill results.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The training map of a book with the user's progress, and drill submissions. */
final class DrillApi implements Api {
    /** Drill categories 5..11 and the XunLianbean flag each one sets. */
    static final String[] FLAGS = {"wordDrillFlag", "hearDrillFlag", "writeDrillFlag", "speakDrillFlag",
        "grammarDrillFlag", "complexDrillFlag", "sentenceDrillFlag"};

    @Override
    public void register(Map<String, Handler> r) {
        r.put("drill/drill-list", this::drillList);
        r.put("drill/drill-study-list", this::studyList);
        r.put("drill/submit-drill-questionV2", this::submit);
    }

    /** The book's training lessons (the static training list's shape, without its end marker) with the user's stars. */
    private Reply drillList(Req q) {
        Store.User u = q.needUser();
        String book = q.str("chooseBook", u.chooseBook);
        Object data = Data.dataOf("api/drill/" + book + "/list/" + q.str("voiceType", "1") + ".json");
        if (data == null) return Reply.fail(400, "没有这本教材的训练");
        List<Object> out = new ArrayList<>();
        synchronized (Store.get()) {
            for (Object o : Json.list(data)) {
                Map<String, Object> m = Json.map(o);
                // The static list ends with the "- END -" marker; the training map adds its own.
                if ("- END -".equals(m.get("courseName"))) continue;
                m.put("starsNum", lessonStars(u, book, Json.toLong(m.get("courseId"), 0)));
                out.add(m);
            }
        }
        return Reply.ok(out);
    }

    /** Per lesson, which drills the user has done (1) or not (0), and stars. */
    private Reply studyList(Req q) {
        Store.User u = q.needUser();
        String book = q.str("chooseBook", u.chooseBook);
        List<Object> out = new ArrayList<>();
        synchronized (Store.get()) {
            for (Map<String, Object> l : Content.lessons(book)) {
                if (Json.toInt(l.get("courseType"), 1) == 2) continue;
                long courseId = Json.toLong(l.get("courseId"), 0);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("courseIndex", Json.toInt(l.get("courseIndex"), 0));
                m.put("courseId", courseId);
                m.put("ofBook", Json.toInt(book, 0));
                boolean all = true;
                for (int cat = 5; cat <= 11; cat++) {
                    boolean done = u.drillStars.containsKey(book + "/" + courseId + "/" + cat);
                    all &= done;
                    m.put(FLAGS[cat - 5], done ? 1 : 0);
                }
                m.put("finishFlag", all ? 1 : 0);
                m.put("starsNum", lessonStars(u, book, courseId));
                out.add(m);
            }
        }
        return Reply.ok(out);
    }

    static int lessonStars(Store.User u, String book, long courseId) {
        Integer s = u.stars.get(book + "/" + courseId);
        return s == null ? 0 : s;
    }

    /**
     * Drill answers. Stars by share right (>=90% 3, >=60% 2, else 1); wrong answers go to the
     * error book (category 3, training); the lesson keeps its best stars.
     */
    private Reply submit(Req q) {
        Store.User u = q.needUser();
        String book = q.str("ofBook", u.chooseBook);
        long courseId = q.lng("courseId", 0);
        int cat = q.num("drillCategory", 0);
        List<Object> results = Json.list(q.get("quesResults"));
        if (courseId <= 0 || results.isEmpty()) return Reply.fail(400, "没有答题结果");
        Map<String, Object> byId = new LinkedHashMap<>();
        for (Object o : Content.drillQuestions(book, courseId, cat)) {
            Map<String, Object> m = Json.map(o);
            byId.put(Long.toString(Json.toLong(m.get("quesId"), -1)), m);
        }
        int right = 0;
        synchronized (Store.get()) {
            for (Object o : results) {
                Map<String, Object> r = Json.map(o);
                String id = Long.toString(Json.toLong(r.get("quesId"), -1));
                boolean ok = Json.toInt(r.get("resultFlag"), -1) == 1;
                if (ok) {
                    right++;
                } else {
                    Map<String, Object> ques = Json.map(Json.copy(byId.containsKey(id) ? byId.get(id) : r));
                    WrongApi.addWrong(u, ques, 3, Json.toStr(r.get("userAnswer"), ""));
                }
            }
            int total = results.size();
            int stars = right * 10 >= total * 9 ? 3 : right * 10 >= total * 6 ? 2 : 1;
            String key = book + "/" + courseId;
            Integer old = u.drillStars.get(key + "/" + cat);
            if (old == null || old < stars) u.drillStars.put(key + "/" + cat, stars);
            Integer best = u.stars.get(key);
            if (best == null || best < stars) u.stars.put(key, stars);
            Map<String, Object> lesson = Content.lesson(courseId);
            u.records.add(Json.obj("kind", "question", "book", book, "courseId", courseId,
                "courseIndex", lesson == null ? 0 : Json.toInt(lesson.get("courseIndex"), 0),
                "drillCategory", cat, "right", right, "total", total,
                "score", total == 0 ? 0 : right * 100 / total, "time", Store.now()));
            return Reply.ok("提交成功", Json.obj("starsNum", stars, "rightCount", right, "total", total));
        }
    }
}
