package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the timetable data host (the S3 bucket behind R.string.s3_url): a small HTTP server
 * on the loopback interface that serves the files of a data folder, {city}/{file}. A request for
 * X.gz that has no file of its own gets the gzip of X with Content-Encoding: gzip, so the folder
 * keeps plain text and JSON. Missing files answer 404.
 *
 *   java stubs/server/stubs/DataServer.java [dataDir] [port]     (defaults: stubs/data, 8765;
 *   also -Dstubs.data=... -Dstubs.port=...)
 *
 * Tests call start(dataDir, port) and stop() in-process.
 */
public final class DataServer {

    public static final int DEFAULT_PORT = 8765;
    public static final String DEFAULT_DATA = "stubs/data";

    private static HttpServer server;

    private DataServer() {
    }

    public static synchronized String start(Path dataDir, int port) throws IOException {
        stop();
        Path root = dataDir.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> serve(exchange, root));
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void serve(HttpExchange exchange, Path root) throws IOException {
        try (exchange) {
            Path file = root.resolve(exchange.getRequestURI().getPath().replaceFirst("^/+", "")).normalize();
            byte[] body = null;
            if (file.startsWith(root) && Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
            } else if (file.startsWith(root) && file.toString().endsWith(".gz")) {
                Path plain = Paths.get(file.toString().substring(0, file.toString().length() - 3));
                if (Files.isRegularFile(plain)) {
                    body = gzip(Files.readAllBytes(plain));
                    exchange.getResponseHeaders().set("Content-Encoding", "gzip");
                }
            }
            // Every method but GET, HEAD included, gets 405, whereas S3 answers HEAD with the
            // object's headers.
            if (body == null || !"GET".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(body == null ? 404 : 405, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", contentType(file.toString()));
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String contentType(String name) {
        String plain = name.endsWith(".gz") ? name.substring(0, name.length() - 3) : name;
        if (plain.endsWith(".json")) return "application/json; charset=utf-8";
        if (plain.endsWith(".txt")) return "text/plain; charset=utf-8";
        return "application/octet-stream";
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(data);
        }
        return bytes.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args.length > 0 ? args[0] : System.getProperty("stubs.data", DEFAULT_DATA));
        int port = args.length > 1 ? Integer.parseInt(args[1])
                : Integer.getInteger("stubs.port", DEFAULT_PORT);
        System.out.println("DataServer: serving " + data.toAbsolutePath() + " at " + start(data, port));
    }
}
