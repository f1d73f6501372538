package com.miretia.spreadsheet.internal.styles;

import com.miretia.spreadsheet.IndividualBorder;
import com.miretia.spreadsheet.MultipleBorders;

import java.util.EnumSet;
import java.util.Optional;

/**
 * getBorder returns the stored value; getResolvedBorder is the separate call for a resolved one.
 */
public interface BorderProvider extends zzae {
    BorderFormat getBorderFormat();

    void setBorderFormat(BorderFormat value);

    Optional<zzbc> getBorder(IndividualBorder borderType);

    /**
     * The resolved border can differ from getBorder.
     */
    Optional<zzbc> getResolvedBorder(IndividualBorder borderType);

    void setBorder(IndividualBorder borderType, Optional<zzbc> border);

    void setBorders(EnumSet<MultipleBorders> setFlags, Optional<zzbc> border);
}
