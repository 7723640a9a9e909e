/*
 * STAND-IN, not part of the app: a small local server that plays the app's outside servers, which
 * cannot be had here. One process answers, by path and form field, for every host the code names
 * (stubs/hosts points them all at this machine):
 *   - the box API        https://gameapi.gamebox.example/<path>   (BoxApi: GET query or POST form)
 *   - the SDK accounts   https://api.example/  POST, form field "service"   (SdkApi)
 *   - the CDN and pages  any other GET path: a file under <standin.dir>/files/ (icons, banners,
 *                        posters, goods images, videos, APKs, HTML pages), byte ranges supported
 * Content comes from <standin.dir>/data.json (edit it, then restart); accounts, sessions, points,
 * gift claims and the rest live in memory for the run (Store). Phone codes are printed to stdout.
 * Billing stand-in: orders are created unpaid and stay unpaid.
 *
 * System properties: standin.dir (default stubs/server), standin.keystore + standin.storepass
 * (PKCS12 with the server's key pair, alias standin). Binds the address gameapi.gamebox.example
 * resolves to, ports 443 (HTTPS) and 80 (HTTP).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String STARTED = "standin.started";

    /** Starts both listeners once per JVM (a system property marks it, so every class loader sees it). */
    public static synchronized void start() throws Exception {
        if (System.getProperty(STARTED) != null) return;
        File dir = new File(System.getProperty("standin.dir", "stubs/server"));
        Store store = new Store(dir);
        StandInServer s = new StandInServer(store, new BoxApi(store), new SdkApi(store), new File(dir, "files"));
        InetAddress addr = InetAddress.getByName("gameapi.gamebox.example");

        char[] pass = System.getProperty("standin.storepass", "standin").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress(addr, 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress(addr, 80), 50);
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", s::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        System.setProperty(STARTED, addr.getHostAddress());
        System.out.println("[standin] serving " + dir + " on " + addr.getHostAddress() + ":443 and :80");
    }

    /**
     * Requests in flight [0] and the time the last one ended [1], kept in the system properties so that
     * every class loader (each Robolectric sandbox) sees the one server's figures.
     */
    public static java.util.concurrent.atomic.AtomicLongArray activity() {
        return (java.util.concurrent.atomic.AtomicLongArray) System.getProperties()
                .computeIfAbsent("standin.activity", k -> new java.util.concurrent.atomic.AtomicLongArray(2));
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    private final Store store;
    private final BoxApi box;
    private final SdkApi sdk;
    private final File files;

    private StandInServer(Store store, BoxApi box, SdkApi sdk, File files) {
        this.store = store;
        this.box = box;
        this.sdk = sdk;
        this.files = files;
    }

    private void handle(HttpExchange ex) throws IOException {
        java.util.concurrent.atomic.AtomicLongArray activity = activity();
        activity.incrementAndGet(0);
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("^/+", "");
            Map<String, String> p = params(ex);
            String json = null;
            if (path.isEmpty() && "POST".equals(ex.getRequestMethod())) {
                synchronized (store) {
                    json = sdk.call(p);
                }
            } else if (box.has(path)) {
                Object reply;
                synchronized (store) {
                    reply = box.call(path, p);
                }
                if (reply instanceof Page) {
                    send(ex, 200, ((Page) reply).type, ((Page) reply).body);
                    return;
                }
                json = GSON.toJson(reply);
            }
            if (json != null) {
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else {
                sendFile(ex, path.isEmpty() ? "index.html" : path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
            activity.set(1, System.currentTimeMillis());
            activity.decrementAndGet(0);
        }
    }

    /** Query string and form body together; a second '?' in the query (URL built by appending) counts as '&'. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) parse(query.replace('?', '&'), p);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        ex.getRequestBody().transferTo(body);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.size() > 0 && (type == null || !type.contains("json"))) parse(body.toString("UTF-8"), p);
        return p;
    }

    private static void parse(String s, Map<String, String> p) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            p.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s; // GetBuilder does not encode its values
        }
    }

    private void sendFile(HttpExchange ex, String path) throws IOException {
        File f = new File(files, URLDecoder.decode(path, "UTF-8"));
        if (path.contains("..") || !f.isFile()) {
            send(ex, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        long len = f.length(), from = 0, to = len - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            from = Math.min(len, Long.parseLong(range.substring(6, range.indexOf('-'))));
            String end = range.substring(range.indexOf('-') + 1);
            if (!end.isEmpty()) to = Math.min(to, Long.parseLong(end));
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
        }
        ex.getResponseHeaders().set("Content-Type", type(path));
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        ex.getResponseHeaders().set("ETag", "\"" + Long.toHexString(f.lastModified() ^ len) + "\"");
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(range != null ? 206 : 200, head ? -1 : to + 1 - from);
        if (head) return;
        // APKs come at a network's pace (standin.apkRate bytes a second), so a download takes its time.
        long pause = path.endsWith(".apk") ? 8192 * 1000L / Long.getLong("standin.apkRate", 200 * 1024) : 0;
        try (RandomAccessFile in = new RandomAccessFile(f, "r"); OutputStream out = ex.getResponseBody()) {
            in.seek(from);
            byte[] buf = new byte[8192];
            for (long left = to + 1 - from; left > 0; ) {
                int n = in.read(buf, 0, (int) Math.min(buf.length, left));
                if (n <= 0) break;
                out.write(buf, 0, n);
                left -= n;
                if (pause > 0) Thread.sleep(pause);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static String type(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "mp4": return "video/mp4";
            case "apk": return "application/vnd.android.package-archive";
            case "html": return "text/html; charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    /** A non-JSON reply of the box host (HTML pages, the anchor GIF). */
    static class Page {
        final String type;
        final byte[] body;

        Page(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }

        static Page html(String title, String body) {
            return new Page("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                    + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>")
                    .getBytes(StandardCharsets.UTF_8));
        }
    }
}
