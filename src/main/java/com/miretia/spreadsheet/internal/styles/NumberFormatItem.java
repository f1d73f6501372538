package com.miretia.spreadsheet.internal.styles;

/**
 * An item that may or may not carry a number format; hasNumberFormat tells which.
 */
public interface NumberFormatItem extends zzaf {

    NumberFormat getNumberFormat();

    void setNumberFormat(NumberFormat format);

    boolean hasNumberFormat();
}
