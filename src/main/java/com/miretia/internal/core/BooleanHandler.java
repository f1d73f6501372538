/*
 * Converts Boolean values to and from text: parsing accepts exactly six lowercase spellings, and
 * formatting picks one of three output styles from a format code.
 */
package com.miretia.internal.core;

import java.util.Locale;
import java.util.Optional;

final class BooleanHandler extends TextHandler<Boolean> {

    public BooleanHandler() {
        super(Boolean.class);
    }

    @Override
    public Optional<Boolean> tryParse(String text, Locale locale) {
        // Matching is exact and case-sensitive, so "True" or " on" give an empty result; text must
        // not be null, since a switch on a null String throws NullPointerException.
        switch (text) {
            case "1":
            case "true":
            case "on":
                return Optional.of(true);

            case "0":
            case "false":
            case "off":
                return Optional.of(false);

            default:
                return Optional.empty();
        }
    }

    @Override
    public String format(Boolean value, String format, Locale locale) {
        // A null format falls through to the default branch, giving "true" or "false".
        if (format == null) {
            format = "";
        }

        // Unboxing means value must not be null; for example true with "w" gives "t", while any
        // unlisted code such as "x" gives "true".
        if (value) {
            switch (format) {
                case "d":
                    return "1";

                case "w":
                    return "t";

                default:
                    return "true";
            }
        } else {
            switch (format) {
                case "d":
                    return "0";

                case "w":
                    return "f";

                default:
                    return "false";
            }
        }
    }
}
