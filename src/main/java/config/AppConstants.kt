package config

object AppConstants {

    /**
     * The content API and the admin portal; both are served from this machine for runs and tests.
     */
    var baseUrl: String = "http://127.0.0.1:8089/"

    /**
     * const values are inlined where they are used.
     */
    const val defaultClientId: String = "1001"
    const val defaultClientSecret: String = "welvotix-default-client-secret"

    val clientId: String = defaultClientId
    val clientSecret: String = defaultClientSecret

    /**
     * The credentials of the app whose content is shown: the built-in ones until PreferenceStore
     * loads those that were saved for another app.
     */
    var AMS_CLIENT_ID: String = clientId
    var CLIENT_SECRET: String = clientSecret

    var isAmsEnabled: Boolean = false
    var environment: String = "live"
    /**
     * Reads environment on every access.
     */
    val appMode: String
        get() = environment

    var deviceId: String = ""
    val UDID_VALUE: String
        get() = deviceId

    /**
     * Not stored here; it reads AppFlags.demoMode on every access.
     */
    val IS_DEMO_MODE: Boolean
        get() = AppFlags.demoMode

    var masterToken: String = ""

    /**
     * The settings are requested with the master token that the splash holds.
     */
    val SETTINGS: String
        get() = masterToken

    var language: String = ""

    var accessToken: String = ""
    var accessTokenType: String = "Bearer"
    val tokenType: String
        get() = accessTokenType

    var adminToken: String = ""

    /**
     * The realtime server (Pusher protocol) that the admin portal sends to the device through;
     * served from this machine for runs and tests.
     */
    var realtimeHost: String = "127.0.0.1"
    var realtimePort: Int = 8090
    var realtimeUseTLS: Boolean = false

    var screenName: String = "Splash"
}
