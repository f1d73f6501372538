/*
 * A call to a function name that is not registered. It keeps its arguments and passes 0 and
 * Integer.MAX_VALUE as bounds to its descriptor. Simplifying returns itself, and evaluating always
 * throws a NAME error naming the function.
 */
package com.miretia.spreadsheet.internal.calculationengine.zza;

import com.miretia.internal.calculationengine.expressions.zze;
import com.miretia.internal.calculationengine.zza;
import com.miretia.internal.calculationengine.zzg;
import com.miretia.spreadsheet.calculationengine.SpreadsheetCalculationError;
import com.miretia.spreadsheet.calculationengine.SpreadsheetCalculationException;

import java.util.List;

public final class zzd extends zze
{
    public zzd(String name, List<com.miretia.internal.calculationengine.expressions.zzd> arguments)
    {
        super(new zzg(name, 0, Integer.MAX_VALUE, null, false), arguments);
    }

    public Object zzaInternal(zza context)
    {
        throw new SpreadsheetCalculationException(SpreadsheetCalculationError.NAME, "Function '" + zzaInternal().zzaInternal() + "' is not registered.");
    }

    public com.miretia.internal.calculationengine.expressions.zzd zzbInternal(zza context)
    {
        return this;
    }
}
