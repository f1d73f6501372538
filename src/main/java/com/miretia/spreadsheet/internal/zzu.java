/*
 * Comment data for a cell: text held either as a plain String or as a rich zze value, an author
 * defaulting to "Author", a visibility flag and an optional drawing position. The copy constructor
 * rebinds everything that refers to a worksheet or workbook to the destination, so the copy can
 * live on another sheet.
 */
package com.miretia.spreadsheet.internal;

import com.miretia.spreadsheet.AnchorCell;
import com.miretia.spreadsheet.ExcelColumn;
import com.miretia.spreadsheet.ExcelDrawingPosition;
import com.miretia.spreadsheet.ExcelRow;
import com.miretia.spreadsheet.ExcelWorksheet;
import com.miretia.spreadsheet.internal.zzc.zze;

public final class zzu {

    public zzu() {
    }

    // Copies source cell comment to new worksheet.
    public zzu(ExcelWorksheet destinationWs, zzu source) {
        // Rich text is converted for the destination workbook through zze.zzaInternal; plain text
        // is shared as is.
        text = source.text instanceof zze ? ((zze) source.text).zzaInternal(destinationWs.getParent()) : source.text;
        author = source.author;
        visible = source.visible;

        // A null position stays null. Otherwise both anchors are rebuilt from columns and rows
        // created on the destination sheet at the source indices, with the same offsets.
        if (source.position != null) {
            position = ExcelDrawingPosition.create(destinationWs,
                                                        new AnchorCell(ExcelColumn.create(destinationWs,
                                                                                               source.position.getFrom().getColumn().getIndex()),
                                                                       ExcelRow.create(destinationWs,
                                                                                            source.position.getFrom().getRow().getIndex()),
                                                                       source.position.getFrom().getColumnOffset(),
                                                                       source.position.getFrom().getRowOffset()
                                                        ),
                                                        new AnchorCell(ExcelColumn.create(destinationWs,
                                                                                               source.position.getTo().getColumn().getIndex()),
                                                                       ExcelRow.create(destinationWs,
                                                                                            source.position.getTo().getRow().getIndex()),
                                                                       source.position.getTo().getColumnOffset(),
                                                                       source.position.getTo().getRowOffset()
                                                        )
            );
        }
    }

    /**
     * Starts as an empty string, so a new comment's text getter returns "" rather than null.
     */
    private Object text = "";

    public String zzaInternal() {
        zze richText = text instanceof zze ? (zze) text : null;
        // Text set through the Object setter must be a String or a zze, or this cast throws
        // ClassCastException.
        return richText != null ? richText.zzaInternal() : (String) text;
    }

    public void zzaInternal(String value) {
        this.text = value;
    }

    /**
     * Returns the stored object, which may be a zze, unlike the string getter above, which
     * flattens rich text.
     */
    public Object zzbInternal() {
        return text;
    }

    public void zzaInternal(Object value) {
        this.text = value;
    }

    private String author = "Author";

    public String zzcInternal() {
        return author;
    }

    public void zzbInternal(String value) {
        this.author = value;
    }

    private boolean visible;

    public boolean zzdInternal() {
        return visible;
    }

    public void zzaInternal(boolean value) {
        this.visible = value;
    }

    private ExcelDrawingPosition position;

    public ExcelDrawingPosition zzeInternal() {
        return position;
    }

    public void zzaInternal(ExcelDrawingPosition value) {
        this.position = value;
    }

}
