/*
 * Defers a call to registerOrRefresh on the given client, always without forcing a refresh, since
 * forceRefresh is fixed to false.
 */
package app.installation;

public final class InstallationRetryRunnable implements Runnable {
    public final Installations client;
    public final boolean forceRefresh;

    public InstallationRetryRunnable(Installations client) {
        this.client = client;
        this.forceRefresh = false;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.client.registerOrRefresh(this.forceRefresh);
    }
}
