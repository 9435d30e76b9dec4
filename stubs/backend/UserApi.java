// Part of the stand-in backend: sign-in and account endpoints.
package backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Phone codes, logins, identity, user info, nickname, avatar, logout and cancellation. */
final class UserApi implements Api {

    @Override
    public void register(Map<String, Handler> r) {
        r.put("register/send-phone-code", this::sendCode);
        r.put("user/login", this::login);
        r.put("register/wx_reg_binding", this::wxBinding);
        r.put("register/wx-login", this::wxLogin);
        r.put("user/one_step_login", this::oneStepLogin);
        r.put("user/set_identity", this::setIdentity);
        r.put("user/info", this::info);
        r.put("user/set_nickname", this::setNickname);
        r.put("user/picUpload", this::picUpload);
        r.put("user/logout", this::logout);
        r.put("user/cancellation", this::cancellation);
    }

    static boolean validPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** Makes a random 4-digit code for the phone and keeps it (see Backend.lastCode). */
    private Reply sendCode(Req q) {
        String phone = q.str("phone", "");
        if (!validPhone(phone)) return Reply.fail(400, "请输入正确的手机号");
        Store.get().newCode(phone);
        return Reply.ok("验证码已发送", null);
    }

    /** Checks the code, creates the user on first login, issues a token. */
    private Reply login(Req q) {
        String phone = q.str("phone", "");
        if (!validPhone(phone)) return Reply.fail(400, "请输入正确的手机号");
        Store s = Store.get();
        synchronized (s) {
            if (!s.useCode(phone, q.str("verif_code", ""))) return Reply.fail(400, "验证码错误");
            Store.User u = s.userByPhone(phone);
            boolean isNew = u == null;
            if (isNew) u = s.createUser(phone);
            return Reply.ok("登录成功", loginData(u, s.issueToken(u), isNew));
        }
    }

    /** What PhoneBean / WeiXinBean read after a login. */
    static Map<String, Object> loginData(Store.User u, String token, boolean isNew) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("token", token);
        d.put("userId", u.id);
        d.put("chooseBook", u.chooseBook);
        d.put("voiceType", u.voiceType);
        d.put("welcomeMessage", isNew ? "欢迎加入，开始你的英语学习吧！" : "欢迎回来，" + u.nickname);
        // true sends the app to the identity screen: asked until the user has told it.
        d.put("completeIdentityInfo", u.identity.isEmpty());
        d.put("nickname", u.nickname);
        return d;
    }

    /**
     * Binds a WeChat account (openId) to a phone checked by code. If the phone already has an
     * account bound elsewhere and the user has not confirmed (warnConfirm "1"), answers
     * bindingCode -1 without spending the code.
     */
    private Reply wxBinding(Req q) {
        String phone = q.str("phone", "");
        String openId = q.str("openId", "");
        String accessToken = q.str("accessToken", "");
        String code = q.str("verifyCode", "");
        if (!validPhone(phone)) return Reply.fail(400, "请输入正确的手机号");
        if (openId.isEmpty() || accessToken.isEmpty()) return Reply.fail(400, "微信授权信息无效");
        Store s = Store.get();
        synchronized (s) {
            String sent = s.phoneCodes.get(phone);
            if (sent == null || !sent.equals(code)) return Reply.fail(400, "验证码错误");
            Store.User u = s.userByPhone(phone);
            boolean confirmed = "1".equals(q.str("warnConfirm", ""));
            if (u != null && !openId.equals(u.openId) && !confirmed) {
                Map<String, Object> d = Json.obj("bindingCode", -1, "welcomeMessage", "",
                    "completeIdentityInfo", false, "token", "", "userId", 0);
                return Reply.ok("手机号已注册，确认后将迁移到该账号", d);
            }
            s.useCode(phone, code);
            boolean isNew = u == null;
            if (isNew) u = s.createUser(phone);
            Store.User old = s.userByOpenId(openId);
            if (old != null && old != u) old.openId = "";
            u.openId = openId;
            Map<String, Object> d = loginData(u, s.issueToken(u), isNew);
            d.put("bindingCode", isNew ? 1 : 0);
            return Reply.ok("绑定成功", d);
        }
    }

    /**
     * WeChat login by auth code. The stand-in treats the code as the WeChat account
     * ("wx-" + code). A bound account logs in (bindingCode 0, token); an unbound one answers
     * bindingCode 1 with accessToken/openId for the phone binding.
     */
    private Reply wxLogin(Req q) {
        String code = q.str("code", "").trim();
        if (code.isEmpty()) return Reply.fail(400, "微信授权失败");
        String openId = "wx-" + code;
        Store s = Store.get();
        synchronized (s) {
            Store.User u = s.userByOpenId(openId);
            if (u == null) {
                return Reply.ok("请绑定手机号", Json.obj("bindingCode", 1, "accessToken", "wx-access-" + code,
                    "openId", openId, "token", "", "userId", 0, "welcomeMessage", "", "completeIdentityInfo", false));
            }
            Map<String, Object> d = loginData(u, s.issueToken(u), false);
            d.put("bindingCode", 0);
            d.put("openId", openId);
            return Reply.ok("登录成功", d);
        }
    }

    /** Carrier one-click login; only tokens handed out by Backend.carrierToken are known. */
    private Reply oneStepLogin(Req q) {
        String accessToken = q.str("accessToken", "");
        Store s = Store.get();
        synchronized (s) {
            String phone = s.carrierTokens.remove(accessToken);
            if (phone == null) return Reply.fail(400, "一键登录失败，请使用验证码登录");
            Store.User u = s.userByPhone(phone);
            boolean isNew = u == null;
            if (isNew) u = s.createUser(phone);
            return Reply.ok("登录成功", loginData(u, s.issueToken(u), isNew));
        }
    }

    /** The identity chosen on the identity screen. */
    private Reply setIdentity(Req q) {
        Store.User u = q.needUser();
        String identity = q.str("identity", "").trim();
        if (identity.isEmpty()) return Reply.fail(400, "请选择身份");
        synchronized (Store.get()) {
            u.identity = identity;
        }
        return Reply.ok("设置成功", null);
    }

    /** The user's profile and totals; header ofBook tells the book in use. */
    private Reply info(Req q) {
        Store.User u = q.needUser();
        String ofBook = q.header("ofBook");
        synchronized (Store.get()) {
            if (ofBook != null && !ofBook.isEmpty() && !"0".equals(ofBook)) {
                u.chooseBook = ofBook;
                // A youth-edition book's texts are kept under its id, which the app stores as
                // voiceType; the app doesn't tell a New Concept book's accent, so that one is UK.
                u.voiceType = "1";
                for (Object b : Json.list(Data.dataOf("qingshao/api/book/books.json"))) {
                    if (ofBook.equals(Json.map(b).get("chooseBook"))) u.voiceType = String.valueOf(Json.toInt(Json.map(b).get("id"), 1));
                }
            }
            return Reply.ok(userInfo(u, q.header("token")));
        }
    }

    /** The UserBean data, built from the user's state. */
    static Map<String, Object> userInfo(Store.User u, String token) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("userId", u.id);
        d.put("token", token == null ? "" : token);
        d.put("nickname", u.nickname);
        d.put("pic", Data.withBase(u.pic));
        d.put("phone", u.phone);
        d.put("identity", u.identity);
        d.put("chooseBook", u.chooseBook);
        d.put("voiceType", u.voiceType);
        d.put("chooseBookSumCourse", lessonCount(u.chooseBook));
        d.put("totalsDays", u.studyDays.size());
        int bookCourses = 0;
        int allStars = 0;
        for (Map.Entry<String, Integer> e : u.stars.entrySet()) {
            allStars += e.getValue();
            if (e.getKey().startsWith(u.chooseBook + "/")) bookCourses++;
        }
        d.put("totalsCourses", bookCourses);
        d.put("userTotalsStars", allStars);
        d.put("userTotalsCourses", u.stars.size());
        int questions = 0;
        int words = 0;
        for (Map<String, Object> r : u.records) {
            if ("question".equals(r.get("kind"))) questions++;
            if ("word".equals(r.get("kind"))) words++;
        }
        d.put("totalsQuestions", questions);
        d.put("totalsWords", words + u.newWords.size());
        d.put("vip", u.vip);
        d.put("vipNew", u.vipNew);
        d.put("vipName", u.vipName);
        d.put("vipEffective", u.vipEffective);
        d.put("reviewFlag", "0");
        d.put("customerQR", Data.withBase("{{BASE}}media/qr.png"));
        d.put("customerServiceNo", "study-helper");
        d.put("encourageMsg", "");
        return d;
    }

    /** Number of lessons of a book, from its static course list (0 if unknown). */
    static int lessonCount(String book) {
        Object data = Data.dataOf("api/course/" + book + "/list/course.json");
        List<Object> list = Json.list(Json.map(data).get("list"));
        return list.size();
    }

    /** A new nickname (1-16 characters). */
    private Reply setNickname(Req q) {
        Store.User u = q.needUser();
        String name = q.str("nickName", "").trim();
        if (name.isEmpty()) return Reply.fail(400, "昵称不能为空");
        if (name.length() > 16) return Reply.fail(400, "昵称不能超过16个字");
        synchronized (Store.get()) {
            u.nickname = name;
        }
        return Reply.ok("修改成功", null);
    }

    /** Multipart field "file"; kept and served back as the user's picture. */
    private Reply picUpload(Req q) {
        Store.User u = q.needUser();
        byte[] file = q.files.get("file");
        if (file == null || file.length == 0) return Reply.fail(400, "请选择图片");
        synchronized (Store.get()) {
            u.picBytes = file;
            u.pic = "{{BASE}}media/u/" + u.id + ".jpg?v=" + Store.get().nextId();
        }
        return Reply.ok("上传成功", Json.obj("pic", Data.withBase(u.pic)));
    }

    /** Ends the session of the token sent (always succeeds). */
    private Reply logout(Req q) {
        Store.get().dropToken(q.header("token"));
        return Reply.ok("已退出登录", null);
    }

    /** Deletes the user and all its tokens; the reason is kept. */
    private Reply cancellation(Req q) {
        Store.User u = q.needUser();
        Store s = Store.get();
        synchronized (s) {
            s.cancellations.add(Json.obj("userId", u.id, "phone", u.phone,
                "cancellationReason", q.str("cancellationReason", ""), "time", Store.now()));
            s.deleteUser(u);
        }
        return Reply.ok("账号已注销", null);
    }
}
