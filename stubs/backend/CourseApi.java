// Part of the stand-in backend: lesson list, full-text practice and lesson PDFs.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Lessons of the chosen book with the user's stars, and the lesson documents. */
final class CourseApi implements Api {

    @Override
    public void register(Map<String, Handler> r) {
        r.put("course/get_list_v3", this::courseList);
        r.put("course/full_text_practice", this::fullText);
        r.put("course/request_pdf", this::requestPdf);
        r.put("course/download_zhenti_pdf", this::zhentiPdf);
        r.put("course/download_detail", this::detailPdf);
        r.put("course/learn_together/up", this::learnTogetherUp);
    }

    /** A like on a "learn together" sentence recording; a second like takes it back. */
    private Reply learnTogetherUp(Req q) {
        Store.User u = q.needUser();
        String id = q.str("id", "");
        if (id.isEmpty()) return Reply.fail(400, "缺少id");
        synchronized (Store.get()) {
            boolean liked = !u.likes.remove(id);
            if (liked) u.likes.add(id);
            return Reply.ok(liked ? "点赞成功" : "已取消点赞", Json.obj("resFlag", liked));
        }
    }

    /**
     * Lessons after courseIndex (paging: the next page starts after maxCourseIndex), with the
     * user's stars; position points at the first lesson without stars.
     */
    private Reply courseList(Req q) {
        Store.User u = q.needUser();
        String book = q.str("chooseBook", u.chooseBook);
        int after = q.num("courseIndex", 0);
        int size = Math.max(1, q.num("size", 50));
        Object data = Data.dataOf("api/course/" + book + "/list/course.json");
        if (data == null) return Reply.fail(400, "没有这本教材");
        synchronized (Store.get()) {
            if (!book.contains("A") && !book.contains("B")) u.chooseBook = book;
            List<Object> page = new ArrayList<>();
            int max = after;
            int position = -1;
            for (Object o : Json.list(Json.map(data).get("list"))) {
                Map<String, Object> l = Json.map(o);
                int idx = Json.toInt(l.get("courseIndex"), 0);
                if (idx <= after || page.size() >= size) continue;
                Integer stars = u.stars.get(book + "/" + Json.toLong(l.get("courseId"), 0));
                l.put("stars", stars == null ? 0 : stars);
                if (position < 0 && (stars == null || stars == 0)) position = page.size();
                page.add(l);
                max = idx;
            }
            if (position < 0) position = page.isEmpty() ? 0 : page.size() - 1;
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("list", page);
            d.put("position", position);
            d.put("maxCourseIndex", max);
            return Reply.ok(d);
        }
    }

    /**
     * The lesson's sentences for reading aloud. difficulty 1 shows the Chinese and no
     * blanks; 2 blanks every third word; 3 blanks every second word.
     */
    private Reply fullText(Req q) {
        q.needUser();
        String book = q.str("ofBook", "1");
        long courseId = q.lng("courseId", 0);
        int difficulty = q.num("difficulty", 1);
        Map<String, Object> info = Content.lessonInfo(book, courseId, q.str("voiceType", "1"));
        if (info == null) return Reply.fail(400, "没有这节课");
        List<Object> sentences = new ArrayList<>();
        for (Object o : Json.list(info.get("sentences"))) {
            Map<String, Object> s = Json.map(o);
            String en = Json.toStr(s.get("textEn"), "");
            String text = en.substring(en.indexOf(']') + 1);
            s.put("wordBlanks", blanks(text, difficulty));
            sentences.add(s);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("cnFlag", difficulty <= 1 ? 1 : 0);
        d.put("courseId", Long.toString(courseId));
        d.put("sentences", sentences);
        d.put("voiceFile", info.get("voiceFile"));
        return Reply.ok(d);
    }

    private static String blanks(String text, int difficulty) {
        if (difficulty <= 1) return text;
        int every = difficulty == 2 ? 3 : 2;
        String[] words = text.split(" ");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < words.length; i++) {
            if (i > 0) sb.append(' ');
            sb.append((i + 1) % every == 0 ? words[i].replaceAll("[A-Za-z]", "_") : words[i]);
        }
        return sb.toString();
    }

    /** The exercise sheet of a batch as a PDF (the app sends no user headers here). */
    private Reply requestPdf(Req q) {
        List<Object> qs = Content.batch(q.str("batchId", ""));
        if (qs.isEmpty()) return Reply.fail(400, "没有找到题目");
        return Reply.bytes("application/pdf", Data.pdf(questionLines("Exercises", qs, false)));
    }

    /** Past-exam questions of a lesson as a PDF; VIP only (407 otherwise). */
    private Reply zhentiPdf(Req q) {
        Store.User u = q.needUser();
        if (!u.isVip()) return Reply.fail(407, "开通VIP后可导出真题PDF");
        String book = q.str("ofBook", u.chooseBook);
        int idx = q.num("course_index", 0);
        Object d = Data.dataOf("api/course/" + book + "/zhenti/question/" + idx + ".json");
        if (d == null) return Reply.fail(400, "没有这套真题");
        return Reply.bytes("application/pdf", Data.pdf(questionLines("Past exam " + idx, Json.list(Json.map(d).get("list")), true)));
    }

    /** The lesson explanation (the explanation its tab shows, then its text) as a PDF; VIP only (407 otherwise). */
    private Reply detailPdf(Req q) {
        Store.User u = q.needUser();
        if (!u.isVip()) return Reply.fail(407, "开通VIP后可导出课文详解PDF");
        Map<String, Object> lesson = Content.lesson(q.lng("courseId", 0));
        if (lesson == null) return Reply.fail(400, "没有这节课");
        List<String> lines = new ArrayList<>();
        lines.add("Lesson " + lesson.get("courseIndex") + "  " + lesson.get("courseName"));
        lines.add("");
        Object explained = Data.json("api/course/" + lesson.get("book") + "/xiangjie/" + Json.toInt(lesson.get("courseIndex"), 0) + ".json");
        if (explained != null) lines.add(Json.toStr(Json.map(explained).get("content"), ""));
        lines.add("");
        for (Object s : Json.list(lesson.get("sentences"))) lines.add(Json.toStr(s, ""));
        return Reply.bytes("application/pdf", Data.pdf(lines));
    }

    static List<String> questionLines(String title, List<Object> qs, boolean withAnswers) {
        List<String> lines = new ArrayList<>();
        lines.add(title);
        int n = 1;
        for (Object o : qs) {
            Map<String, Object> m = Json.map(o);
            lines.add("");
            lines.add(n++ + ". " + Json.toStr(m.get("quesTopic"), Json.toStr(m.get("stem"), "")).replace('\n', ' '));
            for (String k : new String[] {"A", "B", "C", "D"}) {
                String opt = Json.toStr(m.get("option" + k), "");
                if (!opt.isEmpty()) lines.add("   " + k + ". " + opt);
            }
            if (withAnswers) lines.add("   Answer: " + Json.toStr(m.get("quesAnswer"), ""));
        }
        return lines;
    }
}
