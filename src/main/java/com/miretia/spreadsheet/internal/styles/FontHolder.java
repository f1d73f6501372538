package com.miretia.spreadsheet.internal.styles;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Exposes a Font both whole and through getter and modifier callbacks.
 */
public interface FontHolder extends zzae {
    Font getFont();

    void setFont(Font value);

    <TValue> TValue getFont(Function<Font, TValue> getFunc);

    void modifyFont(Consumer<Font> setFunc);
}
