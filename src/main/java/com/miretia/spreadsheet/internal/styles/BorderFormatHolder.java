package com.miretia.spreadsheet.internal.styles;

/**
 * getBorderFormat may return an inherited value; isBorderFormatInherited tells whether it is.
 */
public interface BorderFormatHolder extends zzaf {
    BorderFormat getBorderFormat();

    void setBorderFormat(BorderFormat value);

    boolean isBorderFormatInherited();
}
