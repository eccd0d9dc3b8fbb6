package unnamed

/**
 * Represents a failed read result.
 *
 * @param readException The exception that caused the failure
 */
internal class ReadFailure(
    val readException: Throwable
) : ReadResult()
