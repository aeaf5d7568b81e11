/*
 * Stand-in for the site's content API, which can't be reached from here. It serves the endpoints
 * of the app's api.ApiService on this machine (AppConstants.baseUrl) from the seed data in
 * stubs/server/seed: apps with their client credentials and settings, the site's posts, tags and
 * categories, and the images in seed/media that their media URLs name. It issues master tokens for
 * a known client secret, answers 419 for a master token it did not issue, and pages, searches,
 * filters and sorts the posts.
 */
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ContentApiServer {

    public static final int PORT = 8089;

    /** A request as the handlers see it: headers are looked up case-insensitively. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final JsonElement body;

        Request(String method, String path, Map<String, String> query, Map<String, String> headers, JsonElement body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }
    }

    /** A status and a JSON body. */
    public static final class Response {
        public final int status;
        public final JsonElement body;

        public Response(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    public interface Handler {
        Response handle(Request request, String[] pathParams);
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.handler = handler;
        }
    }

    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();
    private final Gson gson = new Gson();

    /** The seed apps; each has client_id, client_secret, _id, init_updated_at and settings. */
    public final JsonArray apps;

    /** The site's content: posts, tags, categories and the filterable attributes. */
    public final JsonObject content;

    /** Master token → the client id it was issued to. */
    public final Map<String, String> masterTokens = new ConcurrentHashMap<>();

    /** App user access token ("Authorization: Bearer <token>") → the user's email; filled by the user endpoints. */
    public final Map<String, String> userTokens = new ConcurrentHashMap<>();

    public final BookmarkApi bookmarkApi = new BookmarkApi(this);

    /** The app users' accounts. */
    public final UserApi users;

    /** The pages endpoints; a slug that no post has is looked up among the pages. */
    public final PagesApi pagesApi;

    public ContentApiServer(int port, Path seedDir) throws IOException {
        apps = read(seedDir.resolve("apps.json")).getAsJsonArray();
        content = read(seedDir.resolve("posts.json")).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.createContext("/media/", exchange -> serveMedia(exchange, seedDir.resolve("media")));
        pagesApi = new PagesApi(this, seedDir);
        route("POST", "api/v1/tokens", (request, params) -> issueToken(request));
        route("GET", "api/v1/init", (request, params) -> withApp(request, app -> {
            JsonObject init = new JsonObject();
            init.add("_id", app.get("_id"));
            init.add("init_updated_at", app.get("init_updated_at"));
            return new Response(200, init);
        }));
        route("GET", "api/v1/settings", (request, params) -> withApp(request, app -> new Response(200, app.get("settings"))));
        route("GET", "api/v1/posts", (request, params) -> withApp(request, app -> bookmarkApi.mark(request, posts(request.query))));
        route("GET", "api/v1/posts/{slug}", (request, params) -> withApp(request, app -> {
            for (JsonElement post : content.getAsJsonArray("posts")) {
                if (post.getAsJsonObject().get("slug").getAsString().equals(params[0])) {
                    return new Response(200, post);
                }
            }
            return pagesApi.page(app, params[0]);
        }));
        route("GET", "api/v1/tags", (request, params) -> withApp(request, app ->
                new Response(200, page(TaxonomyApi.named(content.getAsJsonArray("tags"), request.query), request.query))));
        new PortalApi(this, seedDir);
        users = new UserApi(this, seedDir);
        new TaxonomyApi(this);
    }

    /** Starts the server on the app's port with the seed data that ships in stubs/server/seed. */
    public static ContentApiServer start() throws IOException {
        ContentApiServer apiServer = new ContentApiServer(PORT, Path.of("stubs/server/seed"));
        apiServer.server.start();
        return apiServer;
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds an endpoint; a path part in braces matches any one part and is handed to the handler. */
    public void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    public static Response error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        return new Response(status, body);
    }

    /** The app whose master token the request carries, or 419 when the token was not issued here. */
    public Response withApp(Request request, java.util.function.Function<JsonObject, Response> action) {
        String token = request.header("AmsMasterToken");
        String clientId = token == null ? null : masterTokens.get(token);
        if (clientId == null) {
            return error(419, "Unauthenticated. Invalid Master token.");
        }
        return action.apply(app("client_id", clientId));
    }

    public JsonObject app(String key, String value) {
        for (JsonElement app : apps) {
            if (value.equals(app.getAsJsonObject().get(key).getAsString())) {
                return app.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Posts that match the search and every filter, in the asked order, one page of them; the
     * count is of all that match.
     */
    private Response posts(Map<String, String> query) {
        String search = query.getOrDefault("search", "").toLowerCase();
        List<JsonObject> matching = new ArrayList<>();
        for (JsonElement element : content.getAsJsonArray("posts")) {
            JsonObject post = element.getAsJsonObject();
            boolean matches = search.isEmpty()
                    || post.get("title").getAsString().toLowerCase().contains(search)
                    || post.get("excerpt").getAsString().toLowerCase().contains(search)
                    || post.get("content").toString().toLowerCase().contains(search);
            for (Map.Entry<String, String> filter : query.entrySet()) {
                if (!filter.getKey().startsWith("filter[")) {
                    continue;
                }
                String name = filter.getKey().substring(7, filter.getKey().length() - 1);
                JsonArray values = name.equals("category") ? post.getAsJsonArray("categories")
                        : name.equals("post_tag") ? post.getAsJsonArray("tags") : post.getAsJsonArray("attributes");
                boolean any = false;
                for (String id : filter.getValue().split(",")) {
                    for (JsonElement value : values) {
                        String valueId = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                        any |= valueId.equals(id.trim());
                    }
                }
                matches &= any;
            }
            if (matches) {
                matching.add(post);
            }
        }
        String sorting = query.getOrDefault("sorting", "desc");
        java.util.Comparator<JsonObject> byDate = java.util.Comparator.comparing(post -> post.get("createdAt").getAsString());
        if (sorting.equals("asc")) {
            matching.sort(byDate);
        } else if (sorting.equals("featured")) {
            matching.sort(java.util.Comparator.<JsonObject>comparingInt(post -> post.get("isFeatured").getAsInt()).reversed()
                    .thenComparing(byDate.reversed()));
        } else {
            matching.sort(byDate.reversed());
        }
        JsonArray all = new JsonArray();
        matching.forEach(all::add);
        JsonObject body = new JsonObject();
        body.add("listposts", page(all, query));
        body.add("attributes", content.get("attributes"));
        body.addProperty("postCount", matching.size());
        return new Response(200, body);
    }

    /** The items from "skip" on, at most "limit" of them. */
    static JsonArray page(JsonArray items, Map<String, String> query) {
        int skip = Integer.parseInt(query.getOrDefault("skip", "0"));
        int limit = Integer.parseInt(query.getOrDefault("limit", "20"));
        JsonArray page = new JsonArray();
        for (int i = skip; i < items.size() && i < skip + limit; i++) {
            page.add(items.get(i));
        }
        return page;
    }

    private Response issueToken(Request request) {
        String secret = request.header("AmsClientSecret");
        JsonObject app = secret == null ? null : app("client_secret", secret);
        if (app == null) {
            return error(401, "Invalid client secret.");
        }
        String token = UUID.randomUUID().toString();
        masterTokens.put(token, app.get("client_id").getAsString());
        JsonObject body = new JsonObject();
        body.addProperty("access_token", token);
        body.addProperty("token_type", "Bearer");
        return new Response(200, body);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            response = dispatch(exchange);
        } catch (RuntimeException e) {
            response = error(500, String.valueOf(e.getMessage()));
        }
        byte[] bytes = gson.toJson(response.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(response.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The site's images, as the posts' and pages' media URLs name them. */
    private static void serveMedia(HttpExchange exchange, Path mediaDir) throws IOException {
        Path file = mediaDir.resolve(Path.of(exchange.getRequestURI().getPath()).getFileName().toString());
        byte[] bytes = Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(bytes.length == 0 ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Response dispatch(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String[] parts = uri.getPath().replaceAll("^/+|/+$", "").split("/");
        Map<String, String> headers = new HashMap<>();
        exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(), values.get(0)));
        JsonElement body = null;
        if (exchange.getRequestMethod().equals("POST") || exchange.getRequestMethod().equals("PUT")) {
            try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                body = JsonParser.parseReader(reader);
            }
        }
        Request request = new Request(exchange.getRequestMethod(), uri.getPath(), query(uri.getRawQuery()), headers, body);
        for (Route route : routes) {
            String[] params = match(route, exchange.getRequestMethod(), parts);
            if (params != null) {
                return route.handler.handle(request, params);
            }
        }
        return error(404, "Not found: " + uri.getPath());
    }

    private static String[] match(Route route, String method, String[] parts) {
        if (!route.method.equals(method) || route.parts.length != parts.length) {
            return null;
        }
        List<String> params = new ArrayList<>();
        for (int i = 0; i < parts.length; i++) {
            if (route.parts[i].startsWith("{")) {
                params.add(URLDecoder.decode(parts[i], StandardCharsets.UTF_8));
            } else if (!route.parts[i].equals(parts[i])) {
                return null;
            }
        }
        return params.toArray(new String[0]);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private static JsonElement read(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file));
    }
}
