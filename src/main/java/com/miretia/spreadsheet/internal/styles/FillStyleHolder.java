package com.miretia.spreadsheet.internal.styles;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Exposes a FillStyle both whole and through getter and modifier callbacks.
 */
public interface FillStyleHolder extends zzae {
    FillStyle getFillStyle();

    void setFillStyle(FillStyle value);

    <TValue> TValue getFillStyle(Function<FillStyle, TValue> getFunc);

    void modifyFillStyle(Consumer<FillStyle> setFunc);
}
