package com.miretia.spreadsheet.internal.zzc;

import com.miretia.internal.core.zzaw;
import com.miretia.spreadsheet.internal.styles.zzn;
import com.miretia.spreadsheet.internal.styles.zzw;
import com.miretia.spreadsheet.internal.styles.zzx;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Represents a range of formatted characters.
 */
public final class zza implements zzx
{
    /**
     * The text holder whose characters this range covers.
     */
    private zzb holder;

    /**
     * The start of the character range.
     */
    public int zzaInternal()
    {
        return this.start;
    }
    private void setStart(int value)
    {
        this.start = value;
    }
    private int start;

    /**
     * Returns the number of characters in the character range.
     */
    public int zzbInternal()
    {
        return this.length;
    }
    public void setLength(int value)
    {
        this.length = value;
    }
    private int length;

    /**
     * Gets the text of the character range.
     */
    public String zzcInternal()
    {
        // When the holder has both plain text and rich text, the rich text wins because it is read
        // last.
        String text = null;

        String stringText = holder.zzgInternal();
        if (stringText != null)
            text = stringText;

        zze richText = holder.zzfInternal();
        if (richText != null)
            text = richText.zzaInternal();

        // A holder with neither plain text nor rich text has no characters to return.
        if (text == null)
            throw new IllegalStateException("This method only works on comments or cells with string value.");

        // A start at or past the end yields null rather than an exception; a range running past
        // the end is clipped to the rest of the text.
        if (zzaInternal() < text.length())
        {
            // Example with the text "hello": start 1 and length 3 stay in bounds. Start 3 and
            // length 5 are clipped to "lo". Start 5 gives null.
            if ((zzaInternal() + zzbInternal()) <= text.length())
                return zzaw.zzaInternal(text, zzaInternal(), zzbInternal());
            else
                return text.substring(zzaInternal());
        }
        else
            return null;
    }

    /**
     * Getting the style of a character range is not supported.
     */
    @Override
    public zzw zzdInternal()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Setting the style of a character range is not supported.
     */
    @Override
    public void zzaInternal(final zzw value)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Gets the specified feature of the character range.
     *
     * The selector argument represents an operation to be performed on the range or a selected feature.
     */
    @Override
    public <TValue> TValue zzaInternal(Function<zzw, TValue> selector)
    {
        // The check runs before the holder is read, so a null selector fails even when the holder
        // has no text.
        if (selector == null)
            throw new NullPointerException("selector");

        // Plain text has one style, so the holder's font style answers for every range regardless
        // of start and length.
        if (holder.zzgInternal() != null)
        {
            zzw cellStyle = holder.zzeInternal().getStyle();
            return selector.apply(cellStyle);
        }

        zze cellRichText = holder.zzfInternal();
        if (cellRichText != null)
            return cellRichText.applyToRange(zzaInternal(), zzbInternal(), holder.zzeInternal().getStyle(), selector);

        throw new IllegalStateException("This method only works on comments or cells with string value.");
    }

    /**
     * Sets the specified feature of all characters of the character range.
     *
     * An action argument represents an operation to be performed by the range.
     */
    @Override
    public void zzaInternal(Consumer<zzw> action)
    {
        // Plain text is first promoted to a single-run rich text so that a partial range can get
        // its own style.
        String simpleText = holder.zzgInternal();
        if (simpleText != null)
            holder.zzaInternal(new zze(holder.getWorksheet().getParent(), simpleText));

        zze richText = holder.zzfInternal();
        if (richText != null)
        {
            richText.applyToRange(zzaInternal(), zzbInternal(), holder.zzeInternal().getStyle(), action);
            // After styling, the holder goes back to plain text if no run differs from the default
            // font, so uniform formatting does not leave rich text behind.
            zze.zzaInternal(holder);
            return;
        }

        throw new IllegalStateException("This method only works on comments or cells with string value.");
    }

    /**
     * Reports the range as not modifiable in the sense of this interface, even though the action
     * overload does change the holder.
     */
    @Override
    public boolean zzeInternal()
    {
        return false;
    }

    /**
     * Gets the style with which the value of this element was formatted.
     */
    @Override
    public zzn zzfInternal()
    {
        // Returns the file's style collection result, not one bound to this range.
        return holder.getWorksheet().getParent().getStyles().zzbInternal();
    }

    /**
     * Creates a range over the given holder with the given start and length.
     */
    public zza(zzb holder, int start, int length)
    {
        // Start and length are stored without any check. Out-of-range values show up only when the
        // text is read or styled.
        this.holder = holder;
        setStart(start);
        setLength(length);
    }
}
