package com.miretia.internal.html;

/**
 * Options for writing HTML and CSS text.
 */
public enum WriteOptions {
    /**
     * Writes everything on one line, without indentation or optional spaces.
     */
    DISABLE_FORMATTING
}
