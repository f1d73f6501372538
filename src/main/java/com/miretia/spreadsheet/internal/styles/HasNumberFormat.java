package com.miretia.spreadsheet.internal.styles;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * A holder whose number format can be read, replaced, mapped or updated in place.
 */
public interface HasNumberFormat extends zzae {

    NumberFormat getNumberFormat();

    void setNumberFormat(NumberFormat numberFormat);

    <TValue> TValue mapNumberFormat(Function<NumberFormat, TValue> function);

    void updateNumberFormat(Consumer<NumberFormat> updateFunction);
}
