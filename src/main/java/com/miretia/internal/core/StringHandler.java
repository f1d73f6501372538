package com.miretia.internal.core;

import java.util.Locale;
import java.util.Optional;

final class StringHandler extends TextHandler<String> {

    public StringHandler() {
        super(String.class);
    }

    /**
     * Every text, null included, parses successfully and is returned as is. Formatting likewise
     * returns the value untouched.
     */
    @Override
    public Optional<String> tryParse(String text, Locale locale) {
        return Optional.of(text);
    }

    @Override
    public String format(String value, String format, Locale locale) {
        return value;
    }
}
