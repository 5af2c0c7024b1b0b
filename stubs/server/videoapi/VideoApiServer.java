// Stand-in for the video API server (can't be had here): serves stubs/videos.tsv (id, tab, title)
// page by page as {"has_more", "list": [{"id", "title", "thumbnail_url"}]}, and stubs/thumb.png as
// every thumbnail. A page or limit below 1 gets 400 with an error body.
package videoapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class VideoApiServer {

    /** The port of R.string.video_api_url. */
    public static final int PORT = 8765;

    private static HttpServer server;

    public static synchronized void start() throws IOException {
        start(Integer.MAX_VALUE);
    }

    /** Serves only the first videoCount rows. */
    public static synchronized void start(int videoCount) throws IOException {
        if (server != null) {
            return;
        }
        final List<String[]> videos = new ArrayList<String[]>();
        for (String line : Files.readAllLines(Paths.get("stubs/videos.tsv"), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && videos.size() < videoCount) {
                videos.add(line.split("\t", 2));
            }
        }
        final byte[] thumb = Files.readAllBytes(Paths.get("stubs/thumb.png"));
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/videos", exchange -> {
            try {
                int page = parameter(exchange, "page", 1);
                int limit = parameter(exchange, "limit", 10);
                if (page < 1 || limit < 1) {
                    JSONObject error = new JSONObject().put("code", 400).put("message", "page and limit start at 1");
                    send(exchange, 400, "application/json", new JSONObject().put("error", error).toString().getBytes());
                    return;
                }
                String thumbs = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/thumbs/";
                JSONArray list = new JSONArray();
                for (int i = (page - 1) * limit; i < Math.min(page * limit, videos.size()); i++) {
                    String[] video = videos.get(i);
                    list.put(new JSONObject().put("id", video[0]).put("title", video[1])
                            .put("thumbnail_url", thumbs + video[0] + ".png"));
                }
                JSONObject reply = new JSONObject().put("has_more", page * limit < videos.size());
                send(exchange, 200, "application/json", reply.put("list", list).toString().getBytes(StandardCharsets.UTF_8));
            } catch (JSONException | NumberFormatException e) {
                send(exchange, 400, "text/plain", e.toString().getBytes());
            }
        });
        server.createContext("/thumbs/", exchange -> send(exchange, 200, "image/png", thumb));
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static int parameter(HttpExchange exchange, String name, int otherwise) {
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return Integer.parseInt(pair.substring(name.length() + 1));
            }
        }
        return otherwise;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
