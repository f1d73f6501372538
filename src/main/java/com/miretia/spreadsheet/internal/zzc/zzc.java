package com.miretia.spreadsheet.internal.zzc;

import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.ExcelFont;
import com.miretia.spreadsheet.internal.styles.zzw;

/**
 * One run of rich text: its text and the style it was created with. zze's iterator builds these
 * from its run starts.
 */
public final class zzc
{
    /**
     * The text of the rich text portion.
     */
    public String zzaInternal()
    {
        return this.text;
    }
    private void setText(String value)
    {
        this.text = value;
    }
    private String text;

    private ExcelFont font;
    public ExcelFont zzbInternal()
    {
        // The font wrapper is created lazily on first access and then cached for this run.
        if (this.font == null)
        {
            this.font = ExcelFont.zzaInternal(styleSource);
        }
        return font;
    }

    private FixedStyleSource styleSource;

    /**
     * A run with no style follows the holder's default formatting.
     */
    public boolean zzcInternal()
    {
        // zze uses this to skip runs without a style when it decides whether rich text can go back
        // to plain text.
        return styleSource.zzdInternal() != null;
    }

    /**
     * Creates a run with the given text and style.
     * @param file the file the run belongs to
     * @param text the text of the run
     * @param style the style of the run, or null
     */
    public zzc(ExcelFile file, String text, zzw style)
    {
        this.setText(text);
        this.styleSource = new FixedStyleSource(file, style);
    }
}
