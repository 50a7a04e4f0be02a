// Stand-in for the app's backend (not available here): a small HTTP server on loopback that answers the app's
// calls from a JSON state loaded from data/<area>.json beside this file.
//
// Start it alone (from /work/main):
//   mvn -q test-compile && java -cp target/test-classes:$(cat target/classpath.txt) backend.BackendServer 8090
// The app reaches it through the system property server.url (default http://localhost:8090/).
// Routes: <any path>?s=<route>  (route = s without a leading "/" and a trailing ".html", e.g. Home/Shop/version;
//         its handler comes from the <Area>Api classes registered in the constructor);
//         POST /__reset  reloads the state from the data files;  GET /__state  shows the state;
//         POST /__set?area=account&path=version.code&value=2  changes one value (value is JSON, else a string);
//         GET /files/<name>  serves uploaded files and the files in data/files/ (update APK, avatars).
// Data folder: system property backend.data, else stubs/server/backend/data found from the working directory
// or from the class location (target/test-classes). Each request is logged to stdout in one line.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {

    /** A route's handler: returns a JsonElement (sent as JSON) or a String (sent as HTML). */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Boolean> needsToken = new HashMap<>();
    public final Store store;
    private final HttpServer http;

    public BackendServer(int port) throws IOException {
        store = new Store(Store.findDataDir());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        // One line per area:
        AccountApi.register(this);
        HomeApi.register(this);
        OrderApi.register(this);
        ShopApi.register(this);
        GoodsApi.register(this);
        FinanceApi.register(this);
        LegacyApi.register(this);
        UploadApi.register(this);
    }

    /** Registers a route that needs the app's common "token" param. */
    public void on(String route, Handler h) {
        routes.put(route, h);
        needsToken.put(route, true);
    }

    /** Registers a route that is called without the common token (raw OkHttp calls, pages opened by links). */
    public void onOpen(String route, Handler h) {
        routes.put(route, h);
        needsToken.put(route, false);
    }

    public BackendServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090).start();
        System.out.println("backend listening on http://127.0.0.1:" + s.port() + "/ (data " + s.store.dir + ")");
        System.out.println("port " + s.port());
    }

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0 && (type == null || type.contains("urlencoded"))) {
            parse(new String(body, StandardCharsets.UTF_8), params);
        }
        String route = params.getOrDefault("s", "");
        while (route.startsWith("/")) route = route.substring(1);
        if (route.endsWith(".html")) route = route.substring(0, route.length() - 5);
        String host = ex.getRequestHeaders().getFirst("Host");
        Req req = new Req(this, method, route, params, "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/");

        int status = 200;
        Object answer;
        try {
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring(7), method, params);
                return;
            }
            synchronized (store) {
                answer = dispatch(req, path, method);
            }
        } catch (Req.Fail f) {
            status = f.status;
            answer = f.body;
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = Req.old(0, "服务器错误: " + e);
        }
        boolean html = answer instanceof String;
        String text = html ? (String) answer : GSON.toJson((JsonElement) answer);
        log(method, path + (route.isEmpty() ? "" : " " + route), params, status, text);
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (html ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object dispatch(Req req, String path, String method) throws Exception {
        switch (path) {
            case "/__reset":
                if (!method.equals("POST")) throw new Req.Fail(405, Req.old(0, "POST only"));
                store.reset();
                return Req.old(1, "");
            case "/__state":
                return store.all();
            case "/__set":
                if (!method.equals("POST")) throw new Req.Fail(405, Req.old(0, "POST only"));
                store.set(req.need("area"), req.need("path"), req.get("value"));
                return Req.old(1, "");
        }
        Handler h = routes.get(req.route);
        if (h == null) throw new Req.Fail(404, Req.old(0, "unknown route: " + req.route));
        if (needsToken.get(req.route) && !Req.tokenOk(req.get("token"))) throw req.fail("token 无效");
        return h.handle(req);
    }

    private void serveFile(HttpExchange ex, String name, String method, Map<String, String> params) throws IOException {
        Path f = name.contains("/") || name.contains("..") || name.isEmpty() ? null : store.file(name);
        int status = f == null ? 404 : 200;
        byte[] out = f == null ? "not found".getBytes(StandardCharsets.UTF_8) : Files.readAllBytes(f);
        log(method, "/files/" + name, params, status, out.length + " bytes");
        String type = name.endsWith(".apk") ? "application/vnd.android.package-archive" : name.endsWith(".png")
                ? "image/png" : name.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream";
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void log(String method, String what, Map<String, String> params, int status, String answer) {
        StringBuilder p = new StringBuilder();
        params.forEach((k, v) -> {
            if (!k.equals("s")) p.append(p.length() == 0 ? "" : ", ").append(k).append('=').append(cut(v, 60));
        });
        System.out.println("[backend] " + method + " " + what + " {" + p + "} -> " + status + " "
                + cut(answer, 400).replace('\n', ' '));
    }

    private static String cut(String s, int max) {
        return s.length() <= max ? s : s.substring(0, max) + "…(" + s.length() + ")";
    }
}
