package network

/**
 * The server's answer to a bookmark change; a failure comes back as an HTTP error instead.
 */
class ApiResponse
