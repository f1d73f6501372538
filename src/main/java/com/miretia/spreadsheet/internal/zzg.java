/*
 * Translates a data validation IME mode between its text token and the DataValidationImeMode enum,
 * with one method for each direction. Both switches use the same private constants, so a mode
 * written by the enum-to-text method reads back to the same constant through the text-to-enum
 * method. Unknown input in either direction raises a SpreadsheetException instead of falling back
 * to a default mode.
 */
package com.miretia.spreadsheet.internal;

import com.miretia.spreadsheet.DataValidation.DataValidationImeMode;
import com.miretia.spreadsheet.SpreadsheetException;

public class zzg
{
    /**
     * The String switch matches these tokens exactly and is case-sensitive: "noControl" matches,
     * but "NoControl" falls to the default and throws.
     */
    private static final String NO_CONTROL = "noControl";
    private static final String OFF = "off";
    private static final String ON = "on";
    private static final String DISABLED = "disabled";
    private static final String HIRAGANA = "hiragana";
    private static final String FULL_KATAKANA = "fullKatakana";
    private static final String HALF_KATAKANA = "halfKatakana";
    private static final String FULL_ALPHA = "fullAlpha";
    private static final String HALF_ALPHA = "halfAlpha";
    private static final String FULL_HANGUL = "fullHangul";
    private static final String HALF_HANGUL = "halfHangul";

    /**
     * Parses a token into its mode. There is no null check here, so a null value makes the String
     * switch itself throw NullPointerException before any case is tried.
     */
    public static DataValidationImeMode zzaInternal(String value)
    {
        switch (value)
        {
            case NO_CONTROL:
                return DataValidationImeMode.NO_CONTROL;
            case OFF:
                return DataValidationImeMode.OFF;
            case ON:
                return DataValidationImeMode.ON;
            case DISABLED:
                return DataValidationImeMode.DISABLED;
            case HIRAGANA:
                return DataValidationImeMode.HIRAGANA;
            case FULL_KATAKANA:
                return DataValidationImeMode.FULL_KATAKANA;
            case HALF_KATAKANA:
                return DataValidationImeMode.HALF_KATAKANA;
            case FULL_ALPHA:
                return DataValidationImeMode.FULL_ALPHA;
            case HALF_ALPHA:
                return DataValidationImeMode.HALF_ALPHA;
            case FULL_HANGUL:
                return DataValidationImeMode.FULL_HANGUL;
            case HALF_HANGUL:
                return DataValidationImeMode.HALF_HANGUL;
            // Catches every token not listed above, including the empty string.
            default:
                throw new SpreadsheetException("Invalid data validation IME mode.");
        }
    }

    /**
     * Writes a mode as its token; for example, FULL_KATAKANA becomes "fullKatakana". A null
     * argument makes the enum switch throw NullPointerException.
     */
    public static String zzaInternal(DataValidationImeMode imeMode)
    {
        switch (imeMode)
        {
            case NO_CONTROL:
                return NO_CONTROL;
            case OFF:
                return OFF;
            case ON:
                return ON;
            case DISABLED:
                return DISABLED;
            case HIRAGANA:
                return HIRAGANA;
            case FULL_KATAKANA:
                return FULL_KATAKANA;
            case HALF_KATAKANA:
                return HALF_KATAKANA;
            case FULL_ALPHA:
                return FULL_ALPHA;
            case HALF_ALPHA:
                return HALF_ALPHA;
            case FULL_HANGUL:
                return FULL_HANGUL;
            case HALF_HANGUL:
                return HALF_HANGUL;
            // Reached by any enum constant that has no case above.
            default:
                throw new SpreadsheetException("Not supported data validation IME mode.");
        }
    }
}
