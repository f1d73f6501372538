package com.miretia.spreadsheet;

import com.miretia.spreadsheet.internal.styles.zzx;
import com.miretia.spreadsheet.internal.zzc.zza;
import com.miretia.spreadsheet.internal.zzc.zzb;

/**
 * Represents a range of characters.
 */
public final class FormattedCharacterRange
{
    /**
     * Start, length, text and style all come from this one object.
     */
    private zza characterRange;

    /**
     * Gets the start index of a formatted character range.
     */
    public int getStartIndex()
    {
        return characterRange.zzaInternal();
    }

    /**
     * Gets the number of characters in a formatted character range.
     */
    public int getLength()
    {
        return characterRange.zzbInternal();
    }

    /**
     * Returns a new <b>String</b> containing just the characters of this character range.
     *
     * @return String which contains just character of this character range.
     */
    public String getText()
    {
        return characterRange.zzcInternal();
    }

    /**
     * Gets or sets the font to be used when formatting text.
     */
    public ExcelFont getFont()
    {
        // The font is created lazily once, with the character range as its style source, and then
        // reused.
        return font != null ? font : (font = ExcelFont.zzaInternal(getStyleSource()));
    }
    private ExcelFont font;

    FormattedCharacterRange(zzb stringProvider, int startIndex, int length)
    {
        this.characterRange = new zza(stringProvider, startIndex, length);
    }

    private zzx getStyleSource() {
        return this.characterRange;
    }
}
