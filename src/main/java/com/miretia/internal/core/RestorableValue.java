package com.miretia.internal.core;

import java.util.function.Consumer;

/**
 * Remembers a value when created and writes it back through the setter when closed, so a
 * setting changed for the length of a try-with-resources block returns to what it was.
 */
public class RestorableValue<T> extends zzg<T> {

    public RestorableValue(Consumer<T> setter, T originalValue) {
        super(setter, originalValue);
    }
}
