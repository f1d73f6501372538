/*
 * Implements the IRR, XIRR, PMT, NPV and RATE spreadsheet functions and registers them with the
 * evaluator passed to registerFinancialFunctions. For IRR, XIRR and NPV, range arguments are first
 * flattened into lists of doubles by com.miretia.internal.calculationengine.zzd.zzaInternal. IRR
 * and XIRR then pass these values to zza.zza and zza.zzc. PMT evaluates a closed formula, NPV sums
 * discounted values with npvSum, and RATE uses secant iteration to find the rate at which
 * rateBalance is zero. No state is shared between calls.
 */
package com.miretia.spreadsheet.internal.calculationengine.functions;

import com.miretia.internal.calculationengine.DoubleConversionMode;
import com.miretia.internal.calculationengine.zza;
import com.miretia.internal.calculationengine.zzb;
import com.miretia.internal.calculationengine.expressions.zzd;
import com.miretia.spreadsheet.calculationengine.SpreadsheetCalculationError;
import com.miretia.spreadsheet.calculationengine.SpreadsheetCalculationException;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public final class FinancialFunctions {

    /**
     * Value i is discounted by (1 + rate)^i, so the first value is not discounted at all; e.g.
     * rate 0.1 and values 110 and 121 sum to 110 + 110 = 220.
     */
    private static double npvSum(List<Double> values, double rate) {
        double sum = 0;
        double base = 1.0 + rate;
        for (int i = 0; i < values.size(); i++) {
            sum += values.get(i) / Math.pow(base, i);
        }

        return sum;
    }

    /**
     * The balance left after nper periods: pv grown at the rate, plus the future value of the
     * payments, plus fv; it is zero at the rate that fits. Type 1 grows each payment for one extra
     * period. E.g. rate 0.1, nper 2, pmt -57.619 and pv 100 give 121 - 121.0 + 0, about 0.
     */
    private static double rateBalance(double rate, double nper, double pmt, double pv, double fv, int type) {
        double gRate;

        if (rate == 0) {
            // At rate 0 there is no growth and the annuity term would divide by zero, so the
            // balance is a plain linear sum.
            gRate = pv + pmt * nper + fv;
        } else {
            double factorA = Math.pow(1.0 + rate, nper);
            double factorB = type != 0 ? (1.0 + rate) : 1.0;
            gRate = pv * factorA + pmt * factorB * (factorA - 1.0) / rate + fv;
        }

        return gRate;
    }

    public static void registerFinancialFunctions(zzb functionEvaluator) {
        functionEvaluator.zzaInternal("IRR", 1, 2, FinancialFunctions::irr);
        functionEvaluator.zzaInternal("XIRR", 2, 3, FinancialFunctions::xirr);
        functionEvaluator.zzaInternal("PMT", 3, 5, FinancialFunctions::pmt);
        functionEvaluator.zzaInternal("NPV", 2, 255, FinancialFunctions::npv);
        functionEvaluator.zzaInternal("RATE", 3, 6, FinancialFunctions::rate);
    }

    public static Object irr(List<zzd> args, zza context) {
        List<Double> values = new ArrayList<>();
        com.miretia.internal.calculationengine.zzd.zzaInternal(args.get(0).zzaInternal(context), values, context,
            DoubleConversionMode.FULL);

        // A missing guess is passed on as an empty Optional rather than as a default number.
        Optional<Double> guess = args.size() == 2 ? Optional.of(args.get(1).zzdInternal(context)) : Optional.empty();
        return com.miretia.spreadsheet.internal.calculationengine.functions.zza.zza.zzaInternal(values, guess);
    }

    public static Object xirr(List<zzd> args, zza context) {
        List<Double> values = new ArrayList<>();
        com.miretia.internal.calculationengine.zzd.zzaInternal(args.get(0).zzaInternal(context), values, context,
            DoubleConversionMode.FULL);

        List<LocalDateTime> dates = new ArrayList<>();
        // Dates are gathered from the second argument in the same way, and 0.1 is the guess when
        // none is given.
        com.miretia.internal.calculationengine.zzd.zzbInternal(args.get(1).zzaInternal(context), dates, context);

        double guess = args.size() == 3 ? args.get(2).zzdInternal(context) : 0.1;
        return com.miretia.spreadsheet.internal.calculationengine.functions.zza.zzc.zzaInternal(values, dates, guess);
    }

    public static Object pmt(List<zzd> args, zza context) {
        double rate = args.get(0).zzdInternal(context);
        int nper = (int) args.get(1).zzdInternal(context);
        double pv = args.get(2).zzdInternal(context);
        double fv = args.size() > 3 ? args.get(3).zzdInternal(context) : 0;
        int type = args.size() > 4 ? (int) args.get(4).zzdInternal(context) : 0;

        // A rate at or below -1 makes 1 + rate zero or negative, so it is rejected; any type other
        // than 0 or 1 falls back to 0 further down.
        if (rate <= -1) {
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.NUMBER, "Invalid RATE value.");
        }

        if (nper == 0) {
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.NUMBER, "Invalid NPER value.");
        }

        if (type < 0 || type > 1) {
            type = 0;
        }

        // When rate is 0, both the numerator and the denominator below would be 0, so the
        // payment is split evenly over the periods instead.
        if (rate == 0) {
            return -(pv + fv) / nper;
        }

        // E.g. rate 0.1, nper 2 and pv 100 give -0.1 * 121 / (0.21 * 1) = -57.619; type 1 also
        // divides by 1.1.
        return -rate * (fv + pv * Math.pow(1 + rate, nper)) /
            ((Math.pow(1 + rate, nper) - 1) * (1 + rate * type));
    }

    public static Object npv(List<zzd> args, zza context) {
        double rate = args.get(0).zzdInternal(context);

        List<Double> values = new ArrayList<>();
        for (int i = 1; i < args.size(); i++) {
            com.miretia.internal.calculationengine.zzd.zzaInternal(args.get(i).zzaInternal(context), values, context,
                DoubleConversionMode.NUMBERS_ONLY);
        }

        // Dividing by 1 + rate discounts the first value by one period as well, so rate 0.1 with
        // values 110 and 121 gives 220 / 1.1 = 200.
        return npvSum(values, rate) / (1.0 + rate);
    }

    public static Object rate(List<zzd> args, zza context) {
        // At most 50 secant steps, stopping once the balance is within 1e-7 of zero; DiffStep
        // shifts a guess when two points give the same balance.
        final int MaxIters = 50;
        final double TargetDiff = 0.0000001;
        final double DiffStep = 0.00001;

        int nper = (int) args.get(0).zzdInternal(context);
        double pmt = args.get(1).zzdInternal(context);
        double pv = args.get(2).zzdInternal(context);
        double fv = args.size() > 3 ? args.get(3).zzdInternal(context) : 0;
        int type = args.size() > 4 ? (int) args.get(4).zzdInternal(context) : 0;
        double guess = args.size() > 5 ? args.get(5).zzdInternal(context) : 0.1;

        if (nper <= 0) {
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.NUMBER, "Invalid NPER value.");
        }

        if (type < 0 || type > 1) {
            type = 0;
        }

        int iterCount = 0;

        // Secant iteration on the balance function.
        double output = rateBalance(guess, nper, pmt, pv, fv, type);
        // The second starting point is half the guess when the balance is positive and double it
        // otherwise; a guess of 0 gives the same point twice and so reaches the shift below.
        double afterGuess = output > 0 ? guess / 2.0 : guess * 2.0;
        double afterOutput = rateBalance(afterGuess, nper, pmt, pv, fv, type);

        while (iterCount++ < MaxIters) {
            // Equal balances would make the secant denominator zero, so the older guess is moved
            // DiffStep away from the newer one and evaluated again; if the balances are still
            // equal, DIVIDE_BY_ZERO is thrown.
            if (afterOutput == output) {
                if (afterGuess > guess) {
                    guess -= DiffStep;
                } else {
                    guess -= -DiffStep;
                }

                output = rateBalance(guess, nper, pmt, pv, fv, type);

                if (afterOutput == output) {
                    throw new SpreadsheetCalculationException(SpreadsheetCalculationError.DIVIDE_BY_ZERO, null);
                }
            }

            // The secant step: newGuess is where the line through (guess, output) and (afterGuess,
            // afterOutput) crosses zero.
            double newGuess = afterGuess - (afterGuess - guess) * afterOutput / (afterOutput - output);

            double newOutput = rateBalance(newGuess, nper, pmt, pv, fv, type);

            if (Math.abs(newOutput) < TargetDiff) {
                return newGuess;
            }

            // Shift the pair of points so that the next step uses the two most recent ones.
            output = afterOutput;
            guess = afterGuess;
            afterGuess = newGuess;
            afterOutput = newOutput;
        }

        throw new SpreadsheetCalculationException(SpreadsheetCalculationError.NUMBER, "Maximum number of iterations reached.");
    }
}
