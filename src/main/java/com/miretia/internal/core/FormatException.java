package com.miretia.internal.core;

/**
 * Thrown when text is not in the format expected for the value it should hold.
 */
public class FormatException extends RuntimeException {

    /**
     * Used when the caller has no detail about which text failed or why.
     */
    public FormatException() {
        super("Input text was not in a correct format.");
    }

    public FormatException(String message) {
        super(message);
    }

    public FormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
