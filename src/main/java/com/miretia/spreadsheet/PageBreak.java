package com.miretia.spreadsheet;

/**
 * Represents manual page break in the worksheet.
 */
public abstract class PageBreak {
    /**
     * The index of cell where page break should be placed.
     */
    private int location;

    /**
     * The index of first row or column.
     */
    private int start;

    /**
     * The index of last row or column.
     */
    private int end;

    /**
     * Gets the index of cell in a row or column where page break should be placed.
     */
    public final int zzaInternal() {
        return location;
    }

    /**
     * Validation runs before assignment, so if validateLocation throws, the previous location is
     * kept.
     */
    public final void zzcInternal(int location) {
        zzaInternal(location);
        this.location = location;
    }

    /**
     * Gets the index of first row or column included in the page break.
     */
    public final int zzbInternal() {
        return start;
    }

    /**
     * Start and end are validated separately. Nothing here requires start to be no greater than
     * end.
     */
    public final void zzdInternal(int start) {
        zzbInternal(start);
        this.start = start;
    }

    /**
     * Gets the index of last row or column included in the page break.
     */
    public final int zzcInternal() {
        return end;
    }

    public final void zzeInternal(int end) {
        zzbInternal(end);
        this.end = end;
    }

    /**
     * Checks a location value before it is stored.
     */
    protected abstract void zzaInternal(int index);

    /**
     * Checks a start or end index before it is stored.
     */
    protected abstract void zzbInternal(int index);
}
