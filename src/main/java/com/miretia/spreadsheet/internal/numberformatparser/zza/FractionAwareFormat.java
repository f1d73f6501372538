/*
 * Formats a value with a number pattern and can pad the result to the pattern's digit counts. The
 * constructor counts the '#' and '0' placeholders on each side of the pattern's '.' and keeps
 * those counts only for the flags that are set. With hasSections, it repeats the pattern as a
 * second section. At format time, patterns containing "?/" go to zzg.zzbInternal and are returned
 * as is. Any other result loses a leading space in the two-section case. It is then padded
 * wherever the displayed digits fall short of the stored counts.
 */
package com.miretia.spreadsheet.internal.numberformatparser.zza;

import com.miretia.internal.core.zzaw;
import com.miretia.internal.core.zzo;

import java.util.Locale;

public final class FractionAwareFormat implements zzc
{
    private String format;

    public String getFormat()
    {
        return format;
    }

    private void setFormat(String value)
    {
        format = value;
    }

    private int integerDigits;

    public int getIntegerDigits()
    {
        return integerDigits;
    }

    private void setIntegerDigits(int value)
    {
        integerDigits = value;
    }

    private int decimalDigits;

    public int getDecimalDigits()
    {
        return decimalDigits;
    }

    private void setDecimalDigits(int value)
    {
        decimalDigits = value;
    }

    private boolean twoSections;

    public boolean isFraction()
    {
        // Only the two characters "?/" are checked, so "# ?/8" counts as a fraction pattern but
        // "0/4" does not.
        return getFormat().contains("?/");
    }

    /**
     * Creates new instance of the class.
     *
     * @param numberFormat     The number format specifier that specifies the output of the FractionAwareFormat object.
     * @param appendIntegerDigits Whether the output of the resulting FractionAwareFormat should have integer digits appended.
     * @param padDecimalDigits Whether the output of the resulting FractionAwareFormat should have decimal digits padded.
     * @param hasSections         Whether the number format is repeated as a second section.
     */
    public FractionAwareFormat(String numberFormat, boolean appendIntegerDigits, boolean padDecimalDigits, boolean hasSections)
    {
        if (zzaw.zzaInternal(numberFormat))
            throw new IllegalArgumentException("numberFormat");

        twoSections = hasSections;
        // A count whose flag is false stays 0, and 0 turns off that side's padding in zzaInternal.
        if (appendIntegerDigits || padDecimalDigits)
        {
            DigitCount digitCount = countPatternDigits(numberFormat);
            int integerDigits = digitCount.integerDigits;
            int decimalDigits = digitCount.decimalDigits;

            if (appendIntegerDigits)
                setIntegerDigits(integerDigits);

            if (padDecimalDigits)
                setDecimalDigits(decimalDigits);
        }
        // This runs after counting, so the counts come from one section only; for example, "0.00"
        // becomes "0.00; 0.00".
        if (hasSections)
            numberFormat += "; " + numberFormat;

        setFormat(numberFormat);
    }

    @Override
    public String zzaInternal(Object value)
    {
        if (isFraction())
            return com.miretia.spreadsheet.internal.numberformatparser.zzg.zzbInternal(value, getFormat(), null);

        String result = com.miretia.spreadsheet.internal.numberformatparser.zzg.zzaInternal(value, getFormat(), null);
        // The zzaw check runs before charAt(0), so the first character is read only when that
        // check returns false.
        if (!zzaw.zzaInternal(result) && twoSections && result.charAt(0) == ' ')
            result = result.substring(1);

        if (getIntegerDigits() > 0 || getDecimalDigits() > 0)
            result = applyDigitPadding(result);

        return result;
    }

    private String applyDigitPadding(String numberString)
    {
        DigitCount digitCount = countDisplayDigits(numberString);
        int decimalDigits = digitCount.decimalDigits;
        int integerDigits = digitCount.integerDigits;

        // For example, if the pattern has 3 integer placeholders and the display is "7.5", the
        // target length passed is 3 + 3 - 1 = 5.
        if (getIntegerDigits() > 0 && getIntegerDigits() > integerDigits)
            numberString = zzaw.zzcInternal(numberString, numberString.length() + getIntegerDigits() - integerDigits);

        if (getDecimalDigits() > 0 && getDecimalDigits() > decimalDigits)
            numberString = zzaw.zzbInternal(numberString, numberString.length() + getDecimalDigits() - decimalDigits);

        return numberString;
    }

    private static DigitCount countDisplayDigits(String numberString)
    {
        boolean decimal = false;
        int integerDigits = 0;
        int decimalDigits = 0;

        for (char c : numberString.toCharArray())
        {
            // Character.isDigit also accepts non-ASCII digits, so these count toward the totals
            // too.
            if (Character.isDigit(c))
            {
                if (decimal)
                    decimalDigits++;
                else
                    integerDigits++;
            }
            else if (String.valueOf(c).equals(zzo.zzaInternal(Locale.getDefault())))
            {
                decimal = true;
            }
        }

        return new DigitCount(integerDigits, decimalDigits);
    }

    private static DigitCount countPatternDigits(String numberFormat)
    {
        boolean decimal = false;
        int integerDigits = 0;
        int decimalDigits = 0;

        for (char c : numberFormat.toCharArray())
        {
            // Other characters are ignored, so "#,##0.00" gives 3 integer and 2 decimal
            // placeholders.
            if (c == '#' || c == '0')
            {
                if (decimal)
                    decimalDigits++;
                else
                    integerDigits++;
            }
            else if (c == '.')
            {
                decimal = true;
            }
        }

        return new DigitCount(integerDigits, decimalDigits);
    }
}
