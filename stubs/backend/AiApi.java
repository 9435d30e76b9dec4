// Part of the stand-in backend: AI course detail, tasks, reports and pronunciation correction.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The AI course of data/ai/. Free tasks are open to all, the others to VIP users (the course is
 * never bought). Reports mark tasks finished; correction requests become records.
 */
final class AiApi implements Api {

    @Override
    public void register(Map<String, Handler> r) {
        r.put("ai/ai_detail", this::detail);
        r.put("ai/ai_list", this::list);
        r.put("ai/get_node_under_tasks", this::nodeTasks);
        r.put("ai/get_task_detail_info", this::taskDetail);
        r.put("ai/update_report", this::updateReport);
        r.put("ai/woco_change_submit", this::wocoSubmit);
        r.put("ai/get_woco_record", this::wocoRecords);
    }

    static Map<String, Object> course(long courseId) {
        Object c = Data.json("ai/course-" + courseId + ".json");
        return c == null ? null : Json.map(c);
    }

    static Map<String, Object> task(String taskId) {
        Object t = Json.map(Data.json("ai/tasks.json")).get(taskId);
        return t == null ? null : Json.map(t);
    }

    /** The node (catalog) of a course with the user's finish flags filled in. */
    static Map<String, Object> withProgress(Map<String, Object> node, Store.User u) {
        int done = 0;
        List<Object> kids = new ArrayList<>();
        for (Object o : Json.list(node.get("childes"))) {
            Map<String, Object> t = Json.map(o);
            boolean finished = u != null && u.aiReports.containsKey(Json.toStr(t.get("catalogInfo"), ""));
            t.put("finishFlag", finished ? 2 : 0);
            t.put("currentDepth", finished ? 1 : 0);
            if (finished) done++;
            kids.add(t);
        }
        node.put("childes", kids);
        node.put("currentDepth", done);
        node.put("finishFlag", done == kids.size() && !kids.isEmpty() ? 2 : done > 0 ? 1 : 0);
        return node;
    }

    /** Course detail and its catalog (one course in courseList). */
    private Reply detail(Req q) {
        Store.User u = q.user();
        Map<String, Object> c = course(q.lng("courseId", -1));
        if (c == null) return Reply.fail(400, "课程不存在");
        Map<String, Object> detail = Json.map(c.get("detail"));
        long goodsId = Json.toLong(c.get("goodsId"), 0);
        detail.put("buyFlag", GoodsApi.userFlag(u, goodsId));
        List<Object> nodes = new ArrayList<>();
        synchronized (Store.get()) {
            for (Object n : Json.list(c.get("nodes"))) nodes.add(withProgress(Json.map(n), u));
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("detail", detail);
        List<Object> courseList = new ArrayList<>();
        courseList.add(Json.obj("detail", detail, "catalog", nodes));
        d.put("courseList", courseList);
        d.put("cxText", c.get("cxText"));
        d.put("cxPrice", c.get("cxPrice"));
        d.put("cxOriginalPrice", c.get("cxOriginalPrice"));
        return Reply.ok(d);
    }

    /** The AI courses (details only). */
    private Reply list(Req q) {
        Map<String, Object> c = course(31);
        List<Object> out = new ArrayList<>();
        if (c != null) out.add(c.get("detail"));
        return Reply.ok(out);
    }

    /** The tasks under a catalog node. */
    private Reply nodeTasks(Req q) {
        Store.User u = q.needUser();
        long catalogId = q.lng("catalogId", -1);
        Map<String, Object> c = course(31);
        synchronized (Store.get()) {
            for (Object n : Json.list(c == null ? null : c.get("nodes"))) {
                Map<String, Object> node = Json.map(n);
                if (Json.toLong(node.get("catalogId"), -2) == catalogId) {
                    return Reply.ok(Json.obj("catalog", withProgress(node, u).get("childes")));
                }
            }
        }
        return Reply.fail(400, "目录不存在");
    }

    /** Stops with 407 if the task is neither free nor open to the user (VIP). */
    private static Map<String, Object> openTask(Store.User u, String taskId) {
        Map<String, Object> t = task(taskId);
        if (t == null) throw new Reply.Halt(Reply.fail(400, "任务不存在"));
        if (Json.toInt(t.get("isFree"), 0) != 1 && !u.isVip()) {
            throw new Reply.Halt(Reply.fail(407, "开通VIP或购买课程后学习"));
        }
        return t;
    }

    /** A task (pictures, questions, interactive video or correction sentences) with the user's results. */
    private Reply taskDetail(Req q) {
        Store.User u = q.needUser();
        String taskId = q.str("taskId", "");
        Map<String, Object> t = openTask(u, taskId);
        synchronized (Store.get()) {
            Map<String, Object> report = u.aiReports.get(taskId);
            Map<String, Object> jy = Json.map(t.get("jyTaskInfo"));
            if (report != null && t.get("jyTaskInfo") != null) {
                for (Object o : Json.list(jy.get("sentences"))) {
                    Map<String, Object> s = Json.map(o);
                    Map<String, Object> r = Json.map(report.get(Json.toStr(s.get("stemId"), "")));
                    if (r.isEmpty()) continue;
                    s.put("score", Json.toInt(r.get("score"), 0));
                    s.put("fluency", Json.toInt(r.get("fluency"), 0));
                    s.put("accuracy", Json.toInt(r.get("accuracy"), 0));
                    s.put("integrity", Json.toInt(r.get("integrity"), 0));
                    s.put("myAud", r.get("myAud"));
                    s.put("remark", r.get("remark"));
                    s.put("submitFlag", 1);
                }
            }
            if (report != null && t.get("quesList") != null) {
                List<Object> done = new ArrayList<>();
                for (Object o : Json.list(t.get("quesList"))) {
                    Map<String, Object> ques = Json.map(o);
                    Map<String, Object> r = Json.map(report.get(Json.toStr(ques.get("quesId"), "")));
                    if (r.isEmpty()) continue;
                    ques.put("userAnswer", r.get("quesResult"));
                    ques.put("resultFlag", r.get("isTrue"));
                    done.add(ques);
                }
                t.put("zhentiResultList", done);
            }
        }
        return Reply.ok(t);
    }

    /** Results of a task; the task counts as finished. */
    private Reply updateReport(Req q) {
        Store.User u = q.needUser();
        String taskId = q.str("taskId", "");
        openTask(u, taskId);
        List<Object> results = Json.list(q.get("quesResults"));
        synchronized (Store.get()) {
            Map<String, Object> report = u.aiReports.get(taskId);
            if (report == null) {
                report = new LinkedHashMap<>();
                u.aiReports.put(taskId, report);
            }
            for (Object o : results) {
                Map<String, Object> r = Json.map(o);
                r.remove("ques");
                report.put(Json.toStr(r.get("quesId"), ""), r);
            }
        }
        return Reply.ok(Json.obj("flag", true, "mes", "学习记录已保存"));
    }

    /** Asks a teacher to check a recorded sentence; kept as a correction record. */
    private Reply wocoSubmit(Req q) {
        Store.User u = q.needUser();
        String taskId = q.str("taskId", "");
        String quesId = q.str("quesId", "");
        Map<String, Object> t = openTask(u, taskId);
        Map<String, Object> sentence = null;
        for (Object o : Json.list(Json.map(t.get("jyTaskInfo")).get("sentences"))) {
            if (quesId.equals(Json.toStr(Json.map(o).get("stemId"), ""))) sentence = Json.map(o);
        }
        if (sentence == null) return Reply.fail(400, "句子不存在");
        synchronized (Store.get()) {
            for (Map<String, Object> rec : u.wocoRecords) {
                if (quesId.equals(Json.toStr(rec.get("textId"), ""))) {
                    return Reply.ok(Json.obj("flag", false, "mes", "这个句子已经提交过纠音"));
                }
            }
            Map<String, Object> mine = Json.map(Json.map(u.aiReports.get(taskId)).get(quesId));
            Map<String, Object> rec = new LinkedHashMap<>();
            rec.put("id", (int) Store.get().nextId());
            rec.put("userId", u.id);
            rec.put("textId", Json.toInt(quesId, 0));
            rec.put("aiQuesType", "woco");
            rec.put("courseType", "ai");
            rec.put("createTime", Store.now());
            rec.put("enStem", sentence.get("enStem"));
            rec.put("chStem", sentence.get("chStem"));
            rec.put("stemAud", sentence.get("stemAud"));
            rec.put("myAud", Json.toStr(mine.get("myAud"), ""));
            rec.put("score", Json.toInt(mine.get("score"), 0));
            rec.put("fluency", Json.toInt(mine.get("fluency"), 0));
            rec.put("accuracy", Json.toInt(mine.get("accuracy"), 0));
            rec.put("integrity", Json.toInt(mine.get("integrity"), 0));
            rec.put("remark", Json.toStr(mine.get("remark"), ""));
            rec.put("exerNum", 1);
            rec.put("starNum", 0);
            rec.put("mentorFeedback", "");
            rec.put("mentorFeedbackAud", "");
            rec.put("mentorFeedbackAudSize", "0");
            rec.put("mentorEnname", "");
            rec.put("mentorNickname", "");
            u.wocoRecords.add(rec);
        }
        return Reply.ok(Json.obj("flag", true, "mes", "已提交，老师会尽快给出纠音反馈"));
    }

    /** The user's correction records, newest first. */
    private Reply wocoRecords(Req q) {
        Store.User u = q.needUser();
        synchronized (Store.get()) {
            List<Object> list = new ArrayList<Object>(u.wocoRecords);
            java.util.Collections.reverse(list);
            return Reply.ok(Json.obj("wocoRecordList", Json.copy(list)));
        }
    }
}
