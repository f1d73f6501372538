package com.miretia.internal.core;

import java.util.Locale;
import java.util.Optional;

final class StringHandler extends TextHandler<String> {

    public StringHandler() {
        super(String.class);
    }

    /**
     * Every non-null text parses successfully and is returned as is; null gives an empty result.
     * Formatting returns the value untouched.
     */
    @Override
    public Optional<String> tryParse(String text, Locale locale) {
        return Optional.ofNullable(text);
    }

    @Override
    public String format(String value, String format, Locale locale) {
        return value;
    }
}
