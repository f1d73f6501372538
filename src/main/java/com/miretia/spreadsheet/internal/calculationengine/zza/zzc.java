/*
 * An identifier expression that could not be resolved. It is built with a descriptor named after
 * the identifier with 0 and 0 passed as bounds. Simplifying returns itself, and evaluating always
 * throws a NAME error quoting the name, so the failure appears only when the formula is computed.
 */
package com.miretia.spreadsheet.internal.calculationengine.zza;

import com.miretia.internal.calculationengine.expressions.zzd;
import com.miretia.internal.calculationengine.expressions.zze;
import com.miretia.internal.calculationengine.zza;
import com.miretia.internal.calculationengine.zzg;
import com.miretia.spreadsheet.calculationengine.SpreadsheetCalculationError;
import com.miretia.spreadsheet.calculationengine.SpreadsheetCalculationException;

public class zzc extends zze
{
    public zzc(String name)
    {
        super(new zzg(name, 0, 0, null, false), null);
    }

    public Object zzaInternal(zza context)
    {
        throw new SpreadsheetCalculationException(SpreadsheetCalculationError.NAME, "Unknown identifier '" + zzaInternal().zzaInternal() + "'.");
    }

    public zzd zzbInternal(zza context)
    {
        return this;
    }
}
