/*
 * Parses and formats Long values by delegating to the static helpers of zzag and zzo.
 */
package com.miretia.internal.core;

import java.util.Locale;
import java.util.Optional;

final class LongHandler extends TextHandler<Long> {

    public LongHandler() {
        super(Long.class);
    }

    @Override
    public Optional<Long> tryParse(String text, Locale locale) {
        // zzag.zzpInternal runs only after zzag.zzoInternal accepts the text; rejected text yields
        // an empty result.
        if (!zzag.zzoInternal(text, locale)) {
            return Optional.empty();
        }
        return Optional.of(zzag.zzpInternal(text, locale));
    }

    @Override
    public String format(Long value, String format, Locale locale) {
        return zzo.zzaInternal(value, format, locale);
    }
}
