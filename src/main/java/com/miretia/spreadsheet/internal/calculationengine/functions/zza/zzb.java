package com.miretia.spreadsheet.internal.calculationengine.functions.zza;

import com.miretia.spreadsheet.calculationengine.SpreadsheetCalculationError;
import com.miretia.spreadsheet.calculationengine.SpreadsheetCalculationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Statistics over collected numbers: mean, variance, standard deviation and median, and the
 * Student's t distribution.
 */
public final class zzb
{
    /**
     * This value is paired with the coefficient table; the two must change together.
     */
    private static final double LANCZOS_G = 607.0 / 128.0;

    private static final double[] LANCZOS = {
        0.99999999999999709182, 57.156235665862923517, -59.597960355475491248,
        14.136097974741747174, -0.49191381609762019978, .33994649984811888699e-4,
        .46523628927048575665e-4, -.98374475304879564677e-4, .15808870322491248884e-3,
        -.21026444172410488319e-3, .21743961811521264320e-3, -.16431810653676389022e-3,
        .84418223983852743293e-4, -.26190838401581408670e-4, .36899182659531622704e-5
    };

    private zzb()
    {
    }

    /**
     * Variance of the values: divided by count - 1 for a sample, or by count for a population.
     */
    public static double zzaInternal(List<Double> values, boolean sample)
    {
        // A sample needs two values and a population one, as in STDEV and STDEVP.
        if (values.size() < (sample ? 2 : 1))
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.DIVIDE_BY_ZERO, null);

        // The size check above already keeps the list non-empty here.
        double mean = zzcInternal(values);

        double sum = 0.0;
        for (double value : values)
            sum += (value - mean) * (value - mean);

        // For {2, 4} the mean is 3 and the squared deviations sum to 2, so the sample variance is
        // 2 and the population variance is 1.
        return sum / (sample ? values.size() - 1 : values.size());
    }

    /**
     * Standard deviation of the values, of a sample or of a population.
     */
    public static double zzbInternal(List<Double> values, boolean sample)
    {
        return Math.sqrt(zzaInternal(values, sample));
    }

    /**
     * Arithmetic mean of the values.
     */
    public static double zzcInternal(List<Double> values)
    {
        // No values give #DIV/0!, e.g. AVERAGE over empty cells.
        if (values.isEmpty())
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.DIVIDE_BY_ZERO, null);

        double sum = 0.0;
        for (double value : values)
            sum += value;

        return sum / values.size();
    }

    /**
     * Middle value of the sorted values, or the mean of the two middle values for an even count.
     */
    public static double zzbInternal(List<Double> values)
    {
        if (values.isEmpty())
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.NUMBER, "Value range is empty.");

        // A copy is sorted so the caller's list keeps its order.
        List<Double> sorted = new ArrayList<>(values);
        Collections.sort(sorted);

        int middle = sorted.size() / 2;
        // {3, 1, 2, 4} sorts to 1, 2, 3, 4, so the median is (2 + 3) / 2 = 2.5.
        return sorted.size() % 2 == 1 ? sorted.get(middle) : (sorted.get(middle - 1) + sorted.get(middle)) / 2.0;
    }

    /**
     * Cumulative Student's t distribution: the probability that a variable with the given degrees
     * of freedom is at most x.
     */
    public static double zzaInternal(double x, int degreesOfFreedom)
    {
        double tail = 0.5 * incompleteBeta(degreesOfFreedom / (degreesOfFreedom + x * x), degreesOfFreedom / 2.0, 0.5);
        return x >= 0 ? 1.0 - tail : tail;
    }

    /**
     * Probability density of Student's t distribution at x for the given degrees of freedom.
     */
    public static double zzbInternal(double x, int degreesOfFreedom)
    {
        double n = degreesOfFreedom;
        // This is computed through log-gamma so that large degrees of freedom do not overflow the
        // gamma values.
        return Math.exp(logGamma((n + 1) / 2.0) - logGamma(n / 2.0)) / Math.sqrt(n * Math.PI)
            * Math.pow(1.0 + x * x / n, -(n + 1) / 2.0);
    }

    // Lanczos approximation of ln(Gamma(x)) for x >= 0.5, the smallest argument used here.
    private static double logGamma(double x)
    {
        double sum = 0.0;
        for (int i = LANCZOS.length - 1; i > 0; i--)
            sum += LANCZOS[i] / (x + i);
        sum += LANCZOS[0];

        double t = x + LANCZOS_G + 0.5;
        // The Lanczos sum gives ln Gamma(x+1); subtracting ln x turns it into ln Gamma(x).
        return (x + 0.5) * Math.log(t) - t + 0.5 * Math.log(2 * Math.PI) + Math.log(sum / x);
    }

    // Regularized incomplete beta function I_x(a, b).
    private static double incompleteBeta(double x, double a, double b)
    {
        if (x <= 0.0)
            return 0.0;

        if (x >= 1.0)
            return 1.0;

        // The factor x^a(1-x)^b/B(a,b) is formed in logs to keep the gammas from overflowing.
        double front = Math.exp(logGamma(a + b) - logGamma(a) - logGamma(b) + a * Math.log(x) + b * Math.log(1.0 - x));

        // The continued fraction converges quickly only below this point; above it the symmetry
        // I_x(a, b) = 1 - I_(1-x)(b, a) is used.
        if (x < (a + 1.0) / (a + b + 2.0))
            return front * betaContinuedFraction(x, a, b) / a;

        return 1.0 - front * betaContinuedFraction(1.0 - x, b, a) / b;
    }

    // Lentz's evaluation of the continued fraction of the incomplete beta function.
    private static double betaContinuedFraction(double x, double a, double b)
    {
        final int maxIterations = 300;
        final double epsilon = 1e-15;
        // A denominator near zero is replaced by this value, so the fraction never divides by
        // zero.
        final double tiny = 1e-300;

        double c = 1.0;
        double d = 1.0 - (a + b) * x / (a + 1.0);
        if (Math.abs(d) < tiny)
            d = tiny;
        d = 1.0 / d;
        double result = d;

        // Each pass applies one even term and one odd term of the fraction.
        for (int m = 1; m <= maxIterations; m++)
        {
            int m2 = 2 * m;

            double term = m * (b - m) * x / ((a - 1.0 + m2) * (a + m2));
            d = 1.0 + term * d;
            if (Math.abs(d) < tiny)
                d = tiny;
            c = 1.0 + term / c;
            if (Math.abs(c) < tiny)
                c = tiny;
            d = 1.0 / d;
            result *= d * c;

            term = -(a + m) * (a + b + m) * x / ((a + m2) * (a + 1.0 + m2));
            d = 1.0 + term * d;
            if (Math.abs(d) < tiny)
                d = tiny;
            c = 1.0 + term / c;
            if (Math.abs(c) < tiny)
                c = tiny;
            d = 1.0 / d;
            double delta = d * c;
            result *= delta;

            // The loop stops once a step changes the result by less than epsilon. After 300 passes
            // the current value is returned without error.
            if (Math.abs(delta - 1.0) < epsilon)
                break;
        }

        return result;
    }
}
