// Part of the stand-in backend: error book and smart review.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The user's wrong questions: list, delete, review, review results and PDF. */
final class WrongApi implements Api {
    /** Reviews a user without VIP may start. */
    static final int FREE_REVIEWS = 2;
    static final int REVIEW_SIZE = 10;

    @Override
    public void register(Map<String, Handler> r) {
        r.put("wrong_ques/get_list_v2", this::list);
        r.put("wrong_ques/delete", this::delete);
        r.put("wrong_ques/pre_review", this::preReview);
        r.put("wrong_ques/review", this::review);
        r.put("wrong_ques/review_submit", this::reviewSubmit);
        r.put("wrong_ques/add_wrong_ques", this::add);
        r.put("words/download_wrong_question_pdf", this::pdf);
    }

    /** Puts a question into the error book (again): category 1 lesson, 2 past exam, 3 training. */
    static void addWrong(Store.User u, Map<String, Object> ques, int category, String userAnswer) {
        String id = Long.toString(Json.toLong(ques.get("quesId"), -1));
        Map<String, Object> w = new LinkedHashMap<>(ques);
        w.remove("sign");
        w.put("quesCategory", category);
        w.put("userAnswer", userAnswer);
        w.put("wrongTime", Store.now());
        w.put("addWrongTime", Store.now());
        if (Json.toStr(w.get("quesTopic"), "").isEmpty() && w.get("stem") != null) {
            // sentence questions (Ques) carry stem/chStem/trueOption instead of topic/answer
            w.put("quesTopic", Json.toStr(w.get("stem"), "") + "\n" + Json.toStr(w.get("chStem"), ""));
            w.put("quesAnswer", Json.toStr(w.get("trueOption"), ""));
        }
        if (!w.containsKey("analysisVideoUrl")) w.put("analysisVideoUrl", Json.toStr(w.get("analysisVideo"), ""));
        for (String k : new String[] {"quesStem", "quesTopic", "optionA", "optionB", "optionC", "optionD",
            "quesAnswer", "analysis", "analysisVideo", "quesMediaUrl"}) {
            if (w.get(k) == null) w.put(k, "");
        }
        Map<String, Object> old = u.wrong.remove(id);
        int count = old == null ? 1 : Json.toInt(old.get("wrongCount"), 1) + 1;
        w.put("wrongCount", Integer.toString(count));
        u.wrong.put(id, w);
    }

    /** The error book, newest first; quesCategory [0] or empty = all. */
    private Reply list(Req q) {
        Store.User u = q.needUser();
        List<Integer> cats = new ArrayList<>();
        for (Object o : Json.list(q.get("quesCategory"))) cats.add(Json.toInt(o, 0));
        boolean all = cats.isEmpty() || cats.contains(0);
        int page = Math.max(1, q.num("currentPage", 1));
        int size = Math.max(1, q.num("pageSize", 1000));
        synchronized (Store.get()) {
            List<Object> hits = new ArrayList<>();
            for (Map<String, Object> w : u.wrong.values()) {
                if (all || cats.contains(Json.toInt(w.get("quesCategory"), 0))) hits.add(w);
            }
            Collections.reverse(hits);
            int from = Math.min(hits.size(), (page - 1) * size);
            List<Object> pageList = new ArrayList<>(hits.subList(from, Math.min(hits.size(), from + size)));
            return Reply.ok(Json.obj("list", Json.copy(pageList), "total", hits.size()));
        }
    }

    /** Removes a question from the error book. */
    private Reply delete(Req q) {
        Store.User u = q.needUser();
        synchronized (Store.get()) {
            if (u.wrong.remove(Long.toString(q.lng("quesId", -1))) == null) return Reply.fail(400, "错题不存在");
        }
        return Reply.ok("已删除", null);
    }

    static int freeTimes(Store.User u) {
        return u.isVip() ? -1 : Math.max(0, FREE_REVIEWS - u.reviewsDone);
    }

    /** Whether the app's review has a page for the question (ZhiNengFuXiActivity: types 10-13). */
    static boolean reviewable(Map<String, Object> w) {
        int type = Json.toInt(w.get("quesType"), 0);
        return type >= 10 && type <= 13;
    }

    /** How many questions wait for review and how many free reviews are left (-1 = no limit). */
    private Reply preReview(Req q) {
        Store.User u = q.needUser();
        synchronized (Store.get()) {
            int count = 0;
            for (Map<String, Object> w : u.wrong.values()) {
                if (reviewable(w)) count++;
            }
            return Reply.ok(Json.obj("reviewCount", count, "freeTimes", freeTimes(u)));
        }
    }

    /** Up to 10 reviewable questions, the oldest first; 407 when the free reviews are used up. */
    private Reply review(Req q) {
        Store.User u = q.needUser();
        synchronized (Store.get()) {
            if (freeTimes(u) == 0) return Reply.fail(407, "免费复习次数已用完，开通VIP无限复习");
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> w : u.wrong.values()) {
                if (!reviewable(w)) continue;
                if (list.size() >= REVIEW_SIZE) break;
                Map<String, Object> c = Json.map(Json.copy(w));
                if (c.get("optionList") == null) c.put("optionList", new ArrayList<Object>());
                list.add(c);
            }
            if (list.isEmpty()) return Reply.fail(400, "暂无需要复习的错题");
            if (!u.isVip()) u.reviewsDone++;
            return Reply.ok(Json.obj("list", list));
        }
    }

    /** Review answers; questions answered right leave the error book. */
    private Reply reviewSubmit(Req q) {
        Store.User u = q.needUser();
        List<Object> results = Json.list(q.get("wrongQuesIds"));
        synchronized (Store.get()) {
            for (Object o : results) {
                Map<String, Object> r = Json.map(o);
                String id = Long.toString(Json.toLong(r.get("quesId"), -1));
                if (Json.toInt(r.get("resultFlag"), -1) == 1) {
                    u.wrong.remove(id);
                } else if (u.wrong.containsKey(id)) {
                    Map<String, Object> w = u.wrong.get(id);
                    addWrong(u, w, Json.toInt(w.get("quesCategory"), 3), Json.toStr(r.get("userAnswer"), ""));
                }
            }
            u.records.add(Json.obj("kind", "review", "count", results.size(), "time", Store.now()));
        }
        return Reply.ok(Json.obj("res", true));
    }

    /** Adds a question sent in full (quesId, quesCategory, userAnswer, ...). */
    private Reply add(Req q) {
        Store.User u = q.needUser();
        if (q.lng("quesId", -1) < 0) return Reply.fail(400, "缺少题目");
        synchronized (Store.get()) {
            addWrong(u, new LinkedHashMap<>(q.fields), q.num("quesCategory", 1), q.str("userAnswer", ""));
        }
        return Reply.ok("ok", null);
    }

    /** The error book as a PDF (topic and/or answer); VIP only (407 otherwise). */
    private Reply pdf(Req q) {
        Store.User u = q.needUser();
        if (!u.isVip()) return Reply.fail(407, "开通VIP后可导出错题PDF");
        boolean answers = !q.fields.containsKey("answer") || q.bool("answer");
        synchronized (Store.get()) {
            return Reply.bytes("application/pdf",
                Data.pdf(CourseApi.questionLines("Wrong questions", new ArrayList<Object>(u.wrong.values()), answers)));
        }
    }
}
