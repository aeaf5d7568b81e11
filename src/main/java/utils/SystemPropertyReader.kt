package utils

object SystemPropertyReader {

    /**
     * A system property of the device, or "" when it is not set or cannot be read.
     */
    fun get(key: String): String = try {
        // Read by reflection; any exception along the way gives the empty string.
        Class.forName("android.os.SystemProperties")
            .getMethod("get", String::class.java)
            .invoke(null, key) as String
    } catch (e: Exception) {
        ""
    }
}
