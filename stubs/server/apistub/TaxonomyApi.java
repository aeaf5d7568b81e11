/*
 * Stand-in for the site's taxonomy endpoints (categories and tag search) of the content API, which
 * can't be reached from here: served by ContentApiServer from the categories and tags of
 * stubs/server/seed/posts.json, for a master token that the server issued. Tags are searched by a
 * case-insensitive part of their name and paged by skip and limit.
 */
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import java.util.Locale;
import java.util.Map;

public final class TaxonomyApi {

    public TaxonomyApi(ContentApiServer server) {
        server.route("GET", "api/v1/categories", (request, params) -> server.withApp(request, app ->
                new ContentApiServer.Response(200, server.content.getAsJsonArray("categories"))));
        server.route("GET", "api/v1/tags/search", (request, params) -> server.withApp(request, app ->
                new ContentApiServer.Response(200, ContentApiServer.page(named(server.content.getAsJsonArray("tags"), request.query), request.query))));
    }

    /** The items whose name holds the query's "search" text, in their order; all without one. */
    public static JsonArray named(JsonArray items, Map<String, String> query) {
        String search = query.getOrDefault("search", "").trim().toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("name").getAsString().toLowerCase(Locale.ROOT).contains(search)) {
                found.add(item);
            }
        }
        return found;
    }
}
