package com.miretia.spreadsheet.internal.styles;

public interface ProtectionCellStyle extends zzaf {

    Protection getProtection();

    void setProtection(Protection value);

    /**
     * Reports whether the protection settings are applied for this style.
     */
    boolean isProtectionApplied();

}
