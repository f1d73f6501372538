/*
 * Implements statistical spreadsheet functions and registers each one under its formula name in a
 * function registry, along with the argument counts it accepts. Each function is a static method
 * that gets the unevaluated argument expressions and an evaluation context, evaluates what it
 * needs, and returns a result or throws SpreadsheetCalculationException with an error code. Most
 * functions first flatten their arguments into a list of doubles through zzl.zzaInternal, then
 * reduce that list directly or through zzb helpers. In each plain and A-suffixed pair, the two
 * functions differ only in the boolean flag they pass to zzl.zzaInternal. LARGE, the RANK
 * functions and SUMPRODUCT collect or check their inputs themselves.
 */
package com.miretia.spreadsheet.internal.calculationengine.functions;

import com.miretia.internal.calculationengine.DoubleConversionMode;
import com.miretia.internal.calculationengine.zza;
import com.miretia.internal.calculationengine.expressions.zzd;
import com.miretia.spreadsheet.CellRange;
import com.miretia.spreadsheet.calculationengine.SpreadsheetCalculationError;
import com.miretia.spreadsheet.calculationengine.SpreadsheetCalculationException;
import com.miretia.spreadsheet.internal.calculationengine.functions.zza.zzb;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StatisticalFunctions {
    /**
     * Entries with two numbers give the smallest and largest argument count, while entries with
     * one number use the other registry overload. RANK is bound to the same method as RANK.EQ, so
     * the two names behave identically.
     */
    public static void register(com.miretia.internal.calculationengine.zzb registry) {

        registry.zzaInternal("AVEDEV", 1, 255, StatisticalFunctions::avedev);
        registry.zzaInternal("AVERAGE", 1, 255, StatisticalFunctions::average);
        registry.zzaInternal("AVERAGEA", 1, 255, StatisticalFunctions::averageA);
        registry.zzaInternal("MODE", 1, 255, StatisticalFunctions::mode);
        registry.zzaInternal("STDEV", 1, 255, StatisticalFunctions::stdev);
        registry.zzaInternal("STDEVA", 1, 255, StatisticalFunctions::stdevA);
        registry.zzaInternal("STDEVP", 1, 255, StatisticalFunctions::stdevP);
        registry.zzaInternal("STDEVPA", 1, 255, StatisticalFunctions::stdevPA);
        registry.zzaInternal("COUNT", 1, 255, StatisticalFunctions::count);
        registry.zzaInternal("COUNTA", 1, 255, StatisticalFunctions::countA);
		registry.zzaInternal("VAR", 1, 255, StatisticalFunctions::var);
        registry.zzaInternal("VARA", 1, 255, StatisticalFunctions::varA);
        registry.zzaInternal("VARP", 1, 255, StatisticalFunctions::varP);
        registry.zzaInternal("VARPA", 1, 255, StatisticalFunctions::varPA);
        registry.zzaInternal("PRODUCT", 1, 255, StatisticalFunctions::product);
        registry.zzaInternal("RANK.EQ", 2, 3, StatisticalFunctions::rankEq);
        registry.zzaInternal("RANK.AVG", 2, 3, StatisticalFunctions::rankAvg);
        registry.zzaInternal("SUMPRODUCT", 1, 255, StatisticalFunctions::sumProduct);
        registry.zzaInternal("NORMSDIST", 1, StatisticalFunctions::normSDist);
        registry.zzaInternal("MEDIAN", 1, 255, StatisticalFunctions::median);
        registry.zzaInternal("COUNTBLANK", 1, StatisticalFunctions::countBlank);
        registry.zzaInternal("LARGE", 2, StatisticalFunctions::large);
        registry.zzaInternal("RANK", 2, 3, StatisticalFunctions::rankEq);
        registry.zzaInternal("T.DIST", 3, StatisticalFunctions::tDist);
    }

    /**
     * Sums each value's absolute distance from the value zzb.zzcInternal returns (the same helper
     * AVERAGE returns), then divides by the count; for 2, 4, 9 with a center of 5 that is (3 + 1 +
     * 4) / 3 = 2.667.
     */
    public static Object avedev(List<zzd> args, zza context) {
        List<Double> values = zzl.zzaInternal(args, context, true);

        double mean = zzb.zzcInternal(values);

        double result = 0.0;
        for (int i = 0; i < values.size(); i++)
            result += Math.abs(values.get(i) - mean);

        return result / values.size();
    }

    public static Object average(List<zzd> args, zza context) {
        List<Double> values = zzl.zzaInternal(args, context, true);
        return zzb.zzcInternal(values);
    }

    public static Object averageA(List<zzd> args, zza context) {
        List<Double> values = zzl.zzaInternal(args, context, false);
        return zzb.zzcInternal(values);
    }

    public static Object mode(List<zzd> args, zza context) {
        List<Double> values = zzl.zzaInternal(args, context, true);

        // Counts occurrences of each distinct value; for 3, 1, 3, 1 the map holds {3: 2, 1: 2},
        // and the scan below returns 3.
        Map<Double, Integer> map = new LinkedHashMap<>();
        for (double value : values) {
            if (map.containsKey(value))
                map.put(value, map.get(value) + 1);
            else
                map.put(value, 1);
        }

        // The starting entry has count 0, so any real value replaces it. When several values tie
        // for the highest count, the value that first occurs in the arguments wins, since the map
        // keeps insertion order.
        Map.Entry<Double, Integer> maxEntry = new AbstractMap.SimpleImmutableEntry<>(0.0, 0);
        for (Map.Entry<Double, Integer> entry : map.entrySet()) {
            if (entry.getValue() > maxEntry.getValue())
                maxEntry = entry;
        }

        int maxDuplicates = maxEntry.getValue();
        // A count of 1 means no value repeats, which gives #N/A. With no values the count stays 0,
        // which also gives #N/A.
        if (maxDuplicates <= 1)
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.NOT_AVAILABLE, null);
        else
            return maxEntry.getKey();
    }

    /**
     * STDEV and STDEVA pass true to zzb.zzbInternal and the P variants pass false; only the zzl
     * flag differs inside each pair.
     */
    public static Object stdev(List<zzd> args, zza context) {
        List<Double> values = zzl.zzaInternal(args, context, true);
        return zzb.zzbInternal(values, true);
    }

    public static Object stdevA(List<zzd> args, zza context) {
        List<Double> values = zzl.zzaInternal(args, context, false);
        return zzb.zzbInternal(values, true);
    }

    public static Object stdevP(List<zzd> args, zza context) {
        List<Double> values = zzl.zzaInternal(args, context, true);
        return zzb.zzbInternal(values, false);
    }

    public static Object stdevPA(List<zzd> args, zza context) {
        List<Double> values = zzl.zzaInternal(args, context, false);
        return zzb.zzbInternal(values, false);
    }

    /**
     * COUNT and COUNTA return the size of the list built by zzl.zzaInternal, so what gets counted
     * depends entirely on the flag passed to that helper.
     */
    public static Object count(List<zzd> args, zza context) {
        List<Double> values = zzl.zzaInternal(args, context, true);
        return values.size();
    }

    public static Object countA(List<zzd> args, zza context) {
        List<Double> values = zzl.zzaInternal(args, context, false);
        return values.size();
    }

    /**
     * Evaluates only its one argument; a range or other Iterable is walked item by item, and a
     * single value is wrapped so the same loop handles it.
     */
    public static Object countBlank(List<zzd> args, zza context) {
        Object value = args.get(0).zzaInternal(context);

        Iterable<Object> valueAsIterable = value instanceof Iterable
                ? (Iterable<Object>) value
                : Collections.singletonList(value);

        int count = 0;
        for (Object item : valueAsIterable) {
            // Only null items and zero-length strings count, so a cell holding 0 or a space is not
            // blank; {null, "", 0} gives 2.
            if (item == null || item instanceof String && ((String) item).length() == 0)
                count++;
        }

        return count;
    }

    /**
     * Same split as the STDEV group, but the values go to the two-argument zzb.zzaInternal.
     */
    public static Object var(List<zzd> args, zza context) {
        List<Double> values = zzl.zzaInternal(args, context, true);
        return zzb.zzaInternal(values, true);
    }

    public static Object varA(List<zzd> args, zza context) {
        List<Double> values = zzl.zzaInternal(args, context, false);
        return zzb.zzaInternal(values, true);
    }

    public static Object varP(List<zzd> args, zza context) {
        List<Double> values = zzl.zzaInternal(args, context, true);
        return zzb.zzaInternal(values, false);
    }

    public static Object varPA(List<zzd> args, zza context) {
        List<Double> values = zzl.zzaInternal(args, context, false);
        return zzb.zzaInternal(values, false);
    }

    /**
     * An empty list leaves the starting 1.0 unchanged, so the result is 1.0.
     */
    public static Object product(List<zzd> args, zza context) {
        List<Double> values = zzl.zzaInternal(args, context, true);

        double result = 1.0;
        for (double value : values)
            result *= value;

        return result;
    }

    public static Object large(List<zzd> args, zza context) {
        List<Double> values = new ArrayList<>();
        // The values go into a fresh local list, which is why sorting it below cannot touch the
        // caller's data.
        com.miretia.internal.calculationengine.zzd.zzaInternal(args.get(0).zzaInternal(context), values, context, DoubleConversionMode.NUMBERS_ONLY);

        if (values.size() == 0)
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.NUMBER, "Value range is empty.");

        // The cast truncates toward zero before the shift to a zero-based index, so k = 2.9
        // becomes index 1; k = 1 selects the largest value.
        int k = (int) args.get(1).zzdInternal(context) - 1;

        if (k < 0 || k >= values.size())
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.NUMBER, "K parameter is out of range.");

        // After an ascending sort, the k-th largest value sits k places from the end; for 3, 7, 5
        // with k = 2 that is index 3 - 1 - 1 = 1, which holds 5.
        Collections.sort(values);
        return values.get(values.size() - 1 - k);
    }

    public static Object rankEq(List<zzd> args, zza context) {
        double number = args.get(0).zzdInternal(context);

        List<Double> refList = new ArrayList<>();
        com.miretia.internal.calculationengine.zzd.zzaInternal(args.get(1).zzaInternal(context), refList, context, DoubleConversionMode.NUMBERS_ONLY);

        if (refList.size() == 0)
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.NOT_AVAILABLE, "Values reference is empty.");

        Collections.sort(refList);
        // A nonzero third argument ranks in ascending order, and an absent or zero one ranks in
        // descending order. Ties get the best rank because the scan stops at the first match from
        // that end. For refs 1, 3, 3, 8 and number 3, ascending returns 2, and descending scans
        // from 8 down, finds 3 at i = 2 and returns 4 - 2 = 2.
        if (args.size() == 3 && args.get(2).zzdInternal(context) != 0.0) {
            for (int i = 0; i < refList.size(); i++) {
                // The unboxed comparison is exact, so a number must equal a stored value bit for
                // bit to be found.
                if (refList.get(i) == number) {
                    return i + 1;
                }
            }
        } else {
            for (int i = refList.size() - 1; i >= 0; i--) {
                if (refList.get(i) == number) {
                    return refList.size() - i;
                }
            }
        }

        throw new SpreadsheetCalculationException(SpreadsheetCalculationError.NOT_AVAILABLE, "Requested number not found.");
    }

    public static Object rankAvg(List<zzd> args, zza context) {
        double number = args.get(0).zzdInternal(context);

        List<Double> refList = new ArrayList<>();
        com.miretia.internal.calculationengine.zzd.zzaInternal(args.get(1).zzaInternal(context), refList, context, DoubleConversionMode.NUMBERS_ONLY);

        if (refList.size() == 0)
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.NOT_AVAILABLE, "Values reference is empty.");

        Collections.sort(refList);

        // Holds the rank of every tied copy so the copies can be averaged; for refs 1, 3, 3, 8 and
        // number 3, descending collects 2 and 3, and the result is 2.5.
        List<Double> positions = new ArrayList<>();

        if (args.size() == 3 && args.get(2).zzdInternal(context) != 0.0) {
            for (int i = 0; i < refList.size(); i++) {
                if (refList.get(i) == number) {
                    positions.add(i + 1d);
                }
            }
        } else {
            for (int i = refList.size() - 1; i >= 0; i--) {
                if (refList.get(i) == number) {
                    positions.add((double) refList.size() - i);
                }
            }
        }

        if (positions.isEmpty()) {
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.NOT_AVAILABLE, "Requested number not found.");
        }

        double sum = 0;
        for (double pos : positions) {
            sum += pos;
        }

        sum /= positions.size();

        return sum;
    }

    public static Object sumProduct(List<zzd> args, zza context) {
        // The first pass only checks shapes, and -1 marks that no argument has set them yet. The
        // first argument fixes width and height, and every later one must match.
        int valWidth = -1, valHeight = -1;
        for (zzd arg : args) {

            switch (arg.zzbInternal()) {

                case REFERENCE: {
                    // A reference takes its shape from the resolved cell range; the cast to
                    // CellCalculationContext means references need a cell context.
                    CellRange range = ((com.miretia.spreadsheet.internal.calculationengine.zza.zzb) arg)
                            .zzaInternal((com.miretia.spreadsheet.internal.calculationengine.CellCalculationContext) context);
                    if (valWidth < 0) {
                        valWidth = range.getWidth();
                        valHeight = range.getHeight();
                        continue;
                    }
                    if (valWidth != range.getWidth() || valHeight != range.getHeight())
                        throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "Invalid parameter size");
                }
                // This continue moves on to the next argument; without it, a reference would fall
                // through into the ARRAY case and be cast to the array expression type.
                continue;
                case ARRAY: {
                    // An array literal counts as one column as tall as its element count, so it
                    // matches a range 1 wide and that many rows tall, but not a single row.
                    int length = ((com.miretia.internal.calculationengine.expressions.zza) arg).zzaInternal().size();
                    if (valWidth < 0) {
                        valWidth = 1;
                        valHeight = length;
                        continue;
                    }
                    if (valWidth != 1 || valHeight != length)
                        throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "Invalid parameter size");
                }
                continue;

                default: {
                    // Any other argument counts as a single 1 by 1 value.
                    if (valWidth < 0) {
                        valWidth = 1;
                        valHeight = 1;
                        continue;
                    }
                    if (valWidth != 1 || valHeight != 1)
                        throw new SpreadsheetCalculationException(SpreadsheetCalculationError.VALUE, "Invalid parameter size");
                }
            }
        }

        List<List<Double>> valuesList = new ArrayList<>(args.size());
        for (int i = 0; i < args.size(); i++) {
            // Each argument is converted on its own, so the lists stay separate and are lined up
            // by index in the loop below.
            List<Double> values = zzl.zzaInternal(Arrays.asList(args.get(i)), context, DoubleConversionMode.NUMBERS_ONLY_ZERO);
            valuesList.add(values);
        }

        double sum = 0d;
        // With a single argument SUMPRODUCT is just the sum of its values.
        if (valuesList.size() == 1) {
            for (double item : valuesList.get(0))
                sum += item;
        } else {
            // Each list must hold at least width × height entries, because index i is read from
            // every list. For {1, 2, 3} and {4, 5, 6} the sum is 4 + 10 + 18 = 32.
            int size = valWidth * valHeight;
            for (int i = 0; i < size; i++) {
                double product = 1d;
                for (List<Double> current : valuesList) {
                    product = product * current.get(i);
                }
                sum += product;
            }
        }

        return sum;
    }

    public static Object normSDist(List<zzd> args, zza context) {
        double x = args.get(0).zzdInternal(context);
        // Scaling by √2 turns the standard normal variable into the argument the erf series
        // expects.
        double x1 = x / Math.sqrt(2.0);
        // Taylor series of erf(x / sqrt(2)); the standard normal CDF is (1 + erf) / 2
        double y = 2.0 / Math.sqrt(Math.PI) * (x1 - Math.pow(x1, 3.0) / 3.0 + Math.pow(x1, 5.0) / 10.0 - Math.pow(x1, 7.0) / 42.0 + Math.pow(x1, 9.0) / 216.0 - Math.pow(x1, 11.0) / 1320.0 + Math.pow(x1, 13.0) / 9360.0 - Math.pow(x1, 15.0) / 75600.0 + Math.pow(x1, 17.0) / 685440.0);

        // Equals (1 + y) / 2; at x = 0 the series gives y = 0 and the result is 0.5.
        return y + (1.0 - y) / 2.0;
    }

    /**
     * Passes the flattened list to the one-argument zzb.zzbInternal overload, not the two-argument
     * one used by STDEV.
     */
    public static Object median(List<zzd> args, zza context) {
        List<Double> values = zzl.zzaInternal(args, context, true);
        return zzb.zzbInternal(values);
    }

    public static Object tDist(List<zzd> args, zza context) {
        double x = args.get(0).zzdInternal(context);
        // The cast truncates, so 1.9 degrees of freedom becomes 1 and 0.5 becomes 0, which the
        // check below rejects with #NUM!.
        int deg_freedom = (int)args.get(1).zzdInternal(context);
        boolean getCDF = args.get(2).zzcInternal(context);

        if (deg_freedom < 1) {
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.NUMBER, "Deg_freedom paramater must be a positive number.");
        }

        // A true flag selects zzb.zzaInternal and a false one selects zzb.zzbInternal, and both
        // get x and the truncated degrees of freedom.
        return getCDF ? zzb.zzaInternal(x, deg_freedom) : zzb.zzbInternal(x, deg_freedom);
    }
}
