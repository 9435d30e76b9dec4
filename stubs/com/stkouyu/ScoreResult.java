/* Stand-in for the stkouyu (SingSound) speech-scoring SDK, which no registry serves: builds the scoring server's
 * answer without a server. Each word of the reference text gets a steady score derived from the
 * word itself, with letter-group phonics and rough phonemes; sentence and paragraph scores are the
 * mean of their words. Shape: {recordId, refText, audioUrl, eof, result:{overall, pronunciation,
 * fluency, integrity, rhythm, speed, duration, rear_tone, liaison[], words[{word, charType, span,
 * scores{overall, pronunciation, prominence, stress[]}, phonemes[], phonics[], pause}],
 * sentences[{sentence, beginIndex, endIndex, start, end, overall, details[]}] (para.eval)}}. */
package com.stkouyu;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ScoreResult {
    private static final Pattern WORD = Pattern.compile("[A-Za-z0-9]+(?:['\u2019-][A-Za-z0-9]+)*");
    private static final Pattern SENTENCE = Pattern.compile("[^.!?\n]+[.!?]*");
    /**
     * Phonemes come from these spelling rules alone, not from the recording: "the" matches th and
     * then e, and always yields θ, e.
     */
    private static final String[][] GROUPS = {
            {"tch", "tʃ"}, {"igh", "aɪ"}, {"th", "θ"}, {"sh", "ʃ"}, {"ch", "tʃ"}, {"ph", "f"},
            {"ng", "ŋ"}, {"ck", "k"}, {"wh", "w"}, {"qu", "kw"}, {"ee", "iː"}, {"ea", "iː"},
            {"oo", "uː"}, {"ai", "eɪ"}, {"ay", "eɪ"}, {"oa", "əʊ"}, {"ou", "aʊ"}, {"ow", "aʊ"},
            {"oi", "ɔɪ"}, {"oy", "ɔɪ"}, {"ar", "ɑː"}, {"er", "ə"}, {"ir", "ɜː"}, {"or", "ɔː"},
            {"ur", "ɜː"}, {"a", "æ"}, {"e", "e"}, {"i", "ɪ"}, {"o", "ɒ"}, {"u", "ʌ"}, {"y", "i"},
            {"c", "k"}, {"x", "ks"}, {"j", "dʒ"}};

    private ScoreResult() {
    }

    /**
     * No score depends on the recording: audioPath is only echoed back and recordMs only sets
     * duration and speed, while every score comes from hashing the reference text, so the same
     * text always gets the same scores; the real scoring SDK scores the audio itself.
     */
    static String build(String coreType, String refText, long recordMs, String audioPath, boolean wordsInPara) {
        String text = refText == null ? "" : refText.replace('\u00A0', ' ');
        try {
            JSONObject root = new JSONObject();
            String id = UUID.randomUUID().toString().replace("-", "");
            root.put("applicationId", "local");
            root.put("recordId", id);
            root.put("tokenId", id.substring(0, 16));
            root.put("eof", 1);
            root.put("dtLastResponse", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.US)
                    .format(new java.util.Date()));
            root.put("refText", refText == null ? "" : refText);
            root.put("audioUrl", audioPath);
            JSONObject params = new JSONObject();
            JSONObject request = new JSONObject();
            request.put("coreType", coreType);
            request.put("refText", refText);
            params.put("request", request);
            root.put("params", params);

            List<int[]> spans = new ArrayList<>();
            Matcher m = WORD.matcher(text);
            while (m.find()) spans.add(new int[]{m.start(), m.end()});
            if (spans.isEmpty()) {
                root.put("errId", 60010);
                root.put("error", "refText has no word to score");
                return root.toString();
            }
            double seconds = recordMs / 1000.0;
            JSONObject result = new JSONObject();
            JSONArray words = new JSONArray();
            int sum = 0;
            for (int[] s : spans) {
                JSONObject w = word(text.substring(s[0], s[1]), s[0], s[1]);
                sum += w.getJSONObject("scores").getInt("overall");
                words.put(w);
            }
            int overall = Math.round(sum / (float) spans.size());
            result.put("overall", overall);
            result.put("pronunciation", overall);
            result.put("fluency", clamp(overall + 3));
            // Integrity is fixed at 100, pause_count at 0 and liaison left empty whatever was
            // said, where a real evaluation would lower integrity for skipped words and report
            // pauses and linking.
            result.put("integrity", 100);
            result.put("rhythm", clamp(overall - 4));
            result.put("speed", (int) Math.round(spans.size() * 60.0 / Math.max(seconds, 0.5)));
            result.put("duration", String.format(Locale.US, "%.2f", seconds));
            result.put("pause_count", 0);
            result.put("stress", overall);
            result.put("rear_tone", text.trim().endsWith("?") ? "rise" : "fall");
            result.put("liaison", new JSONArray());
            result.put("kernel_version", "local");
            result.put("resource_version", "local");
            result.put("warning", new JSONArray());
            if ("para.eval".equals(coreType)) {
                result.put("sentences", sentences(text, words));
                if (wordsInPara) result.put("words", words);
            } else {
                result.put("words", words);
            }
            root.put("result", result);
            return root.toString();
        } catch (JSONException e) {
            return "{\"errId\":60000,\"error\":\"" + e.getMessage() + "\"}";
        }
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(100, v));
    }

    /** A steady score in 60..98 for a piece of text. */
    static int scoreOf(String s) {
        int h = s.toLowerCase(Locale.US).hashCode();
        return 60 + Math.floorMod(h, 39);
    }

    private static JSONObject word(String word, int start, int end) throws JSONException {
        String lower = word.toLowerCase(Locale.US);
        JSONArray phonemes = new JSONArray();
        JSONArray phonics = new JSONArray();
        JSONArray stress = new JSONArray();
        int i = 0;
        int phonemeIndex = 0;
        boolean firstVowel = true;
        while (i < lower.length()) {
            String part = null;
            String sound = null;
            for (String[] g : GROUPS) {
                if (lower.startsWith(g[0], i)) {
                    part = g[0];
                    sound = g[1];
                    break;
                }
            }
            if (part == null) {
                part = lower.substring(i, i + 1);
                sound = Character.isLetter(part.charAt(0)) ? part : "";
            }
            String spell = word.substring(i, i + part.length());
            int sc = scoreOf(word + "#" + i);
            if (!sound.isEmpty()) {
                JSONObject ph = new JSONObject();
                ph.put("phoneme", sound);
                ph.put("pronunciation", sc);
                JSONObject span = new JSONObject();
                span.put("start", start + i);
                span.put("end", start + i + part.length());
                ph.put("span", span);
                phonemes.put(ph);
                if ("aeiouy".indexOf(part.charAt(0)) >= 0) {
                    JSONObject st = new JSONObject();
                    st.put("overall", sc);
                    st.put("spell", spell);
                    st.put("phonetic", sound);
                    // Stress is put by rule on the first vowel group of every word, not measured
                    // from how the word was spoken.
                    st.put("ref_stress", firstVowel ? 1 : 0);
                    st.put("stress", firstVowel ? 1 : 0);
                    st.put("phoneme_offset", phonemeIndex);
                    stress.put(st);
                    firstVowel = false;
                }
                phonemeIndex++;
            }
            JSONObject pc = new JSONObject();
            pc.put("overall", sc);
            pc.put("spell", spell);
            JSONArray pl = new JSONArray();
            if (!sound.isEmpty()) pl.put(sound);
            pc.put("phoneme", pl);
            phonics.put(pc);
            i += part.length();
        }
        int overall = scoreOf(word);
        JSONObject scores = new JSONObject();
        scores.put("overall", overall);
        scores.put("pronunciation", overall);
        scores.put("prominence", 0);
        scores.put("stress", stress);
        JSONObject span = new JSONObject();
        span.put("start", start);
        span.put("end", end);
        JSONObject pause = new JSONObject();
        pause.put("duration", 0);
        pause.put("type", 0);
        JSONArray parts = new JSONArray();
        JSONObject part = new JSONObject();
        part.put("beginIndex", start);
        part.put("endIndex", end);
        part.put("part", word);
        part.put("charType", 0);
        parts.put(part);
        JSONObject w = new JSONObject();
        w.put("word", word);
        w.put("charType", 0);
        w.put("span", span);
        w.put("start", start);
        w.put("end", end);
        w.put("scores", scores);
        w.put("phonemes", phonemes);
        w.put("phonics", phonics);
        w.put("pause", pause);
        w.put("word_parts", parts);
        return w;
    }

    private static JSONArray sentences(String text, JSONArray words) throws JSONException {
        JSONArray out = new JSONArray();
        Matcher m = SENTENCE.matcher(text);
        int wi = 0;
        while (m.find()) {
            if (m.group().trim().isEmpty()) continue;
            JSONArray details = new JSONArray();
            int sum = 0;
            while (wi < words.length() && words.getJSONObject(wi).getInt("start") < m.end()) {
                JSONObject w = words.getJSONObject(wi++);
                JSONObject d = new JSONObject();
                d.put("word", w.getString("word"));
                d.put("charType", 0);
                d.put("start", w.getInt("start"));
                d.put("end", w.getInt("end"));
                int o = w.getJSONObject("scores").getInt("overall");
                d.put("overall", o);
                d.put("prominence", 0);
                d.put("word_parts", w.getJSONArray("word_parts"));
                details.put(d);
                sum += o;
            }
            if (details.length() == 0) continue;
            JSONObject s = new JSONObject();
            s.put("sentence", m.group().trim());
            s.put("beginIndex", m.start());
            s.put("endIndex", m.end());
            s.put("start", m.start());
            s.put("end", m.end());
            s.put("overall", Math.round(sum / (float) details.length()));
            s.put("details", details);
            out.put(s);
        }
        return out;
    }
}
