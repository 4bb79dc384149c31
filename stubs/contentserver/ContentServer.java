// Stand-in for the app's content server, which can't be had: a small HTTP
// server on the JDK's com.sun.net.httpserver, bound to 127.0.0.1.
//   GET  /list?name=X&page=P&pageSize=S  -> page P (from 1) of the JSON array in <folder>/X.json,
//        S items a page (no or non-positive S: the whole array); a missing file gives [].
//   POST /photoSearch                    -> {"matched":false,"receivedBytes":N,"results":[]}:
//        the image is received, and no question is ever matched.
// In-process: new ContentServer(folder, 0).start(); getPort(); stop().
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ContentServer {
    private final File folder;
    private final HttpServer server;

    public ContentServer(File folder, int port) throws IOException {
        this.folder = folder.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/list", this::list);
        server.createContext("/photoSearch", this::photoSearch);
    }

    public void start() {
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void list(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String name = q.getOrDefault("name", "");
        int page = Math.max(1, number(q.get("page"), 1));
        int size = number(q.get("pageSize"), 0);
        File file = new File(folder, name + ".json").getCanonicalFile();
        List<String> items = new ArrayList<>();
        if (folder.equals(file.getParentFile()) && file.isFile()) {
            try {
                items = elements(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                send(ex, 500, "{\"error\":\"" + file.getName() + " is not a JSON array\"}");
                return;
            }
        }
        int from = size > 0 ? (int) Math.min(items.size(), (long) (page - 1) * size) : (page == 1 ? 0 : items.size());
        int to = size > 0 ? Math.min(items.size(), from + size) : items.size();
        send(ex, 200, "[" + String.join(",", items.subList(from, to)) + "]");
    }

    private void photoSearch(HttpExchange ex) throws IOException {
        if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
            send(ex, 405, "{\"error\":\"POST an image\"}");
            return;
        }
        long received = 0;
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) received += n;
        }
        send(ex, 200, "{\"matched\":false,\"receivedBytes\":" + received + ",\"results\":[]}");
    }

    /** The top-level elements of a JSON array, each as its own JSON text. */
    static List<String> elements(String json) {
        String s = json.replace("\uFEFF", "").trim();
        if (!s.startsWith("[") || !s.endsWith("]")) {
            throw new IllegalArgumentException("not a JSON array");
        }
        List<String> out = new ArrayList<>();
        int depth = 0;
        int start = 1;
        boolean inString = false;
        for (int i = 1; i < s.length() - 1; i++) {
            char c = s.charAt(i);
            if (inString) {
                if (c == '\\') i++;
                else if (c == '"') inString = false;
            } else if (c == '"') inString = true;
            else if (c == '[' || c == '{') depth++;
            else if (c == ']' || c == '}') depth--;
            else if (c == ',' && depth == 0) {
                out.add(s.substring(start, i).trim());
                start = i + 1;
            }
        }
        String last = s.substring(start, s.length() - 1).trim();
        if (!last.isEmpty()) out.add(last);
        return out;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            q.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static int number(String s, int fallback) {
        try { return s == null ? fallback : Integer.parseInt(s.trim()); }
        catch (NumberFormatException e) { return fallback; }
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
