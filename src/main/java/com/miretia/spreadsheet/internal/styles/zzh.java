package com.miretia.spreadsheet.internal.styles;

import com.miretia.spreadsheet.IndividualBorder;
import com.miretia.spreadsheet.MultipleBorders;

import java.util.EnumSet;
import java.util.Optional;

/**
 * getBorder returns the stored value; getResolvedBorder is the separate call for a resolved one.
 */
public interface zzh extends zzae {
    zze zzyInternal();

    void zzcInternal(zze value);

    Optional<zzbc> zzeInternal(IndividualBorder borderType);

    /**
     * The resolved border can differ from getBorder.
     */
    Optional<zzbc> zzfInternal(IndividualBorder borderType);

    void zzcInternal(IndividualBorder borderType, Optional<zzbc> border);

    void zzcInternal(EnumSet<MultipleBorders> setFlags, Optional<zzbc> border);
}
