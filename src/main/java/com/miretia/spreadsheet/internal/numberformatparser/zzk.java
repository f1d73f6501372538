/*
 * Holds one parsed section of a number format: an optional color, a condition on a Double value
 * and the section's zza.zzc tokens. All three are set once in the constructor through private
 * setters and read through public getters, so a section does not change after it is built. The
 * token list is wrapped in a new zzs before it is stored.
 */
package com.miretia.spreadsheet.internal.numberformatparser;

import com.miretia.internal.core.collections.zzs;
import com.miretia.spreadsheet.SpreadsheetColor;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

/**
 * Internal functionality. Not part of public API.
 * <p>
 * Contains tokens for formatting a section of a number format string.
 */
public final class zzk {

    private Optional<SpreadsheetColor> color;

    public Optional<SpreadsheetColor> zzaInternal() {
        return color;
    }

    private void setColor(Optional<SpreadsheetColor> value) {
        color = value;
    }

    private Predicate<Double> condition;

    public Predicate<Double> zzbInternal() {
        return condition;
    }

    private void setCondition(Predicate<Double> value) {
        condition = value;
    }

    private zzs<com.miretia.spreadsheet.internal.numberformatparser.zza.zzc> tokens;

    public zzs<com.miretia.spreadsheet.internal.numberformatparser.zza.zzc> zzcInternal() {
        return tokens;
    }

    private void setTokens(zzs<com.miretia.spreadsheet.internal.numberformatparser.zza.zzc> value) {
        tokens = value;
    }

    /**
     * None of the three arguments is checked for null.
     */
    public zzk(Optional<SpreadsheetColor> color, Predicate<Double> condition,
            List<com.miretia.spreadsheet.internal.numberformatparser.zza.zzc> tokens) {
        this.color = Optional.empty();

        setColor(color);
        setCondition(condition);
        setTokens(new zzs<>(tokens));
    }
}
