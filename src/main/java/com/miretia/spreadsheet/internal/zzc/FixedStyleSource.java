package com.miretia.spreadsheet.internal.zzc;

import com.miretia.spreadsheet.ExcelFile;
import com.miretia.spreadsheet.internal.styles.zzn;
import com.miretia.spreadsheet.internal.styles.zzw;
import com.miretia.spreadsheet.internal.styles.zzx;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * A style source over one fixed style, used to back a TextRun's font.
 */
final class FixedStyleSource implements zzx
{
    private ExcelFile file;
    private zzw style;

    /**
     * Creates a style source for the given file and style.
     */
    public FixedStyleSource(ExcelFile file, zzw style)
    {
        this.file = file;
        this.style = style;
    }

    /**
     * Gets the style which is used as a source for retrieving properties.
     */
    public zzw zzdInternal()
    {
        return style;
    }

    /**
     * Sets the style which is used as a source for retrieving properties.
     */
    public void zzaInternal(zzw value)
    {
        style = value;
    }

    /**
     * Gets the specified feature.
     *
     * The selector argument represents an operation to be performed on the object or a selected feature.
     */
    public <TValue> TValue zzaInternal(Function<zzw, TValue> selector)
    {
        if (selector == null)
        {
            throw new NullPointerException("selector");
        }
        // The style may be null, so the selector must handle a null argument.
        return selector.apply(style);
    }

    /**
     * Sets the specified feature.
     *
     * An action argument represents an operation to be performed on the object.
     */
    public void zzaInternal(Consumer<zzw> action)
    {
        if (action == null)
        {
            throw new NullPointerException("action");
        }
        // The action gets the stored style directly, so changes go to that shared object.
        action.accept(style);
    }

    /**
     * Gets the value indicating if this styleSource is modifiable.
     */
    public boolean zzeInternal()
    {
        // Always reports not modifiable, even though the setter replaces the style.
        return false;
    }

    /**
     * Gets the style with which the object was formatted.
     */
    public zzn zzfInternal()
    {
        return file.getStyles().zzbInternal();
    }
}
