/*
 * Finds bounds around a guess where zzc.zzbInternal, evaluated over the dated flows, takes
 * opposite signs or zero.
 */
package com.miretia.spreadsheet.internal.calculationengine.functions.zza;

import java.time.LocalDateTime;

final class Bracket
{
    public double lower;
    public double upper;

    public Bracket(double lower, double upper)
    {
        this.upper = upper;
        this.lower = lower;
    }

    // Widens the interval around the guess in half-unit steps until the function changes sign at its ends.
    public static Bracket find(Iterable<DatedValue> flows, LocalDateTime firstDate, double guess)
    {
        double lowerBracket = guess - 0.5;
        double upperBracket = guess + 0.5;
        int count = 0;
        // A non-positive product means opposite signs or a zero end; e.g. guess 0.1 goes from
        // [-0.4, 0.6] to [-0.9, 1.1], at most 100 times.
        while ((com.miretia.spreadsheet.internal.calculationengine.functions.zza.zzc.zzbInternal(flows, lowerBracket, firstDate) * com.miretia.spreadsheet.internal.calculationengine.functions.zza.zzc.zzbInternal(flows, upperBracket, firstDate)) > 0.0 && count++ < 100)
        {
            lowerBracket -= 0.5;
            upperBracket += 0.5;
        }

        // Exhausting the count gives the degenerate interval (0, 0), not the last bounds.
        return count >= 100 ? new Bracket(0, 0) : new Bracket(lowerBracket, upperBracket);
    }

}
