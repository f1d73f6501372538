/*
 * Parses and formats Double values by delegating to the static helpers of zzag and zzo.
 */
package com.miretia.internal.core;

import java.util.Locale;
import java.util.Optional;

final class DoubleHandler extends TextHandler<Double> {

    public DoubleHandler() {
        super(Double.class);
    }

    @Override
    public Optional<Double> tryParse(String text, Locale locale) {
        // zzag.zzbInternal is only called after zzag.zzaInternal accepts the text; otherwise the
        // result is empty.
        if (!zzag.zzaInternal(text, locale)) {
            return Optional.empty();
        }
        return Optional.of(zzag.zzbInternal(text, locale));
    }

    @Override
    public String format(Double value, String format, Locale locale) {
        return zzo.zzaInternal(value, format, locale);
    }
}
