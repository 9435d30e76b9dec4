// Part of the stand-in backend: what a handler answers (JSON envelope or raw bytes).
package backend;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** A reply: either the {code, message, data} envelope or raw bytes with a content type. */
final class Reply {
    final int httpStatus;
    final String contentType;
    final byte[] body;
    final int code;

    private Reply(int httpStatus, String contentType, byte[] body, int code) {
        this.httpStatus = httpStatus;
        this.contentType = contentType;
        this.body = body;
        this.code = code;
    }

    /** code 200 with the given data (null data is written as {} so callers can chain getData()). */
    static Reply ok(Object data) {
        return envelope(200, "ok", data);
    }

    static Reply ok(String message, Object data) {
        return envelope(200, message, data);
    }

    /** A non-200 envelope; data is an empty object so `getData()` is never null. */
    static Reply fail(int code, String message) {
        return envelope(code, message, new LinkedHashMap<String, Object>());
    }

    static Reply envelope(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data == null ? new LinkedHashMap<String, Object>() : data);
        // Gson writes compactly: the text holds "code":200 with no space, as HttpUtil.kt requires.
        String json = Json.GSON.toJson(m);
        return new Reply(200, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8), code);
    }

    /** An already-built JSON text (static files). */
    static Reply json(String text) {
        return new Reply(200, "application/json;charset=utf-8", text.getBytes(StandardCharsets.UTF_8), 200);
    }

    static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body, 200);
    }

    static Reply notFound() {
        return new Reply(404, "text/plain;charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8), 404);
    }

    /** Thrown by handlers to stop early with a reply (e.g. 405 when no user is logged in). */
    static final class Halt extends RuntimeException {
        final Reply reply;

        Halt(Reply reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }
}
