/*
 * Parses and formats Integer values by delegating to the static helpers of zzag and zzo.
 */
package com.miretia.internal.core;

import java.util.Locale;
import java.util.Optional;

final class IntegerHandler extends TextHandler<Integer> {

    public IntegerHandler() {
        super(Integer.class);
    }

    @Override
    public Optional<Integer> tryParse(String text, Locale locale) {
        // zzag.zznInternal runs only once zzag.zzmInternal accepts the text; rejected text yields
        // an empty result.
        if (!zzag.zzmInternal(text, locale)) {
            return Optional.empty();
        }
        return Optional.of(zzag.zznInternal(text, locale));
    }

    @Override
    public String format(Integer value, String format, Locale locale) {
        return zzo.zzaInternal(value, format, locale);
    }
}
