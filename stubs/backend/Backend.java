// Part of the stand-in backend: the in-process HTTP server, its route table and the test hooks.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Replacement for the app's server: an HTTP server on 127.0.0.1 at a free port, started once per
 * JVM. API paths live under {@link #url()}, the static JSON files under {@link #ossUrl()}, small
 * media files under url() + "media/".
 */
public final class Backend {

    /** Every area of the API; add new areas here. */
    private static final List<Api> AREAS = Arrays.<Api>asList(
        new UserApi(),
        new SysApi(),
        new CourseApi(),
        new WordApi(),
        new WrongApi(),
        new DrillApi(),
        new RankApi(),
        new GoodsApi(),
        new AiApi(),
        new ShareApi(),
        new WalkmanApi(),
        new RecordApi()
    );

    private static HttpServer server;
    /** Requests being answered right now. */
    private static final java.util.concurrent.atomic.AtomicInteger serving = new java.util.concurrent.atomic.AtomicInteger();
    private static String base;
    private static Map<String, Api.Handler> routes;

    private Backend() {
    }

    /** Starts the server if needed; returns its base URL ending in "/", e.g. http://127.0.0.1:PORT/. */
    public static synchronized String url() {
        if (server == null) start();
        return base;
    }

    /** How many requests are being answered right now (tests wait for 0 before the next test). */
    public static int serving() {
        return serving.get();
    }

    /** Base of the static JSON and of uploaded files (Url.GCZOSS), without trailing slash: url() + "oss". */
    public static String ossUrl() {
        return url() + "oss";
    }

    /** The last code sent to the phone by register/send-phone-code (null if none is pending). */
    public static String lastCode(String phone) {
        Store s = Store.get();
        synchronized (s) {
            return s.phoneCodes.get(phone);
        }
    }

    /** Tests only: makes a user VIP (a year) or not. Nothing in the API does this. */
    public static void setVip(long userId, boolean vip) {
        Store s = Store.get();
        synchronized (s) {
            Store.User u = s.users.get(userId);
            if (u == null) return;
            u.vip = vip ? "1" : "0";
            u.vipNew = vip ? 2 : 0;
            u.vipName = vip ? "年度VIP" : "";
            u.vipEffective = vip ? Store.daysFromNow(365) : "";
        }
    }

    /** Tests only: forgets all state (users, tokens, codes, received bodies); the server keeps running. */
    public static void reset() {
        Store.reset();
    }

    /** Tests only: a copy of the user's fields, or null if there is no such user. */
    public static Map<String, Object> user(long userId) {
        Store s = Store.get();
        synchronized (s) {
            Store.User u = s.users.get(userId);
            return u == null ? null : u.toMap();
        }
    }

    /** Tests only: the user registered with this phone, or null. */
    public static Map<String, Object> userByPhone(String phone) {
        Store s = Store.get();
        synchronized (s) {
            Store.User u = s.userByPhone(phone);
            return u == null ? null : u.toMap();
        }
    }

    /** Tests only: the request bodies received on an API path (e.g. "user/login"), oldest first. */
    public static List<String> received(String path) {
        Store s = Store.get();
        synchronized (s) {
            List<String> l = s.received.get(path);
            return l == null ? Collections.<String>emptyList() : new ArrayList<>(l);
        }
    }

    /** Tests only: feedback received (user/ques_feedback), as maps. */
    public static List<Map<String, Object>> feedback() {
        Store s = Store.get();
        synchronized (s) {
            return new ArrayList<>(s.feedback);
        }
    }

    /** Tests only: orders created (none is ever paid). */
    public static List<Map<String, Object>> orders() {
        Store s = Store.get();
        synchronized (s) {
            return new ArrayList<>(s.orders.values());
        }
    }

    /**
     * Tests only: a carrier one-click token that user/one_step_login accepts once for this phone.
     * The one-click stand-in in the app never gets one, so there the login fails.
     */
    public static String carrierToken(String phone) {
        Store s = Store.get();
        synchronized (s) {
            String t = "carrier-" + s.nextId() + "-" + Math.abs(s.random.nextInt());
            s.carrierTokens.put(t, phone);
            return t;
        }
    }

    private static void start() {
        Map<String, Api.Handler> table = new LinkedHashMap<>();
        for (Api a : AREAS) a.register(table);
        routes = table;
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            s.createContext("/", Backend::serve);
            s.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "stand-in-backend");
                    t.setDaemon(true);
                    return t;
                }
            }));
            s.start();
            server = s;
            base = "http://127.0.0.1:" + s.getAddress().getPort() + "/";
        } catch (IOException e) {
            throw new IllegalStateException("stand-in backend could not start", e);
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        serving.incrementAndGet();
        try {
            answer(ex);
        } finally {
            serving.decrementAndGet();
        }
    }

    private static void answer(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            while (path.startsWith("/")) path = path.substring(1);
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("oss/") && "PUT".equals(ex.getRequestMethod())) {
                // object storage: an upload keeps the file under its key
                synchronized (Store.get()) {
                    Store.get().objects.put(path.substring(4), body);
                }
                reply = Reply.bytes("text/plain", new byte[0]);
            } else if (path.startsWith("oss/")) {
                byte[] object;
                synchronized (Store.get()) {
                    object = Store.get().objects.get(path.substring(4));
                }
                String t = Data.text(path.substring(4));
                reply = object != null ? Reply.bytes("application/octet-stream", object) : t == null ? Reply.notFound() : Reply.json(t);
            } else if (path.startsWith("media/")) {
                reply = Data.media(path.substring(6));
            } else {
                Req req = new Req(path, ex.getRequestHeaders(), body);
                Store.get().logReceived(path, req.text());
                Api.Handler h = routes.get(path);
                if (h == null) {
                    reply = Reply.fail(404, "no such endpoint: " + path);
                } else {
                    try {
                        reply = h.handle(req);
                    } catch (Reply.Halt halt) {
                        reply = halt.reply;
                    }
                }
            }
        } catch (Exception e) {
            reply = Reply.fail(500, "server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        if ("HEAD".equals(ex.getRequestMethod())) {
            // A HEAD request (the downloader's look-up) gets the length of what GET would send, and no body.
            ex.getResponseHeaders().set("Content-Length", Integer.toString(reply.body.length));
            ex.sendResponseHeaders(reply.httpStatus, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(reply.httpStatus, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static String utf8(byte[] b) {
        return new String(b, StandardCharsets.UTF_8);
    }
}
