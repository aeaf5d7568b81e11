/*
 * Stand-in for the maker's admin portal API, which can't be reached from here: the endpoints of the
 * app's config.AdminInterface, served by ContentApiServer from stubs/server/seed/portal.json (the
 * admins with their passwords and apps; apps without published content are listed as drafts). An
 * admin logs in with email and password and gets a token; the token lists that admin's apps, ten a
 * page, optionally narrowed by a search on the app name, until logout revokes it. A token that was
 * not issued, or was revoked, answers 401.
 */
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class PortalApi {

    public static final int PAGE_SIZE = 10;

    private final ContentApiServer server;
    private final JsonArray admins;
    private final JsonArray drafts;

    /** Admin token → the admin's email. */
    public final Map<String, String> adminTokens = new ConcurrentHashMap<>();

    public PortalApi(ContentApiServer server, Path seedDir) throws IOException {
        this.server = server;
        JsonObject seed = JsonParser.parseString(Files.readString(seedDir.resolve("portal.json"))).getAsJsonObject();
        admins = seed.getAsJsonArray("admins");
        drafts = seed.getAsJsonArray("drafts");
        server.route("POST", "api/v1/admin/login", (request, params) -> login(request));
        server.route("GET", "api/v1/admin/apps", (request, params) -> withAdmin(request, admin -> apps(request, admin)));
        server.route("POST", "api/v1/admin/logout", (request, params) -> withAdmin(request, admin -> {
            adminTokens.remove(token(request));
            JsonObject body = new JsonObject();
            body.addProperty("message", "Logged out.");
            return new ContentApiServer.Response(200, body);
        }));
    }

    private ContentApiServer.Response login(ContentApiServer.Request request) {
        JsonObject body = request.body != null && request.body.isJsonObject() ? request.body.getAsJsonObject() : new JsonObject();
        String email = body.has("email") ? body.get("email").getAsString() : "";
        String password = body.has("password") ? body.get("password").getAsString() : "";
        for (JsonElement admin : admins) {
            JsonObject candidate = admin.getAsJsonObject();
            if (candidate.get("email").getAsString().equalsIgnoreCase(email.trim())
                    && candidate.get("password").getAsString().equals(password)) {
                String token = UUID.randomUUID().toString();
                adminTokens.put(token, candidate.get("email").getAsString());
                JsonObject answer = new JsonObject();
                answer.addProperty("access_token", token);
                answer.addProperty("token_type", "Bearer");
                return new ContentApiServer.Response(200, answer);
            }
        }
        return ContentApiServer.error(401, "These credentials do not match our records.");
    }

    private ContentApiServer.Response apps(ContentApiServer.Request request, JsonObject admin) {
        String search = request.query.getOrDefault("search", "").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement id : admin.getAsJsonArray("apps")) {
            JsonObject app = find(id.getAsString());
            if (app != null && app.get("app_name").getAsString().toLowerCase(Locale.ROOT).contains(search)) {
                found.add(app);
            }
        }
        int page = Math.max(1, Integer.parseInt(request.query.getOrDefault("page", "1")));
        int lastPage = Math.max(1, (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            JsonObject app = found.get(i);
            JsonObject item = new JsonObject();
            item.add("app_name", app.get("app_name"));
            item.add("client_id", app.get("client_id"));
            item.add("client_secret", app.get("client_secret"));
            data.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.addProperty("current_page", page);
        answer.addProperty("last_page", lastPage);
        answer.addProperty("total", found.size());
        return new ContentApiServer.Response(200, answer);
    }

    /** A published app from the content seed, else a draft. */
    private JsonObject find(String clientId) {
        JsonObject app = server.app("client_id", clientId);
        if (app != null) {
            return app;
        }
        for (JsonElement draft : drafts) {
            if (draft.getAsJsonObject().get("client_id").getAsString().equals(clientId)) {
                return draft.getAsJsonObject();
            }
        }
        return null;
    }

    private ContentApiServer.Response withAdmin(ContentApiServer.Request request,
                                                java.util.function.Function<JsonObject, ContentApiServer.Response> action) {
        String email = adminTokens.get(token(request));
        if (email == null) {
            return ContentApiServer.error(401, "Unauthenticated.");
        }
        for (JsonElement admin : admins) {
            if (admin.getAsJsonObject().get("email").getAsString().equals(email)) {
                return action.apply(admin.getAsJsonObject());
            }
        }
        return ContentApiServer.error(401, "Unauthenticated.");
    }

    /** The bearer token of the Authorization header, or "" without one. */
    private static String token(ContentApiServer.Request request) {
        String authorization = request.header("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return "";
        }
        return authorization.substring("Bearer ".length()).trim();
    }
}
