package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's servers (theme store, wallpapers, weather, config, news, search,
 * downloads), which cannot be had here. It listens on this machine's loopback address and answers
 * GET and POST /HOST/PATH with the data file stubs/data/HOST/PATH (a folder answers with its
 * index.json), with 404 for any other path. PUT /HOST/PATH stores the body under that path (as
 * the wallpaper upload storage does) and GET answers with it after. Range requests get the rest
 * of the file. Start it and set the system property launcher.server to {@link #base()};
 * unnamed.ServerSetting then points the code's URLs here.
 */
public final class ReplacementServer implements HttpHandler {

    private final HttpServer server;
    private final File root;
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();

    public ReplacementServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Starts a server on stubs/data and points launcher.server at it. */
    public static ReplacementServer startForApp() throws IOException {
        ReplacementServer s = new ReplacementServer(new File(System.getProperty("stubs.data", "stubs/data")));
        System.setProperty("launcher.server", s.base());
        return s;
    }

    public String base() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        System.clearProperty("launcher.server");
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String path = exchange.getRequestURI().getPath();
        if ("PUT".equals(exchange.getRequestMethod())) {
            uploads.put(path, body);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        File file = new File(root, path);
        if (file.isDirectory()) {
            file = new File(file, "index.json");
        }
        byte[] data = uploads.get(path);
        if (data == null && (!file.getCanonicalPath().startsWith(root.getCanonicalPath()) || !file.isFile())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        if (data == null) {
            data = Files.readAllBytes(file.toPath());
        }
        int from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            from = Math.min(data.length, Integer.parseInt(range.substring(6, range.indexOf('-'))));
            exchange.getResponseHeaders().set("Content-Range",
                    "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
        }
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, data.length - from);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data, from, data.length - from);
        }
    }
}
