// Part of the stand-in backend: feedback, recommendations, customer service, redeem codes and invitations.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/** Feedback is kept; redeem codes and share rewards are never granted (nothing here makes a user VIP). */
final class ShareApi implements Api {

    @Override
    public void register(Map<String, Handler> r) {
        r.put("user/ques_feedback", this::feedback);
        r.put("sys/get_customer_service_qr", this::customerQr);
        r.put("sys/recommend", this::recommend);
        r.put("sys/redeem-code", this::redeem);
        r.put("sys/record-share-email", this::shareEmail);
        r.put("user/query_share_vip", this::queryShareVip);
        r.put("user/gain_share_vip", this::gainShareVip);
    }

    /** A question report or app feedback (either field naming the app uses). */
    private Reply feedback(Req q) {
        Store.User u = q.needUser();
        String content = q.str("content", q.str("desc", "")).trim();
        if (content.isEmpty()) return Reply.fail(400, "请填写反馈内容");
        Map<String, Object> f = new LinkedHashMap<>(q.fields);
        f.remove("sign");
        f.put("userId", u.id);
        f.put("time", Store.now());
        Store s = Store.get();
        synchronized (s) {
            s.feedback.add(f);
        }
        return Reply.ok(Json.obj("flag", true, "mes", "感谢你的反馈，我们会尽快处理"));
    }

    /** The customer-service QR code (also at the top level, where the bean has its fields). */
    private Reply customerQr(Req q) {
        Map<String, Object> d = Json.obj("qrUrl", Data.withBase("{{BASE}}media/qr.png"), "weChatCode", "study-helper",
            "increaseFlag", 0);
        Reply r = Reply.ok(d);
        Map<String, Object> all = Json.map(Json.parse(new String(r.body, java.nio.charset.StandardCharsets.UTF_8)));
        all.putAll(d);
        return Reply.json(Json.GSON.toJson(all));
    }

    /** Recommended pictures (rows of image URLs) from data/sys/recommend.json. */
    private Reply recommend(Req q) {
        return Reply.ok(Data.json("sys/recommend.json"));
    }

    /** No redeem code is valid in the stand-in; the try is kept. */
    private Reply redeem(Req q) {
        Store.User u = q.needUser();
        String code = q.str("redeemCode", "").trim();
        synchronized (Store.get()) {
            u.redeemTries.add(Json.obj("redeemCode", code, "time", Store.now()));
        }
        if (code.isEmpty()) return Reply.fail(400, "请输入兑换码");
        return Reply.envelope(400, "兑换码无效或已被使用", Json.obj("result", false, "vipEffective", u.vipEffective));
    }

    /** An e-mail address to send the invitation to; kept. */
    private Reply shareEmail(Req q) {
        Store.User u = q.needUser();
        String email = q.str("email", "").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Reply.fail(400, "邮箱格式不正确");
        Store s = Store.get();
        synchronized (s) {
            s.shareEmails.add(Json.obj("userId", u.id, "email", email, "time", Store.now()));
        }
        return Reply.ok("已记录，我们会发送邀请邮件", null);
    }

    /** Share rewards the user could claim: none are ever granted. */
    private Reply queryShareVip(Req q) {
        q.needUser();
        return Reply.ok(Json.obj("usableTimes", 0));
    }

    /** Claiming a share reward: there is none to claim. */
    private Reply gainShareVip(Req q) {
        Store.User u = q.needUser();
        synchronized (Store.get()) {
            u.redeemTries.add(Json.obj("shareReward", true, "time", Store.now()));
        }
        return Reply.envelope(400, "暂无可领取的奖励", Json.obj("msg", "邀请好友完成注册后可领取"));
    }
}
