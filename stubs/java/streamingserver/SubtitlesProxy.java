/*
 * Replacement for the app's streaming server's subtitles proxy, which can't be had here. Like the
 * server on the device, it listens on port 11470 and answers /subtitles.vtt?from=URL&offset=MS
 * with the subtitles at URL as WebVTT, every cue shifted by the offset. The example and the tests
 * start it on this machine. See README.
 */
package streamingserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SubtitlesProxy {
    public static final int PORT = 11470;

    private static final String TIME = "(?:(\\d+):)?(\\d{2}):(\\d{2})[,.](\\d{3})";
    private static final Pattern CUE_TIMING = Pattern.compile("^" + TIME + "\\s*-->\\s*" + TIME + "(.*)$");

    private static HttpServer sServer;

    private SubtitlesProxy() {
    }

    public static synchronized void start() throws IOException {
        if (sServer == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            server.createContext("/subtitles.vtt", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    answer(exchange);
                }
            });
            server.start();
            sServer = server;
        }
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        int status;
        String body;
        try {
            String offset = query.get("offset");
            body = toWebVtt(fetch(query.get("from")), offset == null ? 0 : Long.parseLong(offset));
            status = 200;
        } catch (Exception e) {
            body = "Failed to fetch the subtitles: " + e;
            status = 502;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "text/vtt; charset=utf-8" : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /**
     * SRT or WebVTT in, WebVTT out: a WEBVTT header, cue timings in HH:MM:SS.mmm moved by the
     * offset (never below zero), everything else as it was.
     */
    static String toWebVtt(String subtitles, long offset) {
        String[] lines = subtitles.replace("\uFEFF", "").replace("\r\n", "\n").replace('\r', '\n').split("\n");
        StringBuilder vtt = new StringBuilder("WEBVTT\n\n");
        int i = 0;
        if (lines[0].startsWith("WEBVTT")) {
            // The source's own header block ends at its first blank line.
            while (i < lines.length && !lines[i].trim().isEmpty()) {
                i++;
            }
        }
        while (i < lines.length && lines[i].trim().isEmpty()) {
            i++;
        }
        for (; i < lines.length; i++) {
            Matcher timing = CUE_TIMING.matcher(lines[i].trim());
            if (timing.matches()) {
                vtt.append(time(timing, 1, offset)).append(" --> ").append(time(timing, 5, offset)).append(timing.group(9));
            } else {
                vtt.append(lines[i]);
            }
            vtt.append('\n');
        }
        return vtt.toString();
    }

    private static String time(Matcher timing, int group, long offset) {
        long hours = timing.group(group) == null ? 0 : Long.parseLong(timing.group(group));
        long ms = ((hours * 60 + Long.parseLong(timing.group(group + 1))) * 60
                + Long.parseLong(timing.group(group + 2))) * 1000 + Long.parseLong(timing.group(group + 3));
        ms = Math.max(0, ms + offset);
        return String.format("%02d:%02d:%02d.%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
    }
}
