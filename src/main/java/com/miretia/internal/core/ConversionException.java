package com.miretia.internal.core;

/**
 * Thrown when a value cannot be converted to the requested type.
 */
public class ConversionException extends RuntimeException {

    /**
     * For failures found directly, with no underlying exception; getCause is then null.
     */
    public ConversionException(String message) {
        super(message);
    }

    /**
     * Wraps the failure of an underlying parser; its message becomes this exception's message.
     */
    public ConversionException(Throwable cause) {
        super(cause);
    }
}
