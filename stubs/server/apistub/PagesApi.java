/*
 * Stand-in for the site's pages endpoints of the content API, which can't be reached from here:
 * all pages of the app whose master token the request carries, and a page by its slug (asked for
 * on the post-by-slug endpoint, which looks among the pages for a slug that no post has), served by
 * ContentApiServer from stubs/server/seed/pages.json (each app's pages by client id, with their
 * levels and parents). A slug that no post or page has answers 404.
 */
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class PagesApi {

    /** Each app's pages by client id, as the seed gives them. */
    public final JsonObject pagesByClient;

    /** How long the pages list is held before it is answered, as on a slow network. */
    public volatile long delayMillis;

    public PagesApi(ContentApiServer server, Path seedDir) throws IOException {
        pagesByClient = JsonParser.parseString(Files.readString(seedDir.resolve("pages.json"))).getAsJsonObject();
        server.route("GET", "api/v1/pages", (request, params) -> server.withApp(request, app -> {
            hold();
            return new ContentApiServer.Response(200, pages(app));
        }));
    }

    /** The page of the app with this slug, or 404. */
    public ContentApiServer.Response page(JsonObject app, String slug) {
        for (JsonElement page : pages(app)) {
            if (page.getAsJsonObject().get("slug").getAsString().equals(slug)) {
                return new ContentApiServer.Response(200, page);
            }
        }
        return ContentApiServer.error(404, "No page with this slug.");
    }

    private JsonArray pages(JsonObject app) {
        JsonElement pages = pagesByClient.get(app.get("client_id").getAsString());
        return pages == null ? new JsonArray() : pages.getAsJsonArray();
    }

    private void hold() {
        try {
            Thread.sleep(delayMillis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
