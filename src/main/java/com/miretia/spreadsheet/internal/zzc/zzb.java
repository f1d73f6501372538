package com.miretia.spreadsheet.internal.zzc;

import com.miretia.spreadsheet.ExcelFont;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.FormattedCharacterRange;

/**
 * Represents a text holder (Cell or Comment) object.
 */
public interface zzb
{
    /**
     * Gets a reference to the parent worksheet of the current instance.
     */
    ExcelWorksheet getWorksheet();

    /**
     * Gets an ExcelFont object that represents the default formatting settings for the current object.
     */
    ExcelFont zzeInternal();

    /**
     * Gets an optional RichText instance that contains several TextRun objects
     * that represent rich text portions of this cell's value or comment's text
     */
    zze zzfInternal();

    /**
     * Sets an optional RichText instance that contains several TextRun objects
     * that represent rich text portions of this cell's value or comment's text
     */
    void zzaInternal(zze value);

    /**
     * Gets raw text value.
     */
    String zzgInternal();

    /**
     * Sets raw text value.
     */
    void zzaInternal(String value);

    /**
     * Gets the specified range of characters in a string.
     * @param start           The first character of the extracted range.
     * @param length          The number of characters in the range.
     * @return A FormattedCharacterRange object representing the range.
     */
    FormattedCharacterRange getCharacters(int start, int length);
}
