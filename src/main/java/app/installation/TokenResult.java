package app.installation;

/** An installation auth token with the times it was made and expires. */
public abstract class TokenResult {
    public abstract String getToken();

    public abstract long getTokenExpirationTimestamp();

    public abstract long getTokenCreationTimestamp();
}
