/*
 * Stand-in for the WordPress site that the app reads (its REST API and its uploads), for tests and
 * the start command. Serves, over HTTPS on 127.0.0.1, the posts and media of a JSON data file:
 *   GET /wp-json/wp/v2/posts    categories (comma list, any matches), search (case-insensitive, title
 *                               or content), page (default 1), per_page (default 10, 1 to 100),
 *                               orderby=date, order (default desc); a page past the last gives 400
 *                               rest_post_invalid_page_number as WordPress does.
 *   GET /wp-json/wp/v2/media/ID {"id", "source_url"}, or 404 rest_post_invalid_id.
 *   GET /wp-content/uploads/F   the upload as a small PNG of the media's colour.
 * Usage: WordPressStub DATA_FILE KEYSTORE_P12 PASSWORD [PORT]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WordPressStub {
    private static final String SITE = "https://portal.example";
    private final JSONArray posts;
    private final JSONArray media;

    WordPressStub(JSONObject site) throws JSONException {
        posts = site.getJSONArray("posts");
        media = site.getJSONArray("media");
    }

    public static void main(String[] args) throws Exception {
        WordPressStub stub = new WordPressStub(new JSONObject(
                new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8)));

        char[] password = args[2].toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[1])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        int port = args.length > 3 ? Integer.parseInt(args[3]) : 443;
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", stub::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (path.equals("/wp-json/wp/v2/posts")) {
                posts(exchange, query);
            } else if (path.startsWith("/wp-json/wp/v2/media/")) {
                JSONObject item = mediaById(path.substring("/wp-json/wp/v2/media/".length()));
                if (item == null) {
                    error(exchange, 404, "rest_post_invalid_id", "Invalid post ID.");
                } else {
                    // Unlike WordPress, whose media endpoint returns many more fields, this
                    // answers with only id and source_url.
                    send(exchange, 200, "application/json", new JSONObject().put("id", item.getInt("id"))
                            .put("source_url", SITE + "/wp-content/uploads/" + item.getString("file")).toString());
                }
            } else if (path.startsWith("/wp-content/uploads/")) {
                upload(exchange, path.substring("/wp-content/uploads/".length()));
            } else {
                error(exchange, 404, "rest_no_route", "No route was found matching the URL and request method.");
            }
        } catch (JSONException e) {
            error(exchange, 500, "internal_server_error", e.getMessage());
        }
    }

    private void posts(HttpExchange exchange, Map<String, String> query) throws IOException, JSONException {
        int page;
        int perPage;
        try {
            page = Integer.parseInt(query.getOrDefault("page", "1"));
            perPage = Integer.parseInt(query.getOrDefault("per_page", "10"));
        } catch (NumberFormatException e) {
            error(exchange, 400, "rest_invalid_param", "Invalid parameter(s): page, per_page");
            return;
        }
        if (page < 1 || perPage < 1 || perPage > 100) {
            error(exchange, 400, "rest_invalid_param", "Invalid parameter(s): " + (page < 1 ? "page" : "per_page"));
            return;
        }
        List<String> categories = query.containsKey("categories")
                ? Arrays.asList(query.get("categories").split(",")) : null;
        String search = query.containsKey("search") ? query.get("search").toLowerCase(Locale.ROOT) : null;

        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = posts.getJSONObject(i);
            if (categories != null && !inAny(post.getJSONArray("categories"), categories)) {
                continue;
            }
            // Only rendered title and content are searched, tags included, whereas WordPress also
            // searches the excerpt.
            if (search != null && !(rendered(post, "title") + " " + rendered(post, "content"))
                    .toLowerCase(Locale.ROOT).contains(search)) {
                continue;
            }
            found.add(post);
        }
        // Dates are ISO 8601 local times, so their text order is their time order.
        boolean ascending = "asc".equals(query.get("order"));
        // orderby is never read, so posts are always sorted by date, unlike WordPress, which can
        // also order by title, id and other keys.
        found.sort((a, b) -> (ascending ? 1 : -1) * a.optString("date").compareTo(b.optString("date")));

        int pages = Math.max(1, (found.size() + perPage - 1) / perPage);
        if (page > pages) {
            error(exchange, 400, "rest_post_invalid_page_number",
                    "The page number requested is larger than the number of pages available.");
            return;
        }
        JSONArray body = new JSONArray();
        // Posts are sent exactly as stored in the data file, so only the fields the file holds
        // appear, whereas WordPress builds each post's fields itself.
        for (JSONObject post : found.subList((page - 1) * perPage, Math.min(found.size(), page * perPage))) {
            body.put(post);
        }
        exchange.getResponseHeaders().add("X-WP-Total", String.valueOf(found.size()));
        exchange.getResponseHeaders().add("X-WP-TotalPages", String.valueOf(pages));
        send(exchange, 200, "application/json", body.toString());
    }

    private void upload(HttpExchange exchange, String file) throws IOException, JSONException {
        for (int i = 0; i < media.length(); i++) {
            JSONObject item = media.getJSONObject(i);
            if (item.getString("file").equals(file)) {
                // A real site serves the stored upload file; here a 64 by 40 PNG is drawn in the
                // media's colour, grey when none is set.
                BufferedImage image = new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB);
                Color color = Color.decode(item.optString("color", "#9e9e9e"));
                for (int x = 0; x < image.getWidth(); x++) {
                    for (int y = 0; y < image.getHeight(); y++) {
                        image.setRGB(x, y, color.getRGB());
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                send(exchange, 200, "image/png", png.toByteArray());
                return;
            }
        }
        error(exchange, 404, "rest_no_route", "No upload " + file);
    }

    private JSONObject mediaById(String id) throws JSONException {
        for (int i = 0; i < media.length(); i++) {
            if (String.valueOf(media.getJSONObject(i).getInt("id")).equals(id)) {
                return media.getJSONObject(i);
            }
        }
        return null;
    }

    private static boolean inAny(JSONArray postCategories, List<String> wanted) throws JSONException {
        for (int i = 0; i < postCategories.length(); i++) {
            if (wanted.contains(String.valueOf(postCategories.getInt(i)))) {
                return true;
            }
        }
        return false;
    }

    private static String rendered(JSONObject post, String field) throws JSONException {
        return post.getJSONObject(field).getString("rendered");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void error(HttpExchange exchange, int status, String code, String message) throws IOException {
        try {
            send(exchange, status, "application/json", new JSONObject().put("code", code).put("message", message)
                    .put("data", new JSONObject().put("status", status)).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type + "; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
