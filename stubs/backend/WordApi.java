// Part of the stand-in backend: pronunciation quota and records, word look-up, new-word book.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Scoring quota, score records, dictionary look-up and the user's new-word book. */
final class WordApi implements Api {
    /** Scoring attempts per day for users without VIP. */
    static final int FREE_OPERATES_PER_DAY = 5;
    static final int VIP_OPERATES = 999;

    @Override
    public void register(Map<String, Handler> r) {
        r.put("user/check_operate", this::checkOperate);
        r.put("user/record_operate", this::recordOperate);
        r.put("sys/record", this::sysRecord);
        r.put("course/submit_content_score", this::contentScore);
        r.put("sys/internal_word", this::internalWord);
        r.put("sys/word_pronunciation", this::wordPronunciation);
        r.put("words/get_list_v2", this::newWords);
        r.put("words/query_word", this::queryWord);
        r.put("words/add_word", this::addWord);
        r.put("words/delete_word", this::deleteWord);
        r.put("words/download_words_pdf", this::wordsPdf);
    }

    static int available(Store.User u) {
        if (u.isVip()) return VIP_OPERATES;
        Integer used = u.operateUses.get(Store.today());
        return Math.max(0, FREE_OPERATES_PER_DAY - (used == null ? 0 : used));
    }

    /** Spends one scoring attempt; false if none is left today. */
    static boolean spend(Store.User u) {
        if (u.isVip()) return true;
        if (available(u) <= 0) return false;
        Integer used = u.operateUses.get(Store.today());
        u.operateUses.put(Store.today(), (used == null ? 0 : used) + 1);
        u.operatedOnce = true;
        return true;
    }

    /** Attempts left today; firstFlag until the user has scored once. */
    private Reply checkOperate(Req q) {
        Store.User u = q.needUser();
        synchronized (Store.get()) {
            return Reply.ok(Json.obj("availableTimes", available(u), "firstFlag", !u.operatedOnce));
        }
    }

    /** One attempt used (407 when none is left). */
    private Reply recordOperate(Req q) {
        Store.User u = q.needUser();
        synchronized (Store.get()) {
            if (!spend(u)) return Reply.fail(407, "今日纠音次数已用完，开通VIP不限次数");
            return Reply.ok(Json.obj("availableTimes", available(u)));
        }
    }

    /** A word score; kept in the user's records. */
    private Reply sysRecord(Req q) {
        Store.User u = q.needUser();
        Map<String, Object> rec = new LinkedHashMap<>(q.fields);
        rec.remove("sign");
        rec.put("kind", "word");
        rec.put("time", Store.now());
        synchronized (Store.get()) {
            u.records.add(rec);
        }
        return Reply.ok("ok", null);
    }

    /** A sentence score (spends one attempt); kept in the user's records. */
    private Reply contentScore(Req q) {
        Store.User u = q.needUser();
        Map<String, Object> rec = new LinkedHashMap<>(q.fields);
        rec.remove("sign");
        rec.remove("remark");
        rec.put("kind", "sentence");
        rec.put("time", Store.now());
        synchronized (Store.get()) {
            if (!spend(u)) return Reply.fail(407, "今日纠音次数已用完，开通VIP不限次数");
            u.records.add(rec);
            return Reply.ok(Json.obj("availableTimes", available(u)));
        }
    }

    /** The dictionary entry; 418 when the word is not in the dictionary. */
    private Reply internalWord(Req q) {
        Map<String, Object> e = Content.dictionaryEntry(q.str("q", ""));
        if (e == null) return Reply.fail(418, "暂无该单词的释义");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("explains", e.get("explains"));
        d.put("phrase", e.get("phrase"));
        d.put("ukPhonetic", e.get("ukPhonetic"));
        d.put("ukSpeech", e.get("ukSpeech"));
        d.put("usPhonetic", e.get("usPhonetic"));
        d.put("usSpeech", e.get("usSpeech"));
        d.put("webDict", e.get("webDict"));
        return Reply.ok(d);
    }

    /** The audio URL of a word in the accent asked (voiceType 1 UK, 2 US). */
    private Reply wordPronunciation(Req q) {
        String word = q.str("q", "").trim().toLowerCase().replaceAll("[^a-z'-]", "");
        if (word.isEmpty()) return Reply.fail(400, "缺少单词");
        String accent = "2".equals(q.str("voiceType", "1")) ? "us" : "uk";
        return Reply.ok(Data.withBase("{{BASE}}media/w/" + word + "-" + accent + ".mp3"));
    }

    /** The user's new words, newest first, paged. */
    private Reply newWords(Req q) {
        Store.User u = q.needUser();
        int page = Math.max(1, q.num("currentPage", 1));
        int size = Math.max(1, q.num("pageSize", 1000));
        synchronized (Store.get()) {
            List<Map<String, Object>> all = new ArrayList<>(u.newWords.values());
            Collections.reverse(all);
            int from = Math.min(all.size(), (page - 1) * size);
            List<Object> list = new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + size)));
            return Reply.ok(Json.obj("edition", false, "list", Json.copy(list), "total", all.size()));
        }
    }

    /** Explanation and detail of a lesson word. */
    private Reply queryWord(Req q) {
        q.needUser();
        Map<String, Object> w = Content.word(q.lng("wordId", -1));
        if (w == null) return Reply.fail(400, "没有这个单词");
        return Reply.ok(Json.obj("wordExplain", w.get("wordExplain"), "detail", w.get("detail"),
            "word", w.get("word"), "wordId", w.get("wordId")));
    }

    /** Puts a lesson word into the new-word book. */
    private Reply addWord(Req q) {
        Store.User u = q.needUser();
        long wordId = q.lng("wordId", -1);
        Map<String, Object> w = Content.word(wordId);
        if (w == null) return Reply.fail(400, "没有这个单词");
        w.put("createTime", Store.now());
        w.put("selectFlag", 1);
        // the new-word book reads the explanation as a JSON array of strings (WordsListAdapter)
        w.put("wordExplain", Json.GSON.toJson(java.util.Collections.singletonList(Json.toStr(w.get("wordExplain"), ""))));
        synchronized (Store.get()) {
            u.newWords.remove(Long.toString(wordId));
            u.newWords.put(Long.toString(wordId), w);
        }
        return Reply.ok("已加入生词本", null);
    }

    /** Takes a word out of the new-word book. */
    private Reply deleteWord(Req q) {
        Store.User u = q.needUser();
        synchronized (Store.get()) {
            if (u.newWords.remove(Long.toString(q.lng("wordId", -1))) == null) {
                return Reply.fail(400, "生词本中没有这个单词");
            }
        }
        return Reply.ok("已移出生词本", null);
    }

    /** The new-word book as a PDF; VIP only (407 otherwise). */
    private Reply wordsPdf(Req q) {
        Store.User u = q.needUser();
        if (!u.isVip()) return Reply.fail(407, "开通VIP后可导出生词本PDF");
        List<String> lines = new ArrayList<>();
        lines.add("New words");
        synchronized (Store.get()) {
            for (Map<String, Object> w : u.newWords.values()) {
                lines.add(w.get("word") + "  /" + w.get("speechUk") + "/");
            }
        }
        return Reply.bytes("application/pdf", Data.pdf(lines));
    }
}
