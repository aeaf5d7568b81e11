/*
 * Immutable value that holds an auth token with its expiration and creation timestamps, and
 * compares with any TokenResult by those three values.
 */
package app.installation;

public final class InstallationTokenResult extends TokenResult {
    public final long creationTimestamp;
    public final long expirationTimestamp;
    public final String token;

    /**
     * Constructor order is token, expiration, creation; swapping the two longs silently changes
     * equality and hashing.
     */
    public InstallationTokenResult(String token, long expirationTimestamp, long creationTimestamp) {
        this.token = token;
        this.expirationTimestamp = expirationTimestamp;
        this.creationTimestamp = creationTimestamp;
    }

    @Override
    public final String getToken() {
        return this.token;
    }

    @Override
    public final long getTokenCreationTimestamp() {
        return this.creationTimestamp;
    }

    @Override
    public final long getTokenExpirationTimestamp() {
        return this.expirationTimestamp;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = true;
        if (obj == this) {
            return true;
        }
        // Equality accepts any TokenResult, not only this class, and compares the token text and
        // both timestamps through the getters.
        if (!(obj instanceof TokenResult)) {
            return false;
        }
        TokenResult other = (TokenResult) obj;
        if (!this.token.equals(other.getToken())) {
            return false;
        }
        if (this.expirationTimestamp != other.getTokenExpirationTimestamp() || this.creationTimestamp != other.getTokenCreationTimestamp()) {
            result = false;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // Each field is mixed in with XOR and then multiplied by 1000003; each long is folded to
        // an int by XOR of its high and low 32 bits, so a timestamp of 2^32+1 folds to 0 before
        // mixing.
        return ((((this.token.hashCode() ^ 1000003) * 1000003) ^ ((int) ((this.expirationTimestamp >>> 32) ^ this.expirationTimestamp))) * 1000003) ^ ((int) ((this.creationTimestamp >>> 32) ^ this.creationTimestamp));
    }

    @Override
    public final String toString() {
        return "InstallationTokenResult{token=" + this.token + ", tokenExpirationTimestamp=" + this.expirationTimestamp + ", tokenCreationTimestamp=" + this.creationTimestamp + "}";
    }
}
