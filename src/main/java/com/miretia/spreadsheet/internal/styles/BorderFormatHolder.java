/*
 * Contract for objects that get and set a border format and report whether it is inherited.
 */
package com.miretia.spreadsheet.internal.styles;

public interface BorderFormatHolder extends zzaf {
    zze getBorderFormat();

    void setBorderFormat(zze value);

    boolean isBorderFormatInherited();
}
