// Part of the stand-in backend: video courses, orders (never paid) and chapter progress.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Goods from data/goods/goods.json. Orders are created and a payment request is answered, but no
 * order is ever paid: userFlag/buyFlag stay 0 and paid chapters answer 407.
 */
final class GoodsApi implements Api {

    @Override
    public void register(Map<String, Handler> r) {
        r.put("goods/video_list_v3", this::videoList);
        r.put("goods/get_detail", this::detail);
        r.put("goods/get_detail_v2", this::detailV2);
        r.put("goods/get_detail_type", this::detailType);
        r.put("goods/pay", this::pay);
        r.put("goods/order_new_pay", this::orderNewPay);
        r.put("goods/learn_get_catalog", this::catalog);
        r.put("goods/learn_get_record", this::record);
        r.put("goods/learn_record_status", this::recordStatus);
        r.put("goods/learn_get_video_url", this::videoUrl);
        r.put("goods/learn_get_video_url_v2", this::videoUrlV2);
        r.put("goods/get_barrage", this::barrage);
    }

    static List<Map<String, Object>> goods() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : Json.list(Json.map(Data.json("goods/goods.json")).get("goods"))) out.add(Json.map(o));
        return out;
    }

    static Map<String, Object> goods(long goodsId) {
        for (Map<String, Object> g : goods()) if (Json.toLong(g.get("goodsId"), -1) == goodsId) return g;
        // The membership (畅学卡) is a goods of its own, sold on the VIP screen.
        Map<String, Object> cx = Json.map(Json.map(Data.json("goods/goods.json")).get("changXueInfo"));
        return Json.toLong(cx.get("goodsId"), -1) == goodsId ? cx : null;
    }

    static int userFlag(Store.User u, long goodsId) {
        return u != null && u.boughtGoods.contains(goodsId) ? 1 : 0;
    }

    /** The goods holding a chapter, or null. */
    static Map<String, Object> goodsOfChapter(String chapterId) {
        for (Map<String, Object> g : goods()) {
            for (Object grp : Json.list(g.get("catalog"))) {
                for (Object c : Json.list(Json.map(grp).get("childes"))) {
                    if (chapterId.equals(Json.toStr(Json.map(c).get("chapterId"), ""))) return g;
                }
            }
        }
        return null;
    }

    /** True if the chapter is in a free group of its goods. */
    static boolean freeChapter(Map<String, Object> g, String chapterId) {
        for (Object grp : Json.list(g.get("catalog"))) {
            Map<String, Object> group = Json.map(grp);
            for (Object c : Json.list(group.get("childes"))) {
                if (chapterId.equals(Json.toStr(Json.map(c).get("chapterId"), ""))) {
                    return Json.toInt(group.get("freeFlag"), 0) == 1;
                }
            }
        }
        return false;
    }

    /** All goods (LessonBean), with the user's userFlag. */
    private Reply videoList(Req q) {
        Store.User u = q.user();
        Map<String, Object> file = Json.map(Data.json("goods/goods.json"));
        List<Object> list = new ArrayList<>();
        synchronized (Store.get()) {
            for (Map<String, Object> g : goods()) {
                long id = Json.toLong(g.get("goodsId"), 0);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("goodId", id);
                m.put("goodsId", id);
                for (String k : new String[] {"goodsName", "goodsPic", "goodsIntro", "price", "stFlag", "aiCourseId", "ofBook", "tabs"}) {
                    m.put(k, g.get(k));
                }
                m.put("userFlag", userFlag(u, id));
                list.add(m);
            }
        }
        Map<String, Object> cx = Json.map(file.get("changXueInfo"));
        cx.put("userFlag", 0);
        return Reply.ok(Json.obj("changXueInfo", cx, "videoList", list));
    }

    /** The user's open (unpaid) order for the goods, created if there is none. */
    static Map<String, Object> openOrder(Store.User u, Map<String, Object> g, int payType) {
        Store s = Store.get();
        synchronized (s) {
            long goodsId = Json.toLong(g.get("goodsId"), 0);
            for (Map<String, Object> o : s.orders.values()) {
                if (Json.toLong(o.get("userId"), 0) == u.id && Json.toLong(o.get("goodsId"), 0) == goodsId
                    && "unpaid".equals(o.get("status"))) {
                    if (payType > 0) o.put("payType", payType);
                    return o;
                }
            }
            String orderId = String.format(Locale.ROOT, "SO%s%04d", Store.today().replace("-", ""), s.nextId());
            Map<String, Object> o = Json.obj("orderId", orderId, "userId", u.id, "nickName", u.nickname,
                "pic", u.pic, "goodsId", goodsId, "goodsName", g.get("goodsName"), "price", g.get("cxPrice"),
                "payType", payType, "status", "unpaid", "createTime", Store.now(), "created", System.currentTimeMillis());
            s.orders.put(orderId, o);
            return o;
        }
    }

    /** Goods detail (CourseDetailBean) with the user's open order id. */
    private Reply detail(Req q) {
        Store.User u = q.needUser();
        Map<String, Object> g = goods(q.lng("goodsId", -1));
        if (g == null) return Reply.fail(400, "课程不存在");
        Map<String, Object> d = new LinkedHashMap<>(g);
        d.remove("catalog");
        d.put("orderId", openOrder(u, g, 0).get("orderId"));
        d.put("userFlag", userFlag(u, Json.toLong(g.get("goodsId"), 0)));
        return Reply.ok(d);
    }

    /** Goods detail in the VipCourse shape. */
    private Reply detailV2(Req q) {
        Store.User u = q.needUser();
        Map<String, Object> g = goods(q.lng("goodsId", -1));
        if (g == null) return Reply.fail(400, "课程不存在");
        Map<String, Object> d = new LinkedHashMap<>(g);
        d.remove("catalog");
        d.remove("courseType");
        for (String k : new String[] {"price", "originalPrice", "vipPrice", "cxPrice", "cxOriginalPrice"}) {
            d.put(k, Double.parseDouble(Json.toStr(g.get(k), "0")));
        }
        d.put("orderId", openOrder(u, g, 0).get("orderId"));
        d.put("userFlag", userFlag(u, Json.toLong(g.get("goodsId"), 0)));
        d.put("payType", 0);
        return Reply.ok(d);
    }

    /** Whether the goods is a video course (1) or an AI course (2). */
    private Reply detailType(Req q) {
        Map<String, Object> g = goods(q.lng("goodsId", -1));
        if (g == null) return Reply.fail(400, "课程不存在");
        String ai = Json.toStr(g.get("aiCourseId"), "");
        return Reply.ok(Json.obj("courseType", Json.toInt(g.get("courseType"), 1), "goodsId", Json.toLong(g.get("goodsId"), 0),
            "aiCourseId", ai.isEmpty() ? null : Json.toLong(ai, 0)));
    }

    /** Payment parameters for an order (WeChat fields, or an Alipay order string). The order stays unpaid. */
    static Map<String, Object> payParams(Map<String, Object> order) {
        String nonce = Long.toHexString(Double.doubleToLongBits(Math.random()));
        String ts = Long.toString(System.currentTimeMillis() / 1000);
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("partnerId", "stand-in-partner");
        p.put("prepayId", "prepay-" + order.get("orderId"));
        p.put("package", "Sign=WXPay");
        p.put("nonceStr", nonce);
        p.put("timeStamp", ts);
        p.put("sign", Integer.toHexString((order.get("orderId") + nonce + ts).hashCode()));
        p.put("aliPay", "out_trade_no=" + order.get("orderId") + "&total_amount=" + order.get("price") + "&subject=" + order.get("goodsName"));
        return Json.obj("params", p, "orderId", order.get("orderId"));
    }

    /** Pays an existing order of the user: answers the payment request; nothing is paid. */
    private Reply pay(Req q) {
        Store.User u = q.needUser();
        Store s = Store.get();
        synchronized (s) {
            Map<String, Object> o = s.orders.get(q.str("orderId", ""));
            if (o == null || Json.toLong(o.get("userId"), 0) != u.id) return Reply.fail(400, "订单不存在");
            o.put("payType", q.num("payType", 1));
            return Reply.ok("ok", payParams(o));
        }
    }

    /** Creates (or reuses) the order for a goods and answers the payment request. */
    private Reply orderNewPay(Req q) {
        Store.User u = q.needUser();
        Map<String, Object> g = goods(q.lng("goodsId", -1));
        if (g == null) return Reply.fail(400, "课程不存在");
        Map<String, Object> o = openOrder(u, g, q.num("payType", 1));
        synchronized (Store.get()) {
            return Reply.ok("ok", payParams(o));
        }
    }

    /** The chapters of a goods (CourseTabBean). */
    private Reply catalog(Req q) {
        Map<String, Object> g = goods(q.lng("goodsId", -1));
        if (g == null) return Reply.fail(400, "课程不存在");
        return Reply.ok(Json.obj("catalog", g.get("catalog")));
    }

    /** The user's chapter progress for a goods; the last one is the chapter studied last. */
    private Reply record(Req q) {
        Store.User u = q.needUser();
        Map<String, Object> g = goods(q.lng("goodsId", -1));
        if (g == null) return Reply.fail(400, "课程不存在");
        List<Object> out = new ArrayList<>();
        synchronized (Store.get()) {
            for (Map<String, Object> rec : u.chapterRecords.values()) {
                Map<String, Object> owner = goodsOfChapter(Json.toStr(rec.get("chapterId"), ""));
                if (owner != null && Json.toLong(owner.get("goodsId"), -1) == Json.toLong(g.get("goodsId"), -2)) {
                    out.add(new LinkedHashMap<>(rec));
                }
            }
        }
        return Reply.ok(out);
    }

    /** A chapter's status (0 not started, 1 studying, 2 done). */
    private Reply recordStatus(Req q) {
        Store.User u = q.needUser();
        String chapterId = q.str("chapterId", "").replace("chapterId-", "");
        if (goodsOfChapter(chapterId) == null) return Reply.fail(400, "章节不存在");
        synchronized (Store.get()) {
            u.chapterRecords.remove(chapterId);
            u.chapterRecords.put(chapterId, Json.obj("chapterId", chapterId, "status", q.str("status", "1"),
                "remark", q.str("remark", "")));
        }
        return Reply.ok("ok", null);
    }

    /** Checks the chapter can be watched (free group, or goods paid); returns its goods or stops. */
    private static Map<String, Object> watchable(Req q, Store.User u, String chapterId) {
        Map<String, Object> g = goodsOfChapter(chapterId);
        if (g == null) throw new Reply.Halt(Reply.fail(400, "章节不存在"));
        if (!freeChapter(g, chapterId) && userFlag(u, Json.toLong(g.get("goodsId"), 0)) == 0) {
            throw new Reply.Halt(Reply.fail(407, "购买课程后即可观看"));
        }
        return g;
    }

    /** The video of a chapter (playInfo for the player, resourceId/playAuth for VOD). */
    private Reply videoUrl(Req q) {
        Store.User u = q.needUser();
        String chapterId = q.str("chapterId", "").replace("chapterId-", "");
        watchable(q, u, chapterId);
        String url = Data.withBase("{{BASE}}media/v/" + chapterId + ".mp4");
        // The play auth carries the video's address (base64 JSON {"url": ...}), as the player stand-in reads it.
        String auth = java.util.Base64.getEncoder().encodeToString(
            Json.GSON.toJson(Json.obj("url", url)).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        Map<String, Object> play = Json.obj("videoId", "vid-" + chapterId, "playAuth", auth,
            "playUrl", url, "duration", 12.0, "coverURL", Data.withBase("{{BASE}}media/v/" + chapterId + ".png"));
        return Reply.ok(Json.obj("playInfo", play, "resourceId", "vid-" + chapterId, "playAuth", auth));
    }

    /** A plain video URL (used for casting). */
    private Reply videoUrlV2(Req q) {
        Store.User u = q.needUser();
        String chapterId = q.str("chapterId", "").replace("chapterId-", "");
        watchable(q, u, chapterId);
        return Reply.ok(Json.obj("playUrl", Data.withBase("{{BASE}}media/v/" + chapterId + ".mp4")));
    }

    /** Recent orders as scrolling messages (who ordered, how long ago). */
    private Reply barrage(Req q) {
        Store s = Store.get();
        List<Object> list = new ArrayList<>();
        synchronized (s) {
            long now = System.currentTimeMillis();
            for (Map<String, Object> o : s.orders.values()) {
                long min = Math.max(1, (now - Json.toLong(o.get("created"), now)) / 60000);
                list.add(Json.obj("nickName", o.get("nickName"), "pic", Data.withBase(Json.toStr(o.get("pic"), "")),
                    "buyTimeContent", min + "分钟前下单了" + o.get("goodsName")));
            }
        }
        return Reply.ok(Json.obj("barrageList", list));
    }
}
