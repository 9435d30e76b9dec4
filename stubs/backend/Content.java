// Part of the stand-in backend: look-ups in the data files (books, lessons, words, questions).
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Finds lessons, words and questions in the data files under stubs/backend/data/. */
final class Content {
    private Content() {
    }

    /** Lessons of a book from api/catalog.json: {courseId, courseIndex, courseName, courseType, needVip, sentences}. */
    static List<Map<String, Object>> lessons(String book) {
        Map<String, Object> books = Json.map(Json.map(Data.json("api/catalog.json")).get("books"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : Json.list(Json.map(books.get(book)).get("lessons"))) out.add(Json.map(o));
        return out;
    }

    /** Ids of the books in the catalog ("1".."4"). */
    static List<String> books() {
        return new ArrayList<>(Json.map(Json.map(Data.json("api/catalog.json")).get("books")).keySet());
    }

    static String bookName(String book) {
        Map<String, Object> books = Json.map(Json.map(Data.json("api/catalog.json")).get("books"));
        return Json.toStr(Json.map(books.get(book)).get("name"), "Book " + book);
    }

    /** The lesson with this courseId (any book), or null. Its book is put under "book". */
    static Map<String, Object> lesson(long courseId) {
        for (String b : books()) {
            for (Map<String, Object> l : lessons(b)) {
                if (Json.toLong(l.get("courseId"), -1) == courseId) {
                    l.put("book", b);
                    return l;
                }
            }
        }
        return null;
    }

    static Map<String, Object> lessonByIndex(String book, int courseIndex) {
        for (Map<String, Object> l : lessons(book)) {
            if (Json.toInt(l.get("courseIndex"), -1) == courseIndex) {
                l.put("book", book);
                return l;
            }
        }
        return null;
    }

    /** The dictionary entry for a word (case and punctuation ignored), or null. */
    static Map<String, Object> dictionaryEntry(String q) {
        if (q == null) return null;
        String key = q.trim().toLowerCase(Locale.ROOT).replaceAll("[^a-z'-]", "");
        Object e = Json.map(Data.json("words/dictionary.json")).get(key);
        return e == null ? null : Json.map(e);
    }

    /** The lesson word with this wordId (a WordsBean list item), read from the lesson's word list. */
    static Map<String, Object> word(long wordId) {
        long courseId = wordId / 10;
        Map<String, Object> lesson = lesson(courseId);
        if (lesson == null) return null;
        String path = "api/course/" + lesson.get("book") + "/word/list/"
            + Json.toInt(lesson.get("courseIndex"), 0) + "-1.json";
        for (Object o : Json.list(Json.map(Data.dataOf(path)).get("wordsList"))) {
            Map<String, Object> w = Json.map(o);
            if (Json.toLong(w.get("wordId"), -1) == wordId) return w;
        }
        return null;
    }

    /** Questions of a training file (api/drill/{book}/question/{courseId}/{category}.json). */
    static List<Object> drillQuestions(String book, long courseId, int category) {
        Map<String, Object> d = Json.map(Data.dataOf("api/drill/" + book + "/question/" + courseId + "/" + category + ".json"));
        List<Object> all = new ArrayList<>(Json.list(d.get("list")));
        all.addAll(Json.list(d.get("sentenceList")));
        return all;
    }

    /** The question list behind a batchId ("pr-<courseId>", "zt-<courseId>", "dr-<courseId>-<cat>"). */
    static List<Object> batch(String batchId) {
        String[] p = batchId == null ? new String[0] : batchId.split("-");
        if (p.length < 2) return new ArrayList<>();
        long courseId = Json.toLong(p[1], -1);
        Map<String, Object> lesson = lesson(courseId);
        if (lesson == null) return new ArrayList<>();
        String book = (String) lesson.get("book");
        if ("pr".equals(p[0])) {
            return Json.list(Json.map(Data.dataOf("api/course/" + book + "/question/" + courseId + ".json")).get("list"));
        }
        if ("zt".equals(p[0])) {
            return Json.list(Json.map(Data.dataOf("api/course/" + book + "/zhenti/question/"
                + Json.toInt(lesson.get("courseIndex"), 0) + ".json")).get("list"));
        }
        if ("dr".equals(p[0]) && p.length > 2) return drillQuestions(book, courseId, Json.toInt(p[2], 0));
        return new ArrayList<>();
    }

    /** The lesson text: data of api/course/{book}/info/{courseId}-{voiceType}.json, or null. */
    static Map<String, Object> lessonInfo(String book, long courseId, String voiceType) {
        Object d = Data.dataOf("api/course/" + book + "/info/" + courseId + "-" + voiceType + ".json");
        return d == null ? null : Json.map(d);
    }
}
