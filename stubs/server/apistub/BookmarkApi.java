/*
 * Stand-in for the bookmark endpoints of the site's content API, which can't be reached from here:
 * the endpoints of the app's api.ApiService for bookmarks, served by ContentApiServer. Each app user
 * (ContentApiServer.userTokens: "Authorization: Bearer <token>" → email) has a store of bookmarked
 * post ids; add and remove change it, the bookmarks list pages the user's bookmarked posts, and the
 * posts list marks them with isBookmarked. A request without a known user token answers 401.
 */
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Function;

public final class BookmarkApi {

    private final ContentApiServer server;

    /** User email → the ids of the posts that user bookmarked. */
    public final Map<String, Set<String>> bookmarks = new ConcurrentHashMap<>();

    public BookmarkApi(ContentApiServer server) {
        this.server = server;
        server.route("POST", "api/v1/bookmarks/add", (request, params) -> change(request, Set::add));
        server.route("POST", "api/v1/bookmarks/remove", (request, params) -> change(request, Set::remove));
        server.route("GET", "api/v1/bookmarks", (request, params) -> server.withApp(request, app -> withUser(request, ids -> list(ids, request))));
    }

    /** The user's bookmark ids, or null without a known user token. */
    public Set<String> of(ContentApiServer.Request request) {
        String authorization = request.header("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        String email = server.userTokens.get(authorization.substring(7).trim());
        return email == null ? null : bookmarks.computeIfAbsent(email, key -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    /** The posts list as the user sees it: each listed post with isBookmarked 1 or 0. */
    public ContentApiServer.Response mark(ContentApiServer.Request request, ContentApiServer.Response response) {
        Set<String> ids = of(request);
        if (ids == null || response.status != 200) {
            return response;
        }
        JsonObject body = response.body.getAsJsonObject().deepCopy();
        for (JsonElement post : body.getAsJsonArray("listposts")) {
            post.getAsJsonObject().addProperty("isBookmarked", ids.contains(post.getAsJsonObject().get("id").getAsString()) ? 1 : 0);
        }
        return new ContentApiServer.Response(200, body);
    }

    private ContentApiServer.Response withUser(ContentApiServer.Request request, Function<Set<String>, ContentApiServer.Response> action) {
        Set<String> ids = of(request);
        return ids == null ? ContentApiServer.error(401, "Unauthenticated.") : action.apply(ids);
    }

    private ContentApiServer.Response change(ContentApiServer.Request request, BiConsumer<Set<String>, String> action) {
        return server.withApp(request, app -> withUser(request, ids -> {
            JsonObject body = request.body != null && request.body.isJsonObject() ? request.body.getAsJsonObject() : new JsonObject();
            if (!body.has("post_ids") || !body.get("post_ids").isJsonArray()) {
                return ContentApiServer.error(422, "post_ids is required.");
            }
            for (JsonElement id : body.getAsJsonArray("post_ids")) {
                action.accept(ids, id.getAsString());
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("message", "Bookmarks updated.");
            return new ContentApiServer.Response(200, answer);
        }));
    }

    /** The user's bookmarked posts, "limit" of them from "skip" on. */
    private ContentApiServer.Response list(Set<String> ids, ContentApiServer.Request request) {
        JsonArray all = new JsonArray();
        for (JsonElement post : server.content.getAsJsonArray("posts")) {
            if (ids.contains(post.getAsJsonObject().get("id").getAsString())) {
                JsonObject copy = post.getAsJsonObject().deepCopy();
                copy.addProperty("isBookmarked", 1);
                all.add(copy);
            }
        }
        int skip = Integer.parseInt(request.query.getOrDefault("skip", "0"));
        int limit = Integer.parseInt(request.query.getOrDefault("limit", "20"));
        JsonArray page = new JsonArray();
        for (int i = skip; i < all.size() && i < skip + limit; i++) {
            page.add(all.get(i));
        }
        JsonObject body = new JsonObject();
        body.add("listposts", page);
        body.add("attributes", new JsonArray());
        body.addProperty("postCount", all.size());
        return new ContentApiServer.Response(200, body);
    }
}
