package com.miretia.spreadsheet;

import com.miretia.spreadsheet.internal.zzau;
import com.miretia.spreadsheet.internal.zzv;

public abstract class ExcelDrawing {

    private ExcelDrawingPosition position;
    private ExcelDrawingMetadata metadata;
    private String content;
    private String xml;

    /// <summary>
    /// Gets position of drawing.
    /// </summary>

    public final ExcelDrawingPosition getPosition() {
        return position;
    }

    public final void setPosition(ExcelDrawingPosition value) {
        position = value;
    }

    /// <summary>
    /// Gets metadata of drawing.
    /// </summary>

    public final ExcelDrawingMetadata getMetadata() {
        return metadata;
    }

    public final void setMetadata(ExcelDrawingMetadata value) {
        metadata = value;
    }

    /// <summary>
    /// Gets content of drawing.
    /// </summary>

    public final String getContent() {
        return content;
    }

    public final void setContent(String value) {
        content = value;
    }

    /// <summary>
    /// Gets XML content of drawing.
    /// </summary>

    public final String getXml() {
        return xml;
    }

    public final void setXml(String value) {
        xml = value;
    }

    public abstract zzv b_();

    public abstract void zzaInternal(zzv value);

    public zzv zzdInternal() {
        return b_();
    }

    public final void setCollection(zzv value) {
        zzaInternal(value);
    }

    /// <summary>
    /// Gets this drawing's parent worksheet.
    /// </summary>

    public final ExcelWorksheet getWorksheet() {
        // A detached drawing, whose collection is null, has no worksheet.
        return zzdInternal() == null ? null : zzdInternal().zzbInternal();
    }

    /// <summary>
    /// Gets hyperlink definition for this drawing.
    /// </summary>

    public final SpreadsheetHyperlink getHyperlink() {
        // Needs a worksheet, so this fails on a drawing that is not attached to a collection.
        return SpreadsheetHyperlink.create(this.getWorksheet().getHyperlinks(), this);
    }

    /// <summary>
    /// Sets hyperlink definition for this drawing.
    /// </summary>
    public final void setHyperlink(SpreadsheetHyperlink value) {
        // A null hyperlink, or one with no data, clears the link; otherwise the data is copied
        // rather than shared, so the two drawings do not alias one record.
        this.getHyperlink().getHolder().zzbInternal(value == null || value.getHolder().zzcInternal() == null ? null
                : new zzau((zzau) value.getHolder().zzcInternal()));
    }

    public abstract zzv zzaInternal(ExcelWorksheet worksheet);

    public abstract ExcelDrawing zzfInternal();

    /// <summary>
    /// Gets prefix used for generated drawing names.
    /// </summary>
    public abstract String zzgInternal();

    /**
     * Cloning delegates to copy, which does not attach the result to any collection.
     */
    public Object clone() throws CloneNotSupportedException {
        return this.zzfInternal();
    }
}
