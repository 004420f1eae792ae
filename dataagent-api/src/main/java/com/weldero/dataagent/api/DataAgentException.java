package com.weldero.dataagent.api;

/**
 * Unchecked exception to be thrown by the dataagent implementation.
 */
public class DataAgentException extends RuntimeException {

    /**
     * Generated serialVersionUID
     */
    private static final long serialVersionUID = -3294748589027299185L;

    /**
     * Basic constructor.
     */
    public DataAgentException() {
        // Carries no message or cause, so callers learn only the exception type.
        super();
    }

    /**
     * Constructor with an exception message.
     *
     * @param message
     *            the exception message
     */
    public DataAgentException(final String message) {
        super(message);
    }

    /**
     * Constructor with an exception message and the cause.
     *
     * @param message
     *            the exception message
     * @param cause
     *            the Exception cause
     */
    public DataAgentException(final String message, final Throwable cause) {
        // Keeping the cause lets callers trace the underlying failure through the wrapping
        // exception.
        super(message, cause);
    }
}
