package com.miretia.spreadsheet.internal.calculationengine.functions.zza;

import com.miretia.spreadsheet.calculationengine.SpreadsheetCalculationError;
import com.miretia.spreadsheet.calculationengine.SpreadsheetCalculationException;

import java.util.List;
import java.util.Optional;

/**
 * Internal rate of return of evenly spaced cash flows: the rate at which their net present value
 * is zero, found by Newton's method.
 */
public final class zza
{
    private static final int MAX_ITERATIONS = 100;
    private static final double TOLERANCE = 1e-10;
    private static final double DEFAULT_GUESS = 0.1;

    private zza()
    {
    }

    /**
     * The first value falls at period 0 and is not discounted. Without a guess the search starts
     * at 10%. Raises NUMBER when the values do not change sign or the search does not converge.
     */
    public static double zzaInternal(List<Double> values, Optional<Double> guess)
    {
        // When all flows share one sign, the NPV never reaches zero and no rate exists.
        boolean hasPositive = false;
        boolean hasNegative = false;
        for (double value : values)
        {
            hasPositive |= value > 0;
            hasNegative |= value < 0;
        }

        if (!hasPositive || !hasNegative)
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.NUMBER, "Values must contain at least one positive and one negative value.");

        double rate = guess.orElse(DEFAULT_GUESS);

        // Newton step: rate minus NPV over its derivative. For flows -100 and 110 at 0.1, the NPV
        // is 0, so the step is zero and 0.1 is returned.
        for (int iteration = 0; iteration < MAX_ITERATIONS; iteration++)
        {
            double npv = 0;
            double derivative = 0;
            double base = 1.0 + rate;

            for (int i = 0; i < values.size(); i++)
            {
                double discount = Math.pow(base, i);
                npv += values.get(i) / discount;
                // The derivative of v/(1+r)^i is -i*v/(1+r)^(i+1).
                derivative -= i * values.get(i) / (discount * base);
            }

            // A zero derivative would divide by zero. A NaN or infinite NPV cannot be stepped, so
            // both end in NUMBER.
            if (derivative == 0 || Double.isNaN(npv) || Double.isInfinite(npv))
                break;

            double newRate = rate - npv / derivative;

            if (Math.abs(newRate - rate) < TOLERANCE)
                return newRate;

            // A rate of -100% or less has no meaning for discounting; the search has failed.
            if (newRate <= -1.0)
                break;

            rate = newRate;
        }

        throw new SpreadsheetCalculationException(SpreadsheetCalculationError.NUMBER, "IRR calculation does not converge.");
    }
}
