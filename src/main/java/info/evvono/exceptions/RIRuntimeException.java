package info.evvono.exceptions;

/**
 * Unchecked counterpart of RIException; it needs no throws clause and can cross interface methods
 * that declare none.
 */
public class RIRuntimeException extends RuntimeException {
    
    
    /** The serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * Instantiates a new RI runtime exception.
     */
    public RIRuntimeException() {
        super();
    }

    /**
     * Instantiates a new RI runtime exception.
     *
     * @param cause the cause
     */
    public RIRuntimeException(Throwable cause) {
        // The detail message becomes cause.toString(), or null when cause is null.
        super(cause);
    }

    /**
     * Instantiates a new RI runtime exception.
     *
     * @param message the message
     */
    public RIRuntimeException(String message) {
        super(message);
    }

    /**
     * Instantiates a new RI runtime exception.
     *
     * @param message the message
     * @param cause the cause
     */
    public RIRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

}
