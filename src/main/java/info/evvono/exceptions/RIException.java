package info.evvono.exceptions;

/**
 * Checked exception, declared by the Registry and Repository operations, so every caller must
 * catch or declare it.
 */
public class RIException extends Exception {
    
    
    /** The serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * Instantiates a new RI exception.
     */
    public RIException() {
        super();
    }

    /**
     * Instantiates a new RI exception.
     *
     * @param cause the cause
     */
    public RIException(Throwable cause) {
        // The detail message becomes cause.toString(), or null when cause is null.
        super(cause);
    }

    /**
     * Instantiates a new RI exception.
     *
     * @param message the message
     */
    public RIException(String message) {
        super(message);
    }

    /**
     * Instantiates a new RI exception.
     *
     * @param message the message
     * @param cause the cause
     */
    public RIException(String message, Throwable cause) {
        super(message, cause);
    }

}
