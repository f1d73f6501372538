/*
 * Implements spreadsheet math functions as static handlers, each reading its arguments by position
 * from a parameter list, evaluating them against the passed context, and returning a boxed result.
 * register binds each function name to its handler together with argument counts that match what
 * the handler reads. Scalar handlers turn arguments into doubles through zzdInternal and compute
 * with java.lang.Math or BigDecimal, while aggregate handlers flatten all arguments through
 * zzl.zzaInternal. SUBTOTAL filters referenced cells and then hands them back to the aggregates
 * here or in StatisticalFunctions. The only shared state is the static Random used by RAND.
 */
package com.miretia.spreadsheet.internal.calculationengine.functions;

import com.miretia.internal.calculationengine.zza;
import com.miretia.internal.calculationengine.zzb;
import com.miretia.internal.calculationengine.expressions.zzd;
import com.miretia.internal.core.zzak;
import com.miretia.internal.core.zzo;
import com.miretia.spreadsheet.ExcelCell;
import com.miretia.spreadsheet.calculationengine.SpreadsheetCalculationError;
import com.miretia.spreadsheet.calculationengine.SpreadsheetCalculationException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class MathFunctions {
    /**
     * One generator serves every RAND call; java.util.Random is thread-safe, so concurrent
     * evaluations can share it.
     */
    private static final Random random = new Random();

    /**
     * The numbers after each name match how many parameters the handler reads: PI reads none,
     * ATAN2 exactly two, FIXED one to three, and SUM up to 255.
     */
    public static void register(zzb registry) {
        registry.zzaInternal("ABS", 1, MathFunctions::abs);
        registry.zzaInternal("SUM", 1, 255, MathFunctions::sum);
        registry.zzaInternal("SIN", 1, MathFunctions::sin);
        registry.zzaInternal("SINH", 1, MathFunctions::sinh);
        registry.zzaInternal("ASIN", 1, MathFunctions::asin);
        registry.zzaInternal("ASINH", 1, MathFunctions::asinh);
        registry.zzaInternal("COS", 1, MathFunctions::cos);
        registry.zzaInternal("COSH", 1, MathFunctions::cosh);
        registry.zzaInternal("ACOS", 1, MathFunctions::acos);
        registry.zzaInternal("ACOSH", 1, MathFunctions::acosh);
        registry.zzaInternal("TAN", 1, MathFunctions::tan);
        registry.zzaInternal("TANH", 1, MathFunctions::tanh);
        registry.zzaInternal("ATAN", 1, MathFunctions::atan);
        registry.zzaInternal("ATAN2", 2, MathFunctions::atan2);
        registry.zzaInternal("ATANH", 1, MathFunctions::atanh);
        registry.zzaInternal("COT", 1, MathFunctions::cot);
        registry.zzaInternal("COTH", 1, MathFunctions::coth);
        registry.zzaInternal("ACOT", 1, MathFunctions::acot);
        registry.zzaInternal("ACOTH", 1, MathFunctions::acoth);
        registry.zzaInternal("CEILING", 2, MathFunctions::ceiling);
        registry.zzaInternal("FLOOR", 2, MathFunctions::floor);
        registry.zzaInternal("COMBIN", 2, MathFunctions::combin);
        registry.zzaInternal("DEGREES", 1, MathFunctions::degrees);
        registry.zzaInternal("EXP", 1, MathFunctions::exp);
        registry.zzaInternal("FACT", 1, MathFunctions::fact);
        registry.zzaInternal("FIXED", 1, 3, MathFunctions::fixed);
        registry.zzaInternal("INT", 1, MathFunctions::integer);
        registry.zzaInternal("PI", 0, MathFunctions::pi);
        registry.zzaInternal("LN", 1, MathFunctions::ln);
        registry.zzaInternal("LOG", 1, 2, MathFunctions::log);
        registry.zzaInternal("LOG10", 1, MathFunctions::log10);
        registry.zzaInternal("MAX", 1, 255, MathFunctions::max);
        registry.zzaInternal("MAXA", 1, 255, MathFunctions::maxa);
        registry.zzaInternal("MIN", 1, 255, MathFunctions::min);
        registry.zzaInternal("MINA", 1, 255, MathFunctions::mina);
        registry.zzaInternal("MOD", 2, MathFunctions::mod);
        registry.zzaInternal("EVEN", 1, MathFunctions::even);
        registry.zzaInternal("ODD", 1, MathFunctions::odd);
        registry.zzaInternal("POWER", 2, MathFunctions::power);
        registry.zzaInternal("SQRT", 1, MathFunctions::sqrt);
        registry.zzaInternal("RADIANS", 1, MathFunctions::radians);
        registry.zzaInternal("RAND", 0, MathFunctions::rand);
        registry.zzaInternal("RANDBETWEEN", 2, MathFunctions::randBetween);
        registry.zzaInternal("ROUND", 2, MathFunctions::round);
        registry.zzaInternal("ROUNDUP", 2, MathFunctions::roundUp);
        registry.zzaInternal("ROUNDDOWN", 2, MathFunctions::roundDown);
        registry.zzaInternal("SIGN", 1, MathFunctions::sign);
        registry.zzaInternal("TRUNC", 1, 2, MathFunctions::trunc);
        registry.zzaInternal("SUBTOTAL", 2, 255, MathFunctions::subtotal);
        registry.zzaInternal("CEILING.PRECISE", 1, 2, MathFunctions::ceilingPrecise);
        registry.zzaInternal("SUMSQ", 1, 255, MathFunctions::sumSq);
        registry.zzaInternal("QUOTIENT", 2, MathFunctions::quotient);
    }

    public static Object abs(List<zzd> parameters, zza identifier) {
        return Math.abs(parameters.get(0).zzdInternal(identifier));
    }

    public static Object sum(List<zzd> parameters, zza identifier) {
        double sum = 0;
        // The flag true is also passed by MAX, MIN and SUMSQ, while MAXA and MINA pass false; it
        // is the only difference in how these handlers gather values.
        for (double num : zzl.zzaInternal(parameters, identifier, true))
            sum += num;
        return sum;
    }

    public static Object sin(List<zzd> parameters, zza identifier) {
        return Math.sin(parameters.get(0).zzdInternal(identifier));
    }

    public static Object sinh(List<zzd> parameters, zza identifier) {
        return Math.sinh(parameters.get(0).zzdInternal(identifier));
    }

    public static Object asin(List<zzd> parameters, zza identifier) {
        return Math.asin(parameters.get(0).zzdInternal(identifier));
    }

    public static Object asinh(List<zzd> parameters, zza identifier) {
        double num = parameters.get(0).zzdInternal(identifier);
        // Uses the identity asinh(x) = ln(x + sqrt(x² + 1)); for x = 0 this gives ln(1) = 0.
        return Math.log(num + Math.sqrt(num * num + 1));
    }

    public static Object cos(List<zzd> parameters, zza identifier) {
        return Math.cos(parameters.get(0).zzdInternal(identifier));
    }

    public static Object cosh(List<zzd> parameters, zza identifier) {
        return Math.cosh(parameters.get(0).zzdInternal(identifier));
    }

    public static Object acos(List<zzd> parameters, zza identifier) {
        return Math.acos(parameters.get(0).zzdInternal(identifier));
    }

    public static Object acosh(List<zzd> parameters, zza identifier) {
        double num = parameters.get(0).zzdInternal(identifier);
        // Uses acosh(x) = ln(x + sqrt(x² − 1)); x = 1 gives ln(1) = 0.
        return Math.log(num + Math.sqrt(num * num - 1));
    }

    public static Object tan(List<zzd> parameters, zza identifier) {
        return Math.tan(parameters.get(0).zzdInternal(identifier));
    }

    public static Object tanh(List<zzd> parameters, zza identifier) {
        return Math.tanh(parameters.get(0).zzdInternal(identifier));
    }

    public static Object atan(List<zzd> parameters, zza identifier) {
        return Math.atan(parameters.get(0).zzdInternal(identifier));
    }

    public static Object atan2(List<zzd> parameters, zza identifier) {
        // The second spreadsheet argument is passed as Math.atan2's y and the first as its x, so
        // ATAN2(1, 1) gives π/4.
        return Math.atan2(parameters.get(1).zzdInternal(identifier), parameters.get(0).zzdInternal(identifier));
    }

    public static Object atanh(List<zzd> parameters, zza identifier) {
        double num = parameters.get(0).zzdInternal(identifier);
        // atanh(x) = ½·ln((1 + x)/(1 − x)); x = 0.5 gives ½·ln 3 ≈ 0.549.
        return Math.log((1 + num) / (1 - num)) / 2;
    }

    public static Object cot(List<zzd> parameters, zza identifier) {
        double num = parameters.get(0).zzdInternal(identifier);
        // Cotangent is computed as the ratio cos/sin, so no dedicated library call is needed.
        return Math.cos(num) / Math.sin(num);
    }

    public static Object coth(List<zzd> parameters, zza identifier) {
        double num = parameters.get(0).zzdInternal(identifier);
        return Math.cosh(num) / Math.sinh(num);
    }

    public static Object acot(List<zzd> parameters, zza identifier) {
        double num = parameters.get(0).zzdInternal(identifier);
        // acot(x) = atan(1/x); x = 1 gives π/4.
        return Math.atan(1 / num);
    }

    public static Object acoth(List<zzd> parameters, zza identifier) {
        double num = parameters.get(0).zzdInternal(identifier);
        // Taking the reciprocal first lets the atanh formula on the next line yield acoth; x = 2
        // becomes 0.5 and gives ½·ln 3.
        num = 1 / num;

        return Math.log((1 + num) / (1 - num)) / 2;
    }

    public static Object ceiling(List<zzd> parameters, zza identifier) {
        double number = parameters.get(0).zzdInternal(identifier);
        double significance = parameters.get(1).zzdInternal(identifier);

        // The zero-number check runs before any significance check, so CEILING(0, s) returns 0 for
        // every s, including a zero or negative one.
        if (number == 0)
            return 0D;

        // Unlike FLOOR, which throws for this case, a zero significance here simply yields 0.
        if (significance == 0)
            return 0D;

        if (number >= 0 && significance < 0) {
            throw new SpreadsheetCalculationException(
                    SpreadsheetCalculationError.NUMBER,
                    "Significance cannot be a negative number if value is positive.");
        }

        // CEILING passes true and FLOOR passes false to the same helper, so the two functions
        // share their rounding code.
        return zzl.zzaInternal(number, significance, true);
    }

    public static Object floor(List<zzd> parameters, zza identifier) {
        double number = parameters.get(0).zzdInternal(identifier);
        double significance = parameters.get(1).zzdInternal(identifier);

        if (number == 0)
            return 0D;

        // FLOOR reports DIVIDE_BY_ZERO for a zero significance, while CEILING returns 0.
        if (significance == 0)
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.DIVIDE_BY_ZERO, "Significance cannot be zero.");

        if (number >= 0 && significance < 0) {
            throw new SpreadsheetCalculationException(
                    SpreadsheetCalculationError.NUMBER,
                    "Significance cannot be a negative number if value is positive.");
        }

        return zzl.zzaInternal(number, significance, false);
    }

    public static Object combin(List<zzd> parameters, zza identifier) {
        // The casts truncate toward zero, so COMBIN(5.9, 2.2) is computed as COMBIN(5, 2).
        int number = (int) parameters.get(0).zzdInternal(identifier);
        int numberChosen = (int) parameters.get(1).zzdInternal(identifier);

        if (number < 0 || numberChosen < 0) {
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.NUMBER, "Argument must be equal or greater than 0.");
        }

        if (number < numberChosen) {
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.NUMBER, "Argument 'number' must be equal or greater than 'number_chosen'.");
        }

        // The three terms use the same single-int helper that FACT returns.
        return zzl.zzaInternal(number) /
                (zzl.zzaInternal(numberChosen) * zzl.zzaInternal(number - numberChosen));
    }

    public static Object degrees(List<zzd> parameters, zza identifier) {
        double num = parameters.get(0).zzdInternal(identifier);
        // Multiplies by 180/π; an argument of π gives 180.
        return num * (180D / Math.PI);
    }

    public static Object exp(List<zzd> parameters, zza identifier) {
        return Math.exp(parameters.get(0).zzdInternal(identifier));
    }

    public static Object fact(List<zzd> parameters, zza identifier) {
        // The cast happens before the sign check, so −0.5 truncates to 0 and is accepted, while −1
        // is rejected.
        int n = (int) parameters.get(0).zzdInternal(identifier);

        if (n < 0) {
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.NUMBER, "Argument must be equal or greater than 0.");
        }

        return zzl.zzaInternal(n);
    }

    public static Object fixed(List<zzd> parameters, zza identifier) {
        double number = parameters.get(0).zzdInternal(identifier);

        // Without a second argument two decimals are used; without a third, thousands separators
        // stay on.
        int decimals = parameters.size() > 1 ? (int) parameters.get(1).zzdInternal(identifier) : 2;
        boolean noCommas = parameters.size() > 2 ? parameters.get(2).zzcInternal(identifier) : false;

        double result;

        if (decimals < 0) {
            // Negative decimals round to a power of ten: 1234.5 with −2 gives factor 100,
            // Math.round(12.345) = 12, so the result is 1200; decimals is then reset to 0 so the
            // pattern has no fraction part.
            int factor = (int) Math.pow(10, -decimals);
            result = (double) Math.round(number / factor) * factor;
            decimals = 0;
        } else {
            // BigDecimal.valueOf goes through the double's shortest decimal string, so 2.675
            // rounds HALF_UP to 2.68 rather than being pulled down by its binary form.
            result = BigDecimal.valueOf(number).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
        }

        // With decimals 2 the pattern is "#,##0.00", or "0.00" when noCommas is set.
        StringBuilder sb = new StringBuilder(noCommas ? "0" : "#,##0");
        // With decimals 3 the loop appends ".000".
        if (decimals > 0) {
            sb.append(".");
            for (int i = 0; i < decimals; i++)
                sb.append("0");
        }

        return zzo.zzaInternal(Double.valueOf(result), sb.toString(), identifier.zzaInternal().zzaInternal());
    }

    public static Object integer(List<zzd> parameters, zza identifier) {
        // Flooring before the cast rounds toward negative infinity: −2.5 gives −3, whereas TRUNC
        // gives −2.
        return (int) Math.floor(parameters.get(0).zzdInternal(identifier));
    }

    public static Object ln(List<zzd> parameters, zza identifier) {
        return Math.log(parameters.get(0).zzdInternal(identifier));
    }

    public static Object log(List<zzd> parameters, zza identifier) {
        // The base defaults to 10, and the change-of-base formula ln(x)/ln(base) gives LOG(8, 2) ≈
        // 3.
        double base = parameters.size() > 1 ? parameters.get(1).zzdInternal(identifier) : 10D;
        return Math.log(parameters.get(0).zzdInternal(identifier)) / Math.log(base);
    }

    public static Object log10(List<zzd> parameters, zza identifier) {
        return Math.log10(parameters.get(0).zzdInternal(identifier));
    }

    public static Object pi(List<zzd> parameters, zza identifier) {
        return Math.PI;
    }

    public static Object max(List<zzd> parameters, zza identifier) {
        // −Double.MAX_VALUE is the most negative finite double, unlike Double.MIN_VALUE, which is
        // the smallest positive one.
        double max = -Double.MAX_VALUE;
        List<Double> list = zzl.zzaInternal(parameters, identifier, true);
        // An empty value list returns an Integer 0 rather than the sentinel, and before any
        // comparison.
        if (list.isEmpty())
            return 0;
        for (Double d : list) {
            if (d > max) {
                max = d;
            }
        }
        return max;
    }

    public static Object maxa(List<zzd> parameters, zza identifier) {
        double max = -Double.MAX_VALUE;
        // Identical to MAX except that false is passed to the gathering helper.
        List<Double> list = zzl.zzaInternal(parameters, identifier, false);
        if (list.isEmpty())
            return 0;
        for (Double d : list) {
            if (d > max) {
                max = d;
            }
        }
        return max;
    }

    public static Object min(List<zzd> parameters, zza identifier) {
        // Starts from the largest finite double so the first value always replaces it; an empty
        // list returns 0.
        double min = Double.MAX_VALUE;
        List<Double> list = zzl.zzaInternal(parameters, identifier, true);
        if (list.isEmpty())
            return 0;
        for (Double d : list) {
            if (d < min) {
                min = d;
            }
        }
        return min;
    }

    public static Object mina(List<zzd> parameters, zza identifier) {
        double min = Double.MAX_VALUE;
        // Identical to MIN except that false is passed to the gathering helper.
        List<Double> list = zzl.zzaInternal(parameters, identifier, false);
        if (list.isEmpty())
            return 0;
        for (Double d : list) {
            if (d < min) {
                min = d;
            }
        }
        return min;
    }

    /**
     * The divisor is taken as an absolute value, and a nonzero result then gets the sign of the divisor.
     * MOD(7, 3) gives 7 - 3 * floor(7 / 3) = 7 - 6 = 1.
     */
    public static Object mod(List<zzd> parameters, zza identifier) {
        double number = parameters.get(0).zzdInternal(identifier);
        double divisor = parameters.get(1).zzdInternal(identifier);
        // The sign is captured before the divisor is made absolute; MOD(7, −3) computes 7 − 3·2 =
        // 1, which is nonzero, so 1 − 3 = −2 is returned.
        boolean negative = divisor < 0;

        if (divisor == 0)
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.DIVIDE_BY_ZERO, "Divisor cannot be 0.");

        divisor = Math.abs(divisor);
        // Flooring handles negative numbers: MOD(−7, 3) has floor(−2.33) = −3, giving −7 + 9 = 2.
        double result = number - divisor * (int) Math.floor(number / divisor);
        return negative && result != 0 ? result - divisor : result;
    }

    public static Object even(List<zzd> parameters, zza identifier) {
        double number = parameters.get(0).zzdInternal(identifier);

        // Zero returns an Integer 0 before the helper is called.
        if (number == 0)
            return 0;

        // The significance takes the number's sign, so the helper always receives a number and
        // significance of matching sign.
        int result = (int) zzl.zzaInternal(number, number >= 0 ? 2D : -2D, true);
        return result;
    }

    public static Object odd(List<zzd> parameters, zza identifier) {
        double number = parameters.get(0).zzdInternal(identifier);

        // Zero maps straight to 1.
        if (number == 0)
            return 1;

        // A significance of ±1 matching the number's sign is passed with the same true flag that
        // CEILING uses.
        int result = (int) zzl.zzaInternal(number, number >= 0 ? 1D : -1D, true);

        // An even intermediate is moved one step away from zero by its sign: 4 becomes 5 and −4
        // becomes −5.
        if ((result & 1) == 0) {
            result += (int) Math.signum(result);
        }

        return result;
    }

    public static Object power(List<zzd> parameters, zza identifier) {
        return Math.pow(parameters.get(0).zzdInternal(identifier), parameters.get(1).zzdInternal(identifier));
    }

    public static Object sqrt(List<zzd> parameters, zza identifier) {
        double number = parameters.get(0).zzdInternal(identifier);

        // Negative input is reported as a NUMBER error instead of returning the NaN that Math.sqrt
        // would give.
        if (number < 0) {
            throw new SpreadsheetCalculationException(
                    SpreadsheetCalculationError.NUMBER,
                    "Parameter value cannot be a negative value.");
        }

        return Math.sqrt(number);
    }

    public static Object radians(List<zzd> parameters, zza identifier) {
        double number = parameters.get(0).zzdInternal(identifier);
        // Multiplies by π/180; 180 gives π.
        return number * (Math.PI / 180D);
    }

    public static Object rand(List<zzd> parameters, zza identifier) {
        return random.nextDouble();
    }

    public static Object randBetween(List<zzd> parameters, zza identifier) {
        // Both bounds are truncated toward zero by the casts before being handed to
        // zzak.zzaInternal.
        int min = (int) parameters.get(0).zzdInternal(identifier);
        int max = (int) parameters.get(1).zzdInternal(identifier);

        return zzak.zzaInternal(min, max);
    }

    public static Object round(List<zzd> parameters, zza identifier) {
        double number = parameters.get(0).zzdInternal(identifier);
        int numberOfDigits = (int) parameters.get(1).zzdInternal(identifier);

        // Nonnegative digit counts go through BigDecimal HALF_UP: ROUND(2.345, 2) gives 2.35.
        if (numberOfDigits >= 0) {
            return BigDecimal.valueOf(number).setScale(numberOfDigits, RoundingMode.HALF_UP).doubleValue();
        } else {
            // The variable is reused to hold a power of ten: ROUND(1250, −2) uses 100,
            // Math.round(12.5) = 13, giving 1300 as a Long rather than a Double.
            numberOfDigits = (int) Math.pow(10, -numberOfDigits);
            return Math.round(number / numberOfDigits) * numberOfDigits;
        }
    }

    public static Object roundUp(List<zzd> parameters, zza identifier) {
        double number = parameters.get(0).zzdInternal(identifier);
        double numberOfDigits = parameters.get(1).zzdInternal(identifier);

        double factor;

        // factor is the rounding step: 2 digits give 0.01, −2 digits give 100, and 0 digits give
        // 1.
        if (numberOfDigits == 0) {
            factor = 1D;
        } else if (numberOfDigits >= 0) {
            factor = 1D / Math.pow(10, numberOfDigits);
        } else {
            factor = Math.pow(10, -numberOfDigits);
        }

        // The step takes the number's sign and the flag true, as CEILING uses; ROUNDDOWN passes
        // false, as FLOOR does.
        return zzl.zzaInternal(number, number < 0D ? -factor : factor, true);
    }

    public static Object roundDown(List<zzd> parameters, zza identifier) {
        double number = parameters.get(0).zzdInternal(identifier);
        double numberOfDigits = parameters.get(1).zzdInternal(identifier);

        double factor;

        if (numberOfDigits == 0) {
            factor = 1D;
        } else if (numberOfDigits >= 0) {
            factor = 1D / Math.pow(10, numberOfDigits);
        } else {
            factor = Math.pow(10, -numberOfDigits);
        }

        // Same step computation as ROUNDUP, differing only in the false flag given to the helper.
        return zzl.zzaInternal(number, number < 0D ? -factor : factor, false);
    }

    public static Object sign(List<zzd> parameters, zza identifier) {
        // Math.signum cast to int yields −1, 0 or 1; −3.2 gives −1.
        return (int) Math.signum(parameters.get(0).zzdInternal(identifier));
    }

    public static Object trunc(List<zzd> parameters, zza identifier) {
        double num = parameters.get(0).zzdInternal(identifier);

        int numberOfDigits = parameters.size() > 1 ? (int) parameters.get(1).zzdInternal(identifier) : 0;

        if (numberOfDigits == 0) {
            // The int cast truncates toward zero: −2.7 gives −2.
            return (int) num;
        } else if (numberOfDigits > 0) {
            int multiplier = (int) Math.pow(10, numberOfDigits);
            // Positive digits scale, truncate and scale back: 3.14159 with 2 gives 314.159, then
            // 314, then 3.14.
            return (double) (long) (num * multiplier) / multiplier;
        } else {
            int divider = (int) Math.pow(10, -numberOfDigits);
            // Negative digits divide, truncate and multiply: 1234 with −2 gives 12.34, then 12,
            // then 1200.
            return (int) (num / divider) * divider;
        }
    }

    public static Object subtotal(List<zzd> parameters, zza identifier) {

        int code = (int) parameters.get(0).zzdInternal(identifier);
        // Codes from 101 upwards leave out cells in hidden rows.
        boolean includeHidden = code < 100;

        List<zzd> references = new ArrayList<>();

        // Every argument after the function code must be a reference of type zzb; any other
        // argument raises a VALUE error.
        for (int index = 1; index < parameters.size(); index++) {
            com.miretia.spreadsheet.internal.calculationengine.zza.zzb parameter =
                    parameters.get(index) instanceof com.miretia.spreadsheet.internal.calculationengine.zza.zzb
                    ? (com.miretia.spreadsheet.internal.calculationengine.zza.zzb) parameters.get(index)
                    : null;

            if (parameter == null) {
                throw new SpreadsheetCalculationException(
                        SpreadsheetCalculationError.VALUE,
                        "SUBTOTAL accepts only reference type parameters.");
            }

            for(ExcelCell cell : parameter.zzeInternal()) {
                // Because && binds tighter than ||, a cell is skipped either when its formula
                // contains "SUBTOTAL(" in any letter case or when hidden rows are excluded and its
                // row is hidden; the first test keeps other subtotal results from being counted
                // again.
                if ((cell.getFormula() != null
                        && cell.getFormula().toUpperCase().contains("SUBTOTAL(")
                        || !includeHidden
                        && cell.getRow().isHidden()))
                    continue;

                // Each remaining cell is wrapped as its own single-cell reference, so the
                // aggregate handlers receive the filtered cells in the same parameter form as a
                // normal call.
                references.add(new com.miretia.spreadsheet.internal.calculationengine.zza.zzb(
                        new com.miretia.spreadsheet.internal.excelreference.zza(cell)));
            }
        }

        // Codes 1 to 11 and 101 to 111 select the same aggregate; any other code, including 100,
        // raises a VALUE error only after the references have been scanned.
        switch (code) {
            case 1:
            case 101:
                return StatisticalFunctions.average(references, identifier);
            case 2:
            case 102:
                return StatisticalFunctions.count(references, identifier);
            case 3:
            case 103:
                return StatisticalFunctions.countA(references, identifier);
            case 4:
            case 104:
                return max(references, identifier);
            case 5:
            case 105:
                return min(references, identifier);
            case 6:
            case 106:
                return StatisticalFunctions.product(references, identifier);
            case 7:
            case 107:
               return StatisticalFunctions.stdev(references, identifier);
            case 8:
            case 108:
                return StatisticalFunctions.stdevP(references, identifier);
            case 9:
            case 109:
                return sum(references, identifier);
            case 10:
            case 110:
                return StatisticalFunctions.var(references, identifier);
            case 11:
            case 111:
                return StatisticalFunctions.varP(references, identifier);
            default:
                throw new SpreadsheetCalculationException(
                        SpreadsheetCalculationError.VALUE,
                        "Invalid 'function_num' parameter value.");
        }
    }

    public static Object ceilingPrecise(List<zzd> parameters, zza identifier) {
        double number = parameters.get(0).zzdInternal(identifier);
        // The significance defaults to 1 when omitted.
        double significance = parameters.size() > 1
                ? parameters.get(1).zzdInternal(identifier)
                : 1D;

        // As in CEILING, zero number or zero significance returns 0 before the helper is called.
        if (number == 0)
            return 0D;

        if (significance == 0)
            return 0D;

        // The absolute significance removes the sign restriction CEILING has, so
        // CEILING.PRECISE(4.3, −2) uses 2.
        return zzl.zzaInternal(number, Math.abs(significance), true);
    }

    public static Object sumSq(List<zzd> parameters, zza identifier) {
        double sum = 0;
        for (double num : zzl.zzaInternal(parameters, identifier, true))
            sum += Math.pow(num, 2);
        return sum;
    }

    public static Object quotient(List<zzd> parameters, zza identifier) {
        double num = parameters.get(0).zzdInternal(identifier);
        double denom = parameters.get(1).zzdInternal(identifier);

        // A zero denominator is rejected before dividing, so no infinite quotient reaches the
        // cast.
        if (denom == 0)
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.DIVIDE_BY_ZERO, "Denominator cannot be 0.");

        // The cast truncates toward zero: QUOTIENT(−7, 2) computes −3.5 and returns −3.
        return (int) (num / denom);
    }
}
