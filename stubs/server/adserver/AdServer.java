// Stand-in for the ad server that app.network.ApiClient talks to (https://service.example): a small
// HTTP server on 127.0.0.1 that answers from a data file (stubs/server/adserver/ads.json):
//   GET  /api/v3/apps/ads?itemCount=N&type=T  {"error":0,"result":[Ad...]}  (type 1 native, 2 banner, 4 interstitial)
//   GET  /api/v3/apps/configs                 {"error":0,"result":AdConfig}
//   POST /api/v3/apps/ads/impressions         {"adIds":[id]} -> {"error":0}
//   POST /api/v3/apps/ads/clicks              {"adIds":[id]} -> {"error":0}
//   GET  /images/<id>.png                     the ad's image, a PNG of the size and colour in the file
// Run: main(port, dataFile), or the properties adserver.port and adserver.data; the app is pointed at it with -Dapi.base.url=http://127.0.0.1:<port>.
package adserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class AdServer {
    public static final String DEFAULT_DATA = "stubs/server/adserver/ads.json";

    private final HttpServer server;
    private final JsonObject data;
    private final List<Integer> impressions = Collections.synchronizedList(new ArrayList<Integer>());
    private final List<Integer> clicks = Collections.synchronizedList(new ArrayList<Integer>());

    public AdServer(int port, File dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    private static AdServer shared;

    /** One server for the whole run, so the ads the house adapters keep stay reachable. */
    public static synchronized AdServer shared() throws IOException {
        if (shared == null) {
            shared = start();
        }
        return shared;
    }

    /** Starts a server on a free port with the default data file. */
    public static AdServer start() throws IOException {
        AdServer adServer = new AdServer(0, new File(System.getProperty("adserver.data", DEFAULT_DATA)));
        adServer.server.start();
        return adServer;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Ad ids of the impressions and clicks posted so far. */
    public List<Integer> impressions() {
        return new ArrayList<>(impressions);
    }

    public List<Integer> clicks() {
        return new ArrayList<>(clicks);
    }

    /** Forgets the impressions and clicks posted so far, so that a test sees only its own. */
    public void clearRecords() {
        impressions.clear();
        clicks.clear();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath();
            String method = exchange.getRequestMethod();
            if (method.equals("GET") && path.equals("/api/v3/apps/ads")) {
                Map<String, String> query = parseQuery(uri.getRawQuery());
                int itemCount = Integer.parseInt(query.getOrDefault("itemCount", "10"));
                int type = Integer.parseInt(query.getOrDefault("type", "0"));
                JsonArray result = new JsonArray();
                for (JsonElement element : data.getAsJsonArray("ads")) {
                    JsonObject ad = element.getAsJsonObject();
                    if (ad.get("type").getAsInt() == type && result.size() < itemCount) {
                        JsonObject out = ad.deepCopy();
                        out.remove("image");
                        out.remove("type");
                        out.addProperty("imageUrl", baseUrl() + "/images/" + ad.get("id").getAsInt() + ".png");
                        result.add(out);
                    }
                }
                sendResult(exchange, result);
            } else if (method.equals("GET") && path.equals("/api/v3/apps/configs")) {
                sendResult(exchange, data.get("config"));
            } else if (method.equals("POST") && path.equals("/api/v3/apps/ads/impressions")) {
                impressions.addAll(readAdIds(exchange));
                sendJson(exchange, 200, "{\"error\":0}");
            } else if (method.equals("POST") && path.equals("/api/v3/apps/ads/clicks")) {
                clicks.addAll(readAdIds(exchange));
                sendJson(exchange, 200, "{\"error\":0}");
            } else if (method.equals("GET") && path.startsWith("/images/") && path.endsWith(".png")) {
                int id = Integer.parseInt(path.substring("/images/".length(), path.length() - 4));
                JsonObject ad = findAd(id);
                if (ad == null) {
                    sendJson(exchange, 404, "{\"error\":404}");
                } else {
                    send(exchange, 200, "image/png", png(ad.getAsJsonObject("image")));
                }
            } else {
                sendJson(exchange, 404, "{\"error\":404}");
            }
        } catch (RuntimeException e) {
            sendJson(exchange, 400, "{\"error\":400}");
        } finally {
            exchange.close();
        }
    }

    private JsonObject findAd(int id) {
        for (JsonElement element : data.getAsJsonArray("ads")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<Integer> readAdIds(HttpExchange exchange) throws IOException {
        JsonObject body;
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            body = JsonParser.parseReader(reader).getAsJsonObject();
        }
        List<Integer> ids = new ArrayList<>();
        for (JsonElement id : body.getAsJsonArray("adIds")) {
            ids.add(id.getAsInt());
        }
        return ids;
    }

    private static byte[] png(JsonObject image) throws IOException {
        BufferedImage bitmap = new BufferedImage(image.get("width").getAsInt(),
                image.get("height").getAsInt(), BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(image.get("color").getAsString()).getRGB();
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                bitmap.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(bitmap, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> result = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    result.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return result;
    }

    private static void sendResult(HttpExchange exchange, JsonElement result) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("error", 0);
        body.add("result", result);
        sendJson(exchange, 200, new GsonBuilder().disableHtmlEscaping().create().toJson(body));
    }

    private static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("adserver.port", 8080);
        File dataFile = new File(args.length > 1 ? args[1] : System.getProperty("adserver.data", DEFAULT_DATA));
        AdServer adServer = new AdServer(port, dataFile);
        adServer.server.start();
        System.out.println("Ad server stand-in at " + adServer.baseUrl() + " (data: " + dataFile + ")");
    }
}
