/*
 * Pairs a start index with a style to mark where a style run begins. Runs sort by start alone, but
 * equality and hashing also compare the style, so two runs with equal starts and different styles
 * compare as 0 yet are not equal.
 */
package com.miretia.spreadsheet.internal.zzc;

import com.miretia.internal.core.zzas;
import com.miretia.internal.core.zzk;
import com.miretia.spreadsheet.internal.styles.zzw;
import com.miretia.spreadsheet.internal.styles.zzy;

final class RunStart implements zzk, zzy, Comparable
{
    /**
     * The start index of the style run.
     */
    public int getStart()
    {
        return this.start;
    }
    private void setStart(int value)
    {
        this.start = value;
    }
    private int start;

    /**
     * The style of the run.
     */
    public zzw getStyle()
    {
        return this.style;
    }
    public void setStyle(zzw value)
    {
        this.style = value;
    }
    private zzw style;

    public RunStart(int start, zzw style)
    {
        this.setStart(start);
        this.setStyle(style);
    }

    /**
     * Throws on null rather than ordering it; for example, starts 3 and 7 give a negative result.
     */
    public int compareStart(RunStart other)
    {
        if (other == null)
        {
            throw new IllegalArgumentException("other");
        }
        return Integer.compare(this.getStart(), other.getStart());
    }

    public boolean equalsRun(RunStart other)
    {
        if (other == null)
        {
            return false;
        }
        if (this == other)
        {
            return true;
        }
        if (this.getStart() != other.getStart())
        {
            return false;
        }
        // A null style matches only another null style; otherwise the style's own equals decides.
        return this.getStyle() != null ? this.getStyle().equals(other.getStyle()) : other.getStyle() == null;
    }

    @Override
    public int hashCode()
    {
        // Uses 0 for a null style so that the hash stays consistent with equalsRun.
        return zzas.zzaInternal(new Integer[]{Integer.valueOf(new Integer(this.getStart()).hashCode()),
                Integer.valueOf(this.getStyle() != null ? this.getStyle().hashCode() : 0)});
    }

    @Override
    public boolean equals(Object obj)
    {
        // Any non-RunStart argument becomes null, so this returns false instead of throwing.
        return equalsRun((RunStart)(obj instanceof RunStart ? (RunStart)obj : null));
    }

    @Override
    public zzw zzcInternal()
    {
        return getStyle();
    }

    @Override
    public void zzbInternal(final zzw value)
    {
        setStyle(value);
    }

    @Override
    public boolean zzdInternal()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public int compareTo(Object o)
    {
        return compareStart((RunStart)o);
    }

    /**
     * Unlike equals, this casts directly, so a non-RunStart argument throws ClassCastException.
     */
    @Override
    public boolean equalsGeneric(Object o)
    {
        return equalsRun((RunStart)o);
    }
}
