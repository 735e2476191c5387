package info.evvono.exceptions;

/**
 * Extends Error rather than Exception, so it is unchecked and is not caught by ordinary catch
 * (Exception e) blocks. Throw it only for failures that callers are not expected to handle.
 */
public class RIError extends Error {
    
    
    /** The serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * Instantiates a new RI error.
     */
    public RIError() {
        super();
    }

    /**
     * Instantiates a new RI error.
     *
     * @param message the message
     */
    public RIError(String message) {
        super(message);
    }

    /**
     * Instantiates a new RI error.
     *
     * @param cause the cause
     */
    public RIError(Throwable cause) {
        super(cause);
    }

    /**
     * Instantiates a new RI error.
     *
     * @param message the message
     * @param cause the cause
     */
    public RIError(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Instantiates a new RI error.
     *
     * @param message the message
     * @param cause the cause
     * @param enableSuppression the enable suppression
     * @param writableStackTrace the writable stack trace
     */
    public RIError(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        // If writableStackTrace is false, no stack trace is filled in. If enableSuppression is
        // false, addSuppressed has no effect.
        super(message, cause, enableSuppression, writableStackTrace);
    }

}
