package com.miretia.internal.core;

import java.io.IOException;

/**
 * Carries an input or output failure where a checked IOException cannot be thrown.
 */
public class RuntimeIOException extends RuntimeException {

    public RuntimeIOException(String message) {
        super(message);
    }

    /**
     * The IOException becomes the cause, so its message and stack trace are kept.
     */
    public RuntimeIOException(IOException cause) {
        super(cause);
    }
}
