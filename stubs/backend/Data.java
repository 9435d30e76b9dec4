// Part of the stand-in backend: data files on the class path and small generated media files.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/** Reads stubs/backend/data/... through the class path and makes media bytes in code. */
final class Data {
    private Data() {
    }

    /** Raw bytes of /backend/data/<path>, or null if there is no such file. */
    static byte[] bytes(String path) {
        if (path.contains("..")) return null;
        try (InputStream in = Backend.class.getResourceAsStream("/backend/data/" + path)) {
            if (in == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /** The file as text with {{BASE}} replaced by the server's base URL; null if missing. */
    static String text(String path) {
        byte[] b = bytes(path);
        return b == null ? null : withBase(new String(b, StandardCharsets.UTF_8));
    }

    static String withBase(String s) {
        return s.replace("{{BASE}}", Backend.url());
    }

    /** The file parsed as JSON (maps, lists, doubles, strings); null if missing. */
    static Object json(String path) {
        String t = text(path);
        return t == null ? null : Json.parse(t);
    }

    /** The "data" member of an envelope file, or null. */
    static Object dataOf(String path) {
        Object o = json(path);
        return o == null ? null : Json.map(o).get("data");
    }

    /** Bytes served under media/: made from the extension (uploaded pictures are kept by user). */
    static Reply media(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        Store s = Store.get();
        if (n.startsWith("u/")) {
            String id = n.substring(2).replaceAll("\\..*", "");
            synchronized (s) {
                Store.User u = s.users.get(Json.toLong(id, -1));
                if (u != null && u.picBytes != null) return Reply.bytes("image/jpeg", u.picBytes);
            }
            return Reply.bytes("image/png", png(0x6699cc));
        }
        if (n.startsWith("rec-")) {
            String[] p = name.substring(4).replaceAll("\\.wav$", "").split("-", 2);
            synchronized (s) {
                Store.User u = p.length == 2 ? s.users.get(Json.toLong(p[0], -1)) : null;
                byte[] b = u == null ? null : u.audios.get(p[1]);
                if (b != null) return Reply.bytes("audio/wav", b);
            }
        }
        if (n.endsWith(".wav")) return Reply.bytes("audio/wav", wav());
        if (n.endsWith(".mp3")) return Reply.bytes("audio/mpeg", wav());
        if (n.endsWith(".mp4")) return Reply.bytes("video/mp4", mp4());
        if (n.endsWith(".png")) return Reply.bytes("image/png", png(0x88bbee));
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return Reply.bytes("image/png", png(0xeecc88));
        if (n.endsWith(".pdf")) return Reply.bytes("application/pdf", pdf("Document"));
        if (n.endsWith(".apk")) return Reply.bytes("application/vnd.android.package-archive", new byte[0]);
        return Reply.notFound();
    }

    /** Half a second of silence, 8 kHz mono 16-bit PCM. */
    static byte[] wav() {
        int samples = 4000;
        int dataLen = samples * 2;
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ascii(o, "RIFF");
        le32(o, 36 + dataLen);
        ascii(o, "WAVE");
        ascii(o, "fmt ");
        le32(o, 16);
        le16(o, 1);
        le16(o, 1);
        le32(o, 8000);
        le32(o, 16000);
        le16(o, 2);
        le16(o, 16);
        ascii(o, "data");
        le32(o, dataLen);
        o.write(new byte[dataLen], 0, dataLen);
        return o.toByteArray();
    }

    /** Placeholder video bytes: an MP4 "ftyp" box and an empty "mdat" box. */
    static byte[] mp4() {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        be32(o, 24);
        ascii(o, "ftypisom");
        be32(o, 0x200);
        ascii(o, "isomiso2");
        be32(o, 8);
        ascii(o, "mdat");
        return o.toByteArray();
    }

    /** A 16x16 one-colour PNG. */
    static byte[] png(int rgb) {
        int w = 16;
        int h = 16;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write((rgb >> 16) & 0xff);
                raw.write((rgb >> 8) & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        be32(ihdr, w);
        be32(ihdr, h);
        ihdr.write(8);
        ihdr.write(2);
        ihdr.write(0);
        ihdr.write(0);
        ihdr.write(0);
        chunk(o, "IHDR", ihdr.toByteArray());
        chunk(o, "IDAT", z.toByteArray());
        chunk(o, "IEND", new byte[0]);
        return o.toByteArray();
    }

    /** A one-page PDF showing a line of text (ASCII). */
    static byte[] pdf(String line) {
        return pdf(java.util.Collections.singletonList(line));
    }

    /** A one-page PDF with the given lines (characters outside ASCII are dropped). */
    static byte[] pdf(java.util.List<String> lines) {
        StringBuilder c = new StringBuilder("BT /F1 14 Tf 56 770 Td 18 TL");
        int n = 0;
        for (String line : lines) {
            if (n++ >= 40) break;
            String safe = line.replaceAll("[^\\x20-\\x7e]", "").replace("\\", "").replace("(", "[").replace(")", "]");
            c.append(" (").append(safe).append(") Tj T*");
        }
        String content = c.append(" ET").toString();
        String[] objs = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R"
                + " /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) sb.append(String.format(Locale.ROOT, "%010d 00000 n \n", off));
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
            .append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static void chunk(ByteArrayOutputStream o, String type, byte[] data) {
        be32(o, data.length);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        o.write(t, 0, 4);
        o.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        be32(o, (int) crc.getValue());
    }

    private static void ascii(ByteArrayOutputStream o, String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        o.write(b, 0, b.length);
    }

    private static void le32(ByteArrayOutputStream o, int v) {
        o.write(v);
        o.write(v >> 8);
        o.write(v >> 16);
        o.write(v >> 24);
    }

    private static void le16(ByteArrayOutputStream o, int v) {
        o.write(v);
        o.write(v >> 8);
    }

    private static void be32(ByteArrayOutputStream o, int v) {
        o.write(v >> 24);
        o.write(v >> 16);
        o.write(v >> 8);
        o.write(v);
    }
}
