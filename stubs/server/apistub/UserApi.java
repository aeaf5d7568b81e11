/*
 * Stand-in for the content API's user account endpoints, which can't be reached from here: the
 * user/* endpoints of the app's api.ApiService, served by ContentApiServer for apps with a valid
 * master token. Users live in memory, seeded from stubs/server/seed/users.json. Registering sends a
 * verification code (verificationCode(email) tells it to a test) that must be given before the
 * first login; a login checks the password and issues an access token into
 * ContentApiServer.userTokens; profile, password, logout and delete need that token as
 * "Authorization: Bearer <token>" and answer 401 for a token that was not issued or was revoked.
 */
package apistub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class UserApi {

    private final ContentApiServer server;
    private final Random random = new Random();

    /** Email (lower case) → the user: email_address, password, first_name, last_name, verified, code. */
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();

    /** Emails that asked for a password reset link. */
    public final Map<String, Boolean> resetRequests = new ConcurrentHashMap<>();

    public UserApi(ContentApiServer server, Path seedDir) throws IOException {
        this.server = server;
        for (JsonElement user : JsonParser.parseString(Files.readString(seedDir.resolve("users.json"))).getAsJsonArray()) {
            JsonObject copy = user.getAsJsonObject().deepCopy();
            users.put(key(copy.get("email_address").getAsString()), copy);
        }
        server.route("POST", "api/v1/user/register", (request, params) -> server.withApp(request, app -> register(body(request))));
        server.route("POST", "api/v1/user/verify", (request, params) -> server.withApp(request, app -> verify(body(request))));
        server.route("POST", "api/v1/user/login", (request, params) -> server.withApp(request, app -> login(body(request))));
        server.route("POST", "api/v1/user/forgot-password", (request, params) -> server.withApp(request, app -> {
            if (!users.containsKey(key(text(body(request), "email_address")))) {
                return ContentApiServer.error(404, "No account with this email.");
            }
            resetRequests.put(key(text(body(request), "email_address")), true);
            return message(200, "A reset link has been sent to your email.");
        }));
        server.route("GET", "api/v1/user/profile", (request, params) -> withUser(request, this::profile));
        server.route("POST", "api/v1/user/profile", (request, params) -> withUser(request, user -> update(user, body(request))));
        server.route("POST", "api/v1/user/change-password", (request, params) -> withUser(request, user -> {
            JsonObject body = body(request);
            if (!user.get("password").getAsString().equals(text(body, "old_password"))) {
                return ContentApiServer.error(422, "The current password is not correct.");
            }
            if (text(body, "new_password").length() < 6) {
                return ContentApiServer.error(422, "The new password must be at least 6 characters.");
            }
            user.addProperty("password", text(body, "new_password"));
            return message(200, "Your password is changed.");
        }));
        server.route("POST", "api/v1/user/logout", (request, params) -> withUser(request, user -> {
            server.userTokens.remove(token(request));
            return message(200, "Logged out.");
        }));
        server.route("POST", "api/v1/user/delete", (request, params) -> withUser(request, user -> {
            String email = user.get("email_address").getAsString();
            users.remove(key(email));
            server.userTokens.values().removeIf(email::equals);
            return message(200, "Your account is deleted.");
        }));
    }

    /** The code that registering sent to this email, or null. */
    public String verificationCode(String email) {
        JsonObject user = users.get(key(email));
        return user == null || !user.has("code") ? null : user.get("code").getAsString();
    }

    private ContentApiServer.Response register(JsonObject body) {
        String email = text(body, "email_address").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return ContentApiServer.error(422, "Please enter a valid email.");
        }
        if (text(body, "password").length() < 6) {
            return ContentApiServer.error(422, "The password must be at least 6 characters.");
        }
        if (users.containsKey(key(email))) {
            return ContentApiServer.error(422, "The email has already been taken.");
        }
        JsonObject user = new JsonObject();
        user.addProperty("email_address", email);
        user.addProperty("password", text(body, "password"));
        user.addProperty("first_name", text(body, "first_name"));
        user.addProperty("last_name", text(body, "last_name"));
        user.addProperty("verified", false);
        user.addProperty("code", String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000)));
        users.put(key(email), user);
        return message(200, "A verification code has been sent to your email.");
    }

    private ContentApiServer.Response verify(JsonObject body) {
        JsonObject user = users.get(key(text(body, "email_address")));
        if (user == null) {
            return ContentApiServer.error(404, "No account with this email.");
        }
        if (!user.has("code") || !user.get("code").getAsString().equals(text(body, "verification_code").trim())) {
            return ContentApiServer.error(422, "The verification code is not correct.");
        }
        user.addProperty("verified", true);
        user.remove("code");
        return message(200, "Your account is verified.");
    }

    private ContentApiServer.Response login(JsonObject body) {
        JsonObject user = users.get(key(text(body, "email_address")));
        if (user == null || !user.get("password").getAsString().equals(text(body, "password"))) {
            return ContentApiServer.error(422, "These credentials do not match our records.");
        }
        if (!user.get("verified").getAsBoolean()) {
            return ContentApiServer.error(403, "Please verify your email first.");
        }
        String token = UUID.randomUUID().toString();
        server.userTokens.put(token, user.get("email_address").getAsString());
        JsonObject answer = new JsonObject();
        answer.addProperty("token_type", "Bearer");
        answer.addProperty("access_token", token);
        return new ContentApiServer.Response(200, answer);
    }

    private ContentApiServer.Response update(JsonObject user, JsonObject body) {
        String email = text(body, "email_address").trim();
        String oldEmail = user.get("email_address").getAsString();
        if (!email.isEmpty() && !key(email).equals(key(oldEmail))) {
            if (users.containsKey(key(email))) {
                return ContentApiServer.error(422, "The email has already been taken.");
            }
            users.remove(key(oldEmail));
            users.put(key(email), user);
            user.addProperty("email_address", email);
            server.userTokens.replaceAll((token, owner) -> owner.equals(oldEmail) ? email : owner);
        }
        for (String name : new String[] {"first_name", "last_name"}) {
            if (body.has(name)) {
                user.addProperty(name, text(body, name).trim());
            }
        }
        ContentApiServer.Response answer = profile(user);
        answer.body.getAsJsonObject().addProperty("message", "Your profile is updated.");
        return answer;
    }

    private ContentApiServer.Response profile(JsonObject user) {
        JsonObject profile = new JsonObject();
        for (String name : new String[] {"first_name", "last_name", "email_address"}) {
            profile.add(name, user.get(name));
        }
        JsonObject answer = new JsonObject();
        answer.add("user", profile);
        return new ContentApiServer.Response(200, answer);
    }

    /** The user whose access token the request carries, or 401. */
    private ContentApiServer.Response withUser(ContentApiServer.Request request, Function<JsonObject, ContentApiServer.Response> action) {
        return server.withApp(request, app -> {
            String email = server.userTokens.get(token(request));
            JsonObject user = email == null ? null : users.get(key(email));
            return user == null ? ContentApiServer.error(401, "Unauthenticated.") : action.apply(user);
        });
    }

    private static String token(ContentApiServer.Request request) {
        String authorization = request.header("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return "";
        }
        return authorization.substring("Bearer ".length()).trim();
    }

    private static JsonObject body(ContentApiServer.Request request) {
        return request.body != null && request.body.isJsonObject() ? request.body.getAsJsonObject() : new JsonObject();
    }

    private static String text(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : "";
    }

    private static String key(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    private static ContentApiServer.Response message(int status, String text) {
        return ContentApiServer.error(status, text);
    }
}
