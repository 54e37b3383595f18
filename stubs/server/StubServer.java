/*
 * Stub server: a small working stand-in, on this machine, for the three servers the app talks to:
 * the app's own backend (ApiClient), Flickr's REST API (FlickrApiClient) and YouTube's Data API
 * (YoutubeApiClient). It is not the real service; it serves the data files it is given.
 *
 * Run: java stubs/server/StubServer.java <port> <dataDir>   (JDK 17, no dependencies)
 * It listens on 127.0.0.1:<port> and re-reads the files of dataDir on every request:
 *   config.properties    username, password, tokenLifetimeSeconds (expires_in of a login),
 *                        flickrApiKey, flickrPhotosetId, youtubeChannelId, youtubePlaylistId
 *   provinces.json, events.json, news.json, workstreams.json, meetings.json, press_meetings.json
 *                        JSON arrays of items in the backend format written down in the app's
 *                        network/ApiResultFactory.kt; news items also carry "featured": true|false
 *   pages.json           the institutional pages object
 *   flickr_photos.json   JSON array of photos in Flickr's photoset format
 *   youtube_videos.json  JSON array of playlistItem resources in YouTube's format
 *
 * Backend: POST /auth/login (form fields username, password) answers {"token", "expires_in"}, 401
 * for wrong credentials; every /v1.0/g20/... call needs "Authorization: Bearer <token>" with a token
 * that has not expired, else 401. Lists answer {"count", "offset", "limit", "results"} for the
 * offset and limit asked (all items by default); a meeting or press meeting is looked up by its
 * "code", 404 when none has it.
 * Flickr: /flickr/services/rest/?method=flickr.photosets.getPhotos&api_key=..&photoset_id=..&per_page=..&page=..
 * YouTube: /youtube/v3/playlistItems?playlistId=..&maxResults=.. (the playlist id or the channel id).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {
    private static Path dataDir;
    /** Token to the time it expires, in milliseconds. */
    private static final Map<String, Long> tokens = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java StubServer.java <port> <dataDir>");
            System.exit(2);
        }
        dataDir = Paths.get(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("StubServer on http://127.0.0.1:" + args[0] + "/ serving " + dataDir.toAbsolutePath());
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            Properties config = new Properties();
            try (Reader reader = Files.newBufferedReader(dataDir.resolve("config.properties"))) {
                config.load(reader);
            }
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
            if (path.equals("/auth/login")) {
                login(ex, config);
            } else if (path.startsWith("/v1.0/g20/")) {
                backend(ex, path.substring("/v1.0/g20/".length()), query);
            } else if (path.startsWith("/flickr/services/rest")) {
                flickr(ex, query, config);
            } else if (path.equals("/youtube/v3/playlistItems")) {
                youtube(ex, query, config);
            } else {
                send(ex, 404, error("not found"));
            }
        } catch (NumberFormatException e) {
            send(ex, 400, error("bad number: " + e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, error(e.toString()));
        }
    }

    private static void login(HttpExchange ex, Properties config) throws IOException {
        if (!ex.getRequestMethod().equals("POST")) {
            send(ex, 405, error("POST only"));
            return;
        }
        Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (!config.getProperty("username").equals(form.get("username"))
                || !config.getProperty("password").equals(form.get("password"))) {
            send(ex, 401, error("invalid credentials"));
            return;
        }
        long lifetime = Long.parseLong(config.getProperty("tokenLifetimeSeconds"));
        String token = UUID.randomUUID().toString();
        tokens.put(token, System.currentTimeMillis() + lifetime * 1000);
        send(ex, 200, "{\"token\":\"" + token + "\",\"expires_in\":" + lifetime + "}");
    }

    private static void backend(HttpExchange ex, String resource, Map<String, String> query) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Long expiry = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
        if (expiry == null || expiry <= System.currentTimeMillis()) {
            send(ex, 401, error(expiry == null ? "missing or unknown token" : "token expired"));
            return;
        }
        if (!ex.getRequestMethod().equals("GET")) {
            send(ex, 405, error("GET only"));
            return;
        }
        switch (resource) {
            case "provincias": send(ex, 200, page(split(read("provinces.json")), query)); return;
            case "eventos": send(ex, 200, page(split(read("events.json")), query)); return;
            case "workstreams": send(ex, 200, page(split(read("workstreams.json")), query)); return;
            case "paginas": send(ex, 200, read("pages.json")); return;
            case "noticias": {
                List<String> news = new ArrayList<>();
                for (String item : split(read("news.json"))) {
                    if (!"true".equals(query.get("featured")) || "true".equals(member(item, "featured"))) news.add(item);
                }
                // Newest first, the order the feed is paged in.
                news.sort(Comparator.comparing((String item) -> OffsetDateTime.parse(text(member(item, "publishedAt"))).toInstant()).reversed());
                send(ex, 200, page(news, query));
                return;
            }
            default:
        }
        String[] parts = resource.split("/");
        if (parts.length == 3 && parts[0].equals("eventos") && (parts[1].equals("delegate") || parts[1].equals("press"))) {
            for (String meeting : split(read(parts[1].equals("delegate") ? "meetings.json" : "press_meetings.json"))) {
                if (parts[2].equals(text(member(meeting, "code")))) {
                    send(ex, 200, meeting);
                    return;
                }
            }
        }
        send(ex, 404, error("not found"));
    }

    private static void flickr(HttpExchange ex, Map<String, String> query, Properties config) throws IOException {
        if (!config.getProperty("flickrApiKey").equals(query.get("api_key"))) {
            send(ex, 200, "{\"stat\":\"fail\",\"code\":100,\"message\":\"Invalid API Key (Key has invalid format)\"}");
        } else if (!"flickr.photosets.getPhotos".equals(query.get("method"))) {
            send(ex, 200, "{\"stat\":\"fail\",\"code\":112,\"message\":\"Method not found\"}");
        } else if (!config.getProperty("flickrPhotosetId").equals(query.get("photoset_id"))) {
            send(ex, 200, "{\"stat\":\"fail\",\"code\":1,\"message\":\"Photoset not found\"}");
        } else {
            List<String> photos = split(read("flickr_photos.json"));
            int perPage = Integer.parseInt(query.getOrDefault("per_page", "500"));
            int pageNumber = Integer.parseInt(query.getOrDefault("page", "1"));
            int from = Math.min((pageNumber - 1) * perPage, photos.size());
            int pages = Math.max(1, (photos.size() + perPage - 1) / perPage);
            send(ex, 200, "{\"photoset\":{\"id\":\"" + query.get("photoset_id") + "\",\"page\":" + pageNumber
                    + ",\"per_page\":" + perPage + ",\"perpage\":" + perPage + ",\"pages\":" + pages
                    + ",\"total\":" + photos.size() + ",\"photo\":["
                    + String.join(",", photos.subList(from, Math.min(from + perPage, photos.size()))) + "]},\"stat\":\"ok\"}");
        }
    }

    private static void youtube(HttpExchange ex, Map<String, String> query, Properties config) throws IOException {
        String playlistId = query.get("playlistId");
        if (playlistId == null || !(playlistId.equals(config.getProperty("youtubePlaylistId"))
                || playlistId.equals(config.getProperty("youtubeChannelId")))) {
            send(ex, 404, "{\"error\":{\"code\":404,\"message\":\"The playlist identified with the request's playlistId parameter cannot be found.\"}}");
            return;
        }
        List<String> items = split(read("youtube_videos.json"));
        int maxResults = Integer.parseInt(query.getOrDefault("maxResults", "5"));
        send(ex, 200, "{\"kind\":\"youtube#playlistItemListResponse\",\"pageInfo\":{\"totalResults\":" + items.size()
                + ",\"resultsPerPage\":" + maxResults + "},\"items\":["
                + String.join(",", items.subList(0, Math.min(maxResults, items.size()))) + "]}");
    }

    /** The backend's list answer for the offset and limit asked (0 and all items by default). */
    private static String page(List<String> items, Map<String, String> query) {
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(query.getOrDefault("limit", String.valueOf(items.size())));
        int from = Math.min(offset, items.size());
        return "{\"count\":" + items.size() + ",\"offset\":" + offset + ",\"limit\":" + limit + ",\"results\":["
                + String.join(",", items.subList(from, Math.min(from + limit, items.size()))) + "]}";
    }

    /**
     * Splits a JSON array into the text of its elements, or a JSON object into the text of its
     * "key": value members, by tracking nesting and strings; nothing else is parsed.
     */
    private static List<String> split(String json) {
        String s = json.trim();
        List<String> parts = new ArrayList<>();
        int depth = 0;
        int start = 1;
        boolean inString = false;
        for (int i = 1; i < s.length() - 1; i++) {
            char c = s.charAt(i);
            if (inString) {
                if (c == '\\') i++;
                else if (c == '"') inString = false;
            } else if (c == '"') {
                inString = true;
            } else if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']') {
                depth--;
            } else if (c == ',' && depth == 0) {
                parts.add(s.substring(start, i).trim());
                start = i + 1;
            }
        }
        String last = s.substring(start, s.length() - 1).trim();
        if (!last.isEmpty()) parts.add(last);
        return parts;
    }

    /** The text of the value of an object's top-level member, or null when it has none. */
    private static String member(String object, String key) {
        for (String m : split(object)) {
            int end = 1;
            while (m.charAt(end) != '"') end += m.charAt(end) == '\\' ? 2 : 1;
            if (m.substring(1, end).equals(key)) return m.substring(m.indexOf(':', end) + 1).trim();
        }
        return null;
    }

    /** A JSON string value without its quotes (the values read here hold no escapes). */
    private static String text(String value) {
        return value != null && value.startsWith("\"") ? value.substring(1, value.length() - 1) : value;
    }

    private static String read(String name) throws IOException {
        return Files.readString(dataDir.resolve(name));
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> values = new HashMap<>();
        if (form == null || form.isEmpty()) return values;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return values;
    }

    private static String error(String message) {
        return "{\"error\":\"" + message.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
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
