// Part of the stand-in backend: one incoming request, its body parsed as JSON, form or multipart.
package backend;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A request: path, headers, raw body, and its fields whatever the encoding. */
final class Req {
    final String path;
    final Map<String, List<String>> headers;
    final byte[] raw;
    final String contentType;
    /** JSON body fields, form fields or multipart text parts ("sign" included, ignored by handlers). */
    final Map<String, Object> fields = new LinkedHashMap<>();
    /** Multipart file parts by field name. */
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final Map<String, String> fileNames = new LinkedHashMap<>();

    Req(String path, Map<String, List<String>> headers, byte[] raw) {
        this.path = path;
        this.headers = headers;
        this.raw = raw;
        String ct = header("Content-Type");
        this.contentType = ct == null ? "" : ct;
        parseBody();
    }

    String text() {
        return new String(raw, StandardCharsets.UTF_8);
    }

    /** A header value, looked up without regard to case; null if absent. */
    String header(String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    Object get(String key) {
        return fields.get(key);
    }

    String str(String key, String dflt) {
        return Json.toStr(fields.get(key), dflt);
    }

    int num(String key, int dflt) {
        return Json.toInt(fields.get(key), dflt);
    }

    long lng(String key, long dflt) {
        return Json.toLong(fields.get(key), dflt);
    }

    boolean bool(String key) {
        Object v = fields.get(key);
        return v instanceof Boolean ? (Boolean) v : "true".equals(Json.toStr(v, ""));
    }

    /** The logged-in user from the "token" (and "userId") headers, or null. */
    Store.User user() {
        return Store.get().userByToken(header("token"), header("userId"));
    }

    /** The logged-in user; otherwise stops with 405 (log in again). */
    Store.User needUser() {
        Store.User u = user();
        if (u == null) throw new Reply.Halt(Reply.fail(405, "登录凭证失效，请重新登录"));
        return u;
    }

    private void parseBody() {
        if (raw.length == 0) return;
        String ct = contentType.toLowerCase();
        if (ct.startsWith("multipart/")) {
            parseMultipart();
        } else if (ct.contains("x-www-form-urlencoded")) {
            parseForm(text());
        } else {
            String t = text().trim();
            if (t.startsWith("{")) {
                try {
                    fields.putAll(Json.parseObject(t));
                } catch (RuntimeException ignored) {
                    // not JSON after all: leave the fields empty
                }
            } else if (t.contains("=")) {
                parseForm(t);
            }
        }
    }

    private void parseForm(String t) {
        for (String pair : t.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                fields.put(k, v);
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Splits a multipart body on its boundary; parts with a filename go to files, others to fields. */
    private void parseMultipart() {
        int bi = contentType.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = contentType.substring(bi + 9).split(";")[0].trim();
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
            int next = indexOf(raw, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
            int bodyStart = headEnd + 4;
            int bodyEnd = next - 2; // the CRLF before the next delimiter
            ByteArrayOutputStream part = new ByteArrayOutputStream();
            if (bodyEnd > bodyStart) part.write(raw, bodyStart, bodyEnd - bodyStart);
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (name != null) {
                if (fileName != null) {
                    files.put(name, part.toByteArray());
                    fileNames.put(name, fileName);
                } else {
                    fields.put(name, new String(part.toByteArray(), StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        String needle = " " + key + "=\"";
        int i = head.indexOf(needle);
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + needle.length();
        int e = head.indexOf('"', s);
        return e < 0 ? null : head.substring(s, e);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
