package com.miretia.internal.html.style;

/**
 * Style value options.
 */
public enum StyleValueOptions {
    IMPORTANT,
    DEFAULT
}
