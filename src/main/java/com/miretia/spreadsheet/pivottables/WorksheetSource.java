/*
 * Describes a pivot cache source that always reports WORKSHEET and answers range and name queries
 * from one wrapped zzf reference. Both getters branch on the kind returned by zzfInternal() and
 * cast the object from zzgInternal() to match that kind.
 */
package com.miretia.spreadsheet.pivottables;

import com.miretia.spreadsheet.AbstractRange;
import com.miretia.spreadsheet.DefinedName;
import com.miretia.spreadsheet.internal.excelreference.zzf;

public final class WorksheetSource extends PivotCacheSource
{
    private zzf excelReference;

    private WorksheetSource(final zzf excelReference)
    {
        this.excelReference = excelReference;
    }

    /* Factories */

    /**
     * Instantiates a new {@code WorksheetSource} object.
     * <p>
     * @param excelReference Source excelReference.
     * <p>
     * @return A new {@code WorksheetSource} object.
     */
    public static WorksheetSource create(final zzf excelReference)
    {
        return new WorksheetSource(excelReference);
    }

    @Override
    public PivotCacheSourceType getSourceType()
    {
        return PivotCacheSourceType.WORKSHEET;
    }

    public AbstractRange getCellRange()
    {
        // An ABSTRACT_RANGE is returned as is, and a DEFINED_NAME yields its name's range; a
        // CONSTANT or any other kind yields null.
        switch (this.excelReference.zzfInternal())
        {
            case ABSTRACT_RANGE:
                return (AbstractRange)this.excelReference.zzgInternal();
            case DEFINED_NAME:
                final DefinedName defined = (DefinedName)this.excelReference.zzgInternal();
                return defined.getCellRange();
            default:
                return null;
        }
    }

    public String getNamedRange()
    {
        // DEFINED_NAME returns the name itself and CONSTANT returns the stored value cast to
        // String, so only those two kinds give a non-null result.
        switch (this.excelReference.zzfInternal())
        {
            case DEFINED_NAME:
                final DefinedName namedRef = (DefinedName)this.excelReference.zzgInternal();
                return namedRef.getName();
            case CONSTANT:
                return (String)this.excelReference.zzgInternal();
            default:
                return null;
        }
    }
}
