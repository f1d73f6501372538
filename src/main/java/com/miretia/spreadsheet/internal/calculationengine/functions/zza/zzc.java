package com.miretia.spreadsheet.internal.calculationengine.functions.zza;

import com.miretia.spreadsheet.calculationengine.SpreadsheetCalculationError;
import com.miretia.spreadsheet.calculationengine.SpreadsheetCalculationException;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * Internal rate of return of cash flows on arbitrary dates: the rate at which their net present
 * value, discounted by whole days over a 365-day year from the first date, is zero.
 */
public final class zzc
{
    private static final int MAX_ITERATIONS = 200;
    private static final double TOLERANCE = 1e-12;

    private zzc()
    {
    }

    /**
     * Searches a bracket around the guess in which the net present value changes sign and narrows
     * it by bisection. Raises NUMBER for mismatched or too few values, dates before the first
     * date, values that do not change sign, or when no sign change is found.
     */
    public static double zzaInternal(List<Double> values, List<LocalDateTime> dates, double guess)
    {
        if (values.size() != dates.size() || values.size() < 2)
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.NUMBER, "Values and dates must have the same number of items, at least two.");

        LocalDateTime firstDate = dates.get(0);
        List<DatedValue> flows = new ArrayList<>(values.size());
        boolean hasPositive = false;
        boolean hasNegative = false;

        for (int i = 0; i < values.size(); i++)
        {
            // Only calendar dates are compared, so a time of day is ignored and the same day as
            // the first date is allowed.
            if (dates.get(i).toLocalDate().isBefore(firstDate.toLocalDate()))
                throw new SpreadsheetCalculationException(SpreadsheetCalculationError.NUMBER, "Dates cannot precede the first date.");

            hasPositive |= values.get(i) > 0;
            hasNegative |= values.get(i) < 0;
            flows.add(new DatedValue(values.get(i), dates.get(i)));
        }

        if (!hasPositive || !hasNegative)
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.NUMBER, "Values must contain at least one positive and one negative value.");

        Bracket bracket = Bracket.find(flows, firstDate, guess);

        // A bracket of 0 to 0 is taken as no bracket found.
        if (bracket.lower == 0 && bracket.upper == 0)
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.NUMBER, "XIRR calculation does not converge.");

        // Rates of -100% or less cannot discount, so the lower end is kept just above -1.
        double lower = Math.max(bracket.lower, -1.0 + 1e-9);
        double upper = bracket.upper;
        double lowerValue = zzbInternal(flows, lower, firstDate);
        double upperValue = zzbInternal(flows, upper, firstDate);

        if (lowerValue == 0)
            return lower;

        if (upperValue == 0)
            return upper;

        // Ends of equal sign, or a NaN product, do not enclose a root.
        if (Double.isNaN(lowerValue * upperValue) || lowerValue * upperValue > 0)
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.NUMBER, "XIRR calculation does not converge.");

        // The search stops when the bracket is narrower than 1e-12 or after 200 halvings,
        // whichever comes first.
        for (int iteration = 0; iteration < MAX_ITERATIONS && upper - lower > TOLERANCE; iteration++)
        {
            double middle = (lower + upper) / 2;
            double middleValue = zzbInternal(flows, middle, firstDate);

            if (middleValue == 0)
                return middle;

            // Only lowerValue's sign is compared, so upperValue need not be updated when the upper
            // end moves.
            if ((middleValue < 0) == (lowerValue < 0))
            {
                lower = middle;
                lowerValue = middleValue;
            }
            else
            {
                upper = middle;
            }
        }

        return (lower + upper) / 2;
    }

    /**
     * Net present value of the flows at the given rate, each discounted by the whole days between
     * the first date and its own date over a 365-day year.
     */
    public static double zzbInternal(Iterable<DatedValue> flows, double rate, LocalDateTime firstDate)
    {
        double sum = 0;
        for (DatedValue flow : flows)
        {
            // For example, 73 days give 0.2 years. Leap years still count as 365 days.
            double years = ChronoUnit.DAYS.between(firstDate.toLocalDate(), flow.date.toLocalDate()) / 365.0;
            sum += flow.value / Math.pow(1.0 + rate, years);
        }

        return sum;
    }
}
