package com.miretia.spreadsheet.internal.styles;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Offers protection either as a whole object or through mapper and updater callbacks.
 */
public interface ProtectionHolder extends zzae {

    Protection getProtection();

    void setProtection(Protection value);

    <TValue> TValue mapProtection(Function<Protection, TValue> mapper);

    void updateProtection(Consumer<Protection> updater);

}
