/*
 * Pairs an amount with its date, as the element type of the flows Bracket.find walks.
 */
package com.miretia.spreadsheet.internal.calculationengine.functions.zza;

import java.time.LocalDateTime;

final class DatedValue
{
    public LocalDateTime date;
    public double value;

    public DatedValue(double value, LocalDateTime date)
    {
        this.date = date;
        this.value = value;
    }
}
