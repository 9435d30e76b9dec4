// Part of the stand-in backend: shared Gson and small helpers for untyped JSON values.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Gson set up for the envelope plus conversions for values that arrive as doubles or strings. */
final class Json {
    /** Whole numbers read from JSON stay whole (101, not 101.0), so data files keep their look. */
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping()
        .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private Json() {
    }

    static Map<String, Object> parseObject(String text) {
        if (text == null || text.trim().isEmpty()) return new LinkedHashMap<>();
        Object o = GSON.fromJson(text, Object.class);
        if (o instanceof Map) {
            @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) o;
            return m;
        }
        return new LinkedHashMap<>();
    }

    static Object parse(String text) {
        return GSON.fromJson(text, Object.class);
    }

    /** Numbers sent by Retrofit come back as 12.0; strings as "12". Both give 12. */
    static long toLong(Object v, long dflt) {
        if (v == null) return dflt;
        if (v instanceof Number) return ((Number) v).longValue();
        String s = v.toString().trim();
        if (s.startsWith("chapterId-")) s = s.substring("chapterId-".length());
        try {
            return (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static int toInt(Object v, int dflt) {
        return (int) toLong(v, dflt);
    }

    /** A value as text; whole doubles lose their ".0" (12.0 becomes "12"). */
    static String toStr(Object v, String dflt) {
        if (v == null) return dflt;
        if (v instanceof Double || v instanceof Float) {
            double d = ((Number) v).doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d)) return Long.toString((long) d);
        }
        return v.toString();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object v) {
        return v instanceof Map ? (Map<String, Object>) v : new LinkedHashMap<String, Object>();
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object v) {
        return v instanceof List ? (List<Object>) v : new ArrayList<Object>();
    }

    /** A small literal map: obj("a", 1, "b", "x"). */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A deep copy through JSON, so data read from files can be changed per request. */
    static Object copy(Object v) {
        return GSON.fromJson(GSON.toJson(v), Object.class);
    }
}
