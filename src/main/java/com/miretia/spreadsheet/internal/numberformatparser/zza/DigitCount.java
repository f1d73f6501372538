/*
 * Holds a pair of counts: digits before and after a decimal point, as returned by the
 * digit-counting helpers.
 */
package com.miretia.spreadsheet.internal.numberformatparser.zza;

class DigitCount
{
    int integerDigits;
    int decimalDigits;

    public DigitCount(int integerDigits, int decimalDigits)
    {
        this.integerDigits = integerDigits;
        this.decimalDigits = decimalDigits;
    }
}
