package com.miretia.spreadsheet.internal.numberformatparser.zza;

/**
 * Returns the same text for every input and ignores the value.
 */
public final class FixedFormat implements zzc
{
    private String text;

    public String getText()
    {
        return text;
    }

    private void setText(String value)
    {
        text = value;
    }

    /**
     * Creates new instance of the class.
     *
     * @param text The string that will be returned.
     */
    public FixedFormat(String text)
    {
        // Null text is rejected here, so format never returns null.
        if (text == null)
            throw new NullPointerException("value");

        setText(text);
    }

    @Override
    public String zzaInternal(Object value)
    {
        // The value argument is deliberately unused.
        return getText();
    }
}
