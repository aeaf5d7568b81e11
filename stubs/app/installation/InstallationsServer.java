package app.installation;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Firebase Installations server, which can't be reached from here. It registers
 * installation ids (giving a new one in place of an id that is not 22 URL-safe base64 characters),
 * issues a refresh token for each and hands out auth tokens for registered installations that
 * present their refresh token.
 */
public final class InstallationsServer {
    public static final long TOKEN_LIFETIME_SECS = 604800;

    private final Map<String, String> refreshTokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** Registers an installation id; an empty id is refused with null. */
    public synchronized Registration createInstallation(String installationId) {
        if (installationId == null || installationId.isEmpty()) {
            return null;
        }
        if (!installationId.matches("[A-Za-z0-9_-]{22}")) {
            byte[] id = new byte[16];
            random.nextBytes(id);
            installationId = Base64.getUrlEncoder().withoutPadding().encodeToString(id);
        }
        String refreshToken = UUID.randomUUID().toString();
        refreshTokens.put(installationId, refreshToken);
        return new Registration(installationId, refreshToken, generateAuthToken(installationId, refreshToken));
    }

    /** A new auth token, or null when the installation or its refresh token is unknown. */
    public synchronized String generateAuthToken(String installationId, String refreshToken) {
        if (refreshToken == null || !refreshToken.equals(refreshTokens.get(installationId))) {
            return null;
        }
        return UUID.randomUUID().toString();
    }

    public static final class Registration {
        public final String installationId;
        public final String refreshToken;
        public final String authToken;

        Registration(String installationId, String refreshToken, String authToken) {
            this.installationId = installationId;
            this.refreshToken = refreshToken;
            this.authToken = authToken;
        }
    }
}
