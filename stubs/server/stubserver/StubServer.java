// Stand-in for the app's own server (which can't be had): answers the ApiConstants endpoints from data/ on loopback.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A request for path P is answered from data/P when that is a file (sent with Range support), else
 * from data/P.json, where "{{host}}" stands for this server's own address. Anything else is a 404.
 * Every request is recorded (see {@link #received()}) and printed.
 */
public class StubServer {

    /** The setting ApiConstants reads its host from. */
    public static final String HOST_PROPERTY = "api.host";

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private static StubServer shared;

    private final HttpServer server;
    private final File dataDir;
    private final List<Received> received = Collections.synchronizedList(new ArrayList<Received>());

    /** One request as the server got it. */
    public static class Received {
        public final String method;
        public final String path;
        public final String query;
        public final String sign;
        public final String body;

        Received(String method, String path, String query, String sign, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.sign = sign;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + " " + body;
        }
    }

    public StubServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * The server tests share, started once: on the port of the host setting when it is set (the
     * build sets it, so the app's ApiConstants agree whenever they were first read), else on a free
     * port with the host setting pointed at it.
     */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) {
            String host = System.getProperty(HOST_PROPERTY);
            shared = new StubServer(host == null ? 0 : java.net.URI.create(host).getPort(), new File("stubs/server/data"));
            System.setProperty(HOST_PROPERTY, shared.url());
        }
        return shared;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<Received> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            Received r = new Received(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                    exchange.getRequestHeaders().getFirst("Sign"), new String(body, StandardCharsets.UTF_8));
            received.add(r);
            System.out.println("stub server: " + r);

            File file = new File(dataDir, path.replace("..", ""));
            File json = new File(file.getPath() + ".json");
            if (file.isFile()) {
                sendFile(exchange, file);
            } else if (json.isFile()) {
                String text = new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8).replace("{{host}}", url());
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                send(exchange, 200, text.getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, ("no stub for " + path).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private static void sendFile(HttpExchange exchange, File file) throws IOException {
        long length = file.length();
        String name = file.getName();
        String type = name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : name.endsWith(".zip") ? "application/zip"
                : name.endsWith(".html") ? "text/html; charset=utf-8"
                : "application/octet-stream";
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.getResponseHeaders().set("ETag", "\"" + length + "-" + file.lastModified() + "\"");

        long start = 0;
        long end = length - 1;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m != null && m.matches()) {
            start = Long.parseLong(m.group(1));
            if (!m.group(2).isEmpty()) {
                end = Math.min(end, Long.parseLong(m.group(2)));
            }
            if (start >= length || start > end) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                send(exchange, 416, new byte[0]);
                return;
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }

        long count = end - start + 1;
        exchange.sendResponseHeaders(status, count);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(start);
            byte[] buffer = new byte[8192];
            while (count > 0) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, count));
                if (n < 0) {
                    break;
                }
                out.write(buffer, 0, n);
                count -= n;
            }
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Usage: java stubserver.StubServer [port] [data dir]; defaults 8090 and stubs/server/data. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        StubServer s = new StubServer(port, data);
        System.out.println("stub server on " + s.url() + ", data from " + data.getAbsolutePath());
    }
}
