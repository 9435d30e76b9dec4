// Part of the stand-in backend: all state kept for the run (in memory, one per JVM).
package backend;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** Users, tokens, phone codes and everything users create. Methods lock on the store. */
final class Store {
    private static Store instance = new Store();

    static synchronized Store get() {
        return instance;
    }

    static synchronized void reset() {
        instance = new Store();
    }

    final SecureRandom random = new SecureRandom();
    final Map<String, String> phoneCodes = new LinkedHashMap<>();
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new LinkedHashMap<>();
    /** Carrier one-click tokens that tests hand out (the one-click stand-in gives none). */
    final Map<String, String> carrierTokens = new LinkedHashMap<>();
    final Map<String, List<String>> received = new LinkedHashMap<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final List<Map<String, Object>> cancellations = new ArrayList<>();
    final List<Map<String, Object>> shareEmails = new ArrayList<>();
    final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    /** Object storage: files put under oss/ by their key. */
    final Map<String, byte[]> objects = new LinkedHashMap<>();
    /** The user who signed in or sent a token last: the device's user, for the legacy record store, whose requests carry no user token. */
    User current;
    private long nextUserId = 100000001L;
    private long nextId = 1;

    /** One user and what they made during the run. */
    static final class User {
        final long id;
        String phone;
        String nickname;
        String pic;
        String identity = "";
        String chooseBook = "0";
        String voiceType = "1";
        String vip = "0";
        int vipNew = 0;
        String vipName = "";
        String vipEffective = "";
        String openId = "";
        final String created;
        final Set<String> studyDays = new LinkedHashSet<>();
        /** New-word book: wordId -> word item (with createTime). */
        final Map<String, Map<String, Object>> newWords = new LinkedHashMap<>();
        /** Error book: quesId -> question (with quesCategory, userAnswer, wrongTime). */
        final Map<String, Map<String, Object>> wrong = new LinkedHashMap<>();
        /** Stars per lesson: "book/courseId" -> stars (best). */
        final Map<String, Integer> stars = new LinkedHashMap<>();
        /** Drill stars per lesson: "book/courseId/drillCategory" -> stars (best). */
        final Map<String, Integer> drillStars = new LinkedHashMap<>();
        /** Pronunciation, sentence and exam results, newest last. */
        final List<Map<String, Object>> records = new ArrayList<>();
        /** Pronunciation quota uses per day ("yyyy-MM-dd" -> count). */
        final Map<String, Integer> operateUses = new LinkedHashMap<>();
        boolean operatedOnce;
        int reviewsDone;
        /** Video-course chapter progress: chapterId -> {chapterId, status, remark}. */
        final Map<String, Map<String, Object>> chapterRecords = new LinkedHashMap<>();
        /** AI course task results: taskId -> {quesId -> result}. */
        final Map<String, Map<String, Object>> aiReports = new LinkedHashMap<>();
        final List<Map<String, Object>> wocoRecords = new ArrayList<>();
        byte[] picBytes;
        /** Ids of the learn-together recordings the user liked. */
        final Set<String> likes = new LinkedHashSet<>();
        /** Uploaded recordings: audioId -> bytes (served under media/rec-<userId>-<audioId>.wav). */
        final Map<String, byte[]> audios = new LinkedHashMap<>();
        /** Walkman playlists the user made: book -> item ids. */
        final Map<String, List<Object>> playlists = new LinkedHashMap<>();
        /** Goods the user has paid for. Nothing in the stand-in pays, so this stays empty. */
        final Set<Long> boughtGoods = new LinkedHashSet<>();
        /** Redeem codes and share rewards the user tried (none is ever granted). */
        final List<Map<String, Object>> redeemTries = new ArrayList<>();

        User(long id, String phone) {
            this.id = id;
            this.phone = phone;
            this.nickname = "用户" + (phone.length() > 7 ? phone.substring(7) : phone);
            this.pic = "{{BASE}}media/avatar.png";
            this.created = today();
        }

        boolean isVip() {
            return "1".equals(vip);
        }

        /** What tests see: the user's fields as a map. */
        Map<String, Object> toMap() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userId", id);
            m.put("phone", phone);
            m.put("nickname", nickname);
            m.put("pic", pic);
            m.put("identity", identity);
            m.put("chooseBook", chooseBook);
            m.put("voiceType", voiceType);
            m.put("vip", vip);
            m.put("vipNew", vipNew);
            m.put("vipEffective", vipEffective);
            m.put("openId", openId);
            m.put("newWords", new ArrayList<>(newWords.keySet()));
            m.put("wrong", new ArrayList<>(wrong.keySet()));
            m.put("stars", new LinkedHashMap<>(stars));
            m.put("drillStars", new LinkedHashMap<>(drillStars));
            m.put("records", records.size());
            m.put("chapterRecords", new ArrayList<>(chapterRecords.values()));
            return m;
        }
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    static String daysFromNow(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(c.getTime());
    }

    synchronized long nextId() {
        return nextId++;
    }

    synchronized String newCode(String phone) {
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        phoneCodes.put(phone, code);
        return code;
    }

    /** True if the code matches the last one sent to the phone; a used code is spent. */
    synchronized boolean useCode(String phone, String code) {
        String sent = phoneCodes.get(phone);
        if (sent == null || !sent.equals(code)) return false;
        phoneCodes.remove(phone);
        return true;
    }

    synchronized User userByPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    synchronized User userByOpenId(String openId) {
        for (User u : users.values()) if (!u.openId.isEmpty() && u.openId.equals(openId)) return u;
        return null;
    }

    synchronized User createUser(String phone) {
        User u = new User(nextUserId++, phone);
        users.put(u.id, u);
        return u;
    }

    synchronized String issueToken(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format(Locale.ROOT, "%02x", x));
        String token = sb.toString();
        tokens.put(token, u.id);
        current = u;
        return token;
    }

    /** The user owning the token; if a userId header is also sent it must match. */
    synchronized User userByToken(String token, String userId) {
        if (token == null || token.isEmpty()) return null;
        Long id = tokens.get(token);
        if (id == null) return null;
        if (userId != null && !userId.isEmpty() && !userId.equals(Long.toString(id))) return null;
        User u = users.get(id);
        if (u != null) u.studyDays.add(today());
        if (u != null) current = u;
        return u;
    }

    synchronized void dropToken(String token) {
        if (token != null) tokens.remove(token);
    }

    synchronized void deleteUser(User u) {
        users.remove(u.id);
        tokens.values().removeAll(Collections.singleton(u.id));
    }

    synchronized void logReceived(String path, String body) {
        List<String> l = received.get(path);
        if (l == null) {
            l = new ArrayList<>();
            received.put(path, l);
        }
        l.add(body);
    }
}
