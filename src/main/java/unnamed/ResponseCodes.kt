package unnamed

/**
 * Groups numeric result codes: the HTTP 200 and 500 statuses plus negative codes for unknown and
 * network errors.
 */
object ResponseCodes {
    const val HTTP_OK: Int = 200
    const val ERROR_UNKNOWN: Int = -1
    const val ERROR_NETWORK: Int = -2

    const val HTTP_SERVER_ERROR: Int = 500
}
