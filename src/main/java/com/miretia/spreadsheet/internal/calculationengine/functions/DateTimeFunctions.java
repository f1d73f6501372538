/*
 * Implements the spreadsheet date and time functions and binds each to its formula name with the
 * evaluator passed to registerDateTimeFunctions. Every handler takes the argument expression list
 * and a context, and reads each argument through its expression as a date-time, a number or a
 * string. Most handlers return a LocalDateTime or a boxed number, and out-of-range input throws
 * SpreadsheetCalculationException with a NUMBER error. YEARFRAC puts its two dates in order and
 * then picks a day-count rule by basis: one of three private helpers, or a plain actual/360 or
 * actual/365 ratio. The class has no fields, so no state carries between calls.
 */
package com.miretia.spreadsheet.internal.calculationengine.functions;

import com.miretia.internal.calculationengine.zza;
import com.miretia.internal.calculationengine.zzb;
import com.miretia.internal.calculationengine.expressions.zzd;
import com.miretia.internal.core.zzaw;
import com.miretia.internal.core.zze;
import com.miretia.spreadsheet.calculationengine.SpreadsheetCalculationError;
import com.miretia.spreadsheet.calculationengine.SpreadsheetCalculationException;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.WeekFields;
import java.util.List;
import java.util.Locale;

public final class DateTimeFunctions {

    /**
     * True only on the final day of February: 2024-02-29 and 2023-02-28 qualify because the next
     * day is in March, while 2024-02-28 does not.
     */
    private static boolean isLastDayOfFebruary(LocalDateTime date) {
        return date.getMonthValue() == 2 && date.plusDays(1).getMonthValue() != 2;
    }

    /**
     * US 30/360 day count: after month-end days are moved to 30, every month counts as 30 days and
     * a year as 360.
     */
    private static double yearFracBasis0(LocalDateTime startDate, LocalDateTime endDate) {
        int startDay = startDate.getDayOfMonth();
        int startMonth = startDate.getMonthValue();
        int startYear = startDate.getYear();

        int endDay = endDate.getDayOfMonth();
        int endMonth = endDate.getMonthValue();
        int endYear = endDate.getYear();

        // 30/360 day count with adjustments for the end of February and the 31st.
        if (isLastDayOfFebruary(startDate) && isLastDayOfFebruary(endDate)) {
            endDay = 30;
        }
        // This runs after the both-February check, which reads the unmodified dates, so a start on
        // the last day of February becomes 30 before the 31st rule below sees it; e.g. 2023-02-28
        // to 2023-03-31 becomes day 30 to day 30 and yields (30 * 1 + 0) / 360 = 0.0833.
        if (isLastDayOfFebruary(startDate)) {
            startDay = 30;
        }
        if (startDay >= 30 && endDay == 31) {
            endDay = 30;
        }
        if (startDay == 31) {
            startDay = 30;
        }

        // The 360.0 makes the whole sum floating-point; e.g. 2023-01-15 to 2024-03-10 gives (360 +
        // 60 - 5) / 360 = 1.1528.
        return (360.0 * (endYear - startYear) + 30 * (endMonth - startMonth) + (endDay - startDay)) / 360;
    }

    /**
     * European 30/360: the same formula as basis 0, but any 31st on either date becomes 30 and
     * there is no February adjustment.
     */
    private static double yearFracBasis4(LocalDateTime startDate, LocalDateTime endDate) {
        int startDay = startDate.getDayOfMonth();
        int startMonth = startDate.getMonthValue();
        int startYear = startDate.getYear();

        int endDay = endDate.getDayOfMonth();
        int endMonth = endDate.getMonthValue();
        int endYear = endDate.getYear();

        // European basis handling of dates on the 31st.
        if (startDay == 31) {
            startDay = 30;
        }
        if (endDay == 31) {
            endDay = 30;
        }

        // E.g. 2023-01-31 to 2023-03-31 becomes day 30 to day 30, giving 30 * 2 / 360 = 0.1667.
        return (360.0 * (endYear - startYear) + 30 * (endMonth - startMonth) + (endDay - startDay)) / 360;
    }

    /**
     * Actual/actual: the whole days between the dates, divided by a year length chosen from the
     * calendar years the range touches.
     */
    private static double yearFracBasis1(LocalDateTime startDate, LocalDateTime endDate) {
        double yearBasis;

        // For a span longer than one year, the year length is the average over every calendar year
        // from the start year through the end year; e.g. 2023-06-01 to 2025-06-01 covers 1096 days
        // in 2023 to 2025, so the basis is 365.33 and the result is 731 / 365.33 = 2.0009.
        if (endDate.compareTo(startDate.plusYears(1)) > 0) {
            LocalDateTime firstDay = LocalDateTime.of(startDate.getYear(), 1, 1, 0, 0);
            LocalDateTime afterLastDay = LocalDateTime.of(endDate.getYear() + 1, 1, 1, 0, 0);
            long totalDays = firstDay.until(afterLastDay, ChronoUnit.DAYS);
            yearBasis = (double) totalDays / (endDate.getYear() - startDate.getYear() + 1);
        } else {
            boolean isLeapYearStartDate = startDate.toLocalDate().isLeapYear();
            boolean isLeapYearEndDate = endDate.toLocalDate().isLeapYear();
            if (isLeapYearStartDate & isLeapYearEndDate) {
                yearBasis = 366.0;
            } else if (isLeapYearStartDate || isLeapYearEndDate) {
                int year = isLeapYearStartDate ? startDate.getYear() : endDate.getYear();
                LocalDateTime leapDay = LocalDateTime.of(year, 2, 29, 0, 0);
                if (startDate.compareTo(leapDay) <= 0 && endDate.compareTo(leapDay) >= 0) {
                    yearBasis = 366.0;
                } else {
                    yearBasis = 365.0;
                }
            } else {
                yearBasis = 365.0;
            }
        }

        // ChronoUnit.DAYS counts complete 24-hour periods, so any part of a day left over between
        // the two times is dropped.
        return startDate.until(endDate, ChronoUnit.DAYS) / yearBasis;
    }

    /**
     * The numbers after each name match the argument counts the handler reads; e.g. WEEKDAY is
     * given 1, 2 and reads a return type only when a second argument is present.
     */
    public static void registerDateTimeFunctions(zzb functionEvaluator) {
        functionEvaluator.zzaInternal("DATE", 3, DateTimeFunctions::date);
        functionEvaluator.zzaInternal("DATEVALUE", 1, DateTimeFunctions::dateValue);
        functionEvaluator.zzaInternal("DAY", 1, DateTimeFunctions::day);
        functionEvaluator.zzaInternal("HOUR", 1, DateTimeFunctions::hour);
        functionEvaluator.zzaInternal("MINUTE", 1, DateTimeFunctions::minute);
        functionEvaluator.zzaInternal("MONTH", 1, DateTimeFunctions::month);
        functionEvaluator.zzaInternal("NOW", 0, DateTimeFunctions::now);
        functionEvaluator.zzaInternal("YEAR", 1, DateTimeFunctions::year);

        functionEvaluator.zzaInternal("DATEDIF", 3, DateTimeFunctions::datedif);
        functionEvaluator.zzaInternal("DAYS", 2, DateTimeFunctions::days);
        functionEvaluator.zzaInternal("SECOND", 1, DateTimeFunctions::second);
        functionEvaluator.zzaInternal("TIME", 3, DateTimeFunctions::time);
        functionEvaluator.zzaInternal("TIMEVALUE", 1, DateTimeFunctions::timeValue);
        functionEvaluator.zzaInternal("TODAY", 0, DateTimeFunctions::today);
        functionEvaluator.zzaInternal("WEEKDAY", 1, 2, DateTimeFunctions::weekday);

        functionEvaluator.zzaInternal("YEARFRAC", 2, 3, DateTimeFunctions::yearFrac);
        functionEvaluator.zzaInternal("EOMONTH", 2, DateTimeFunctions::eomonth);
        functionEvaluator.zzaInternal("EDATE", 2, DateTimeFunctions::edate);
        functionEvaluator.zzaInternal("WEEKNUM", 1, 2, DateTimeFunctions::weeknum);
    }

    public static Object date(List<zzd> args, zza context) {
        int year = (int) args.get(0).zzdInternal(context);
        // Years below 1900 are taken as offsets from 1900, so 99 becomes 1999 and 5 becomes 1905,
        // while -5 becomes 1895.
        if (year < 1900) {
            year += 1900;
        }

        // Month and day are added as offsets from 1 January rather than set, so out-of-range
        // values roll over: DATE(2023, 14, 1) gives 2024-02-01 and DATE(2023, 3, 0) gives
        // 2023-02-28. The casts truncate fractions toward zero.
        LocalDateTime date = LocalDateTime.of(year, 1, 1, 0, 0);
        date = date.plusMonths((long) args.get(1).zzdInternal(context) - 1L);
        date = date.plusDays((long) args.get(2).zzdInternal(context) - 1L);

        return date;
    }

    public static Object dateValue(List<zzd> args, zza context) {
        LocalDateTime date = args.get(0).zzeInternal(context);
        // The int cast truncates the double from zze.zzaInternal toward zero, so any fractional
        // part is dropped before the value is returned as a double.
        int dateValue = (int) zze.zzaInternal(date);
        return (double) dateValue;
    }

    public static Object day(List<zzd> args, zza context) {
        // Returns a boxed Integer, as HOUR, MINUTE, MONTH and YEAR below also do.
        return args.get(0).zzeInternal(context).getDayOfMonth();
    }

    public static Object hour(List<zzd> args, zza context) {
        return args.get(0).zzeInternal(context).getHour();
    }

    public static Object minute(List<zzd> args, zza context) {
        return args.get(0).zzeInternal(context).getMinute();
    }

    public static Object month(List<zzd> args, zza context) {
        return args.get(0).zzeInternal(context).getMonthValue();
    }

    public static Object now(List<zzd> args, zza context) {
        // Reads the system clock in the default time zone on every call, so the result changes
        // between recalculations.
        return LocalDateTime.now();
    }

    public static Object year(List<zzd> args, zza context) {
        return args.get(0).zzeInternal(context).getYear();
    }

    public static Object datedif(List<zzd> args, zza context) {
        LocalDateTime startDate = args.get(0).zzeInternal(context);
        LocalDateTime endDate = args.get(1).zzeInternal(context);
        String unit = args.get(2).zzfInternal(context);

        // Reversed dates are rejected here, unlike YEARFRAC, which swaps them.
        if (startDate.compareTo(endDate) > 0) {
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.NUMBER,
                "End date must be equal or greater than start date.");
        }

        if (zzaw.zzaInternal(unit)) {
            throw new SpreadsheetCalculationException(SpreadsheetCalculationError.NUMBER,
                "Unit cannot be null or empty.");
        }

        // Units match case-insensitively, and Locale.ROOT keeps the upper-casing independent of
        // the default locale. The Y and M cases return an Integer, and D returns a Long.
        switch (unit.toUpperCase(Locale.ROOT)) {
            case "Y":
                // Completed months divided by 12 with integer division; e.g. 2020-03-15 to
                // 2023-03-14 counts 36 + 0 - 1 = 35 months, which gives 2 years, and the M case
                // below returns the same 35.
                return ((endDate.getYear() - startDate.getYear()) * 12 +
                    endDate.getMonthValue() - startDate.getMonthValue() -
                    (endDate.getDayOfMonth() < startDate.getDayOfMonth() ? 1 : 0)) / 12;
            case "M":
                return (endDate.getYear() - startDate.getYear()) * 12 +
                    endDate.getMonthValue() - startDate.getMonthValue() -
                    (endDate.getDayOfMonth() < startDate.getDayOfMonth() ? 1 : 0);
            case "D":
                return startDate.until(endDate, ChronoUnit.DAYS);
            case "MD":
                // Counts days while ignoring months and years. When the end day is smaller, it
                // adds 31 minus the start day whatever the month length, so start day 25 and end
                // day 5 give 5 + 6 = 11.
                return endDate.getDayOfMonth() < startDate.getDayOfMonth()
                    ? endDate.getDayOfMonth() + (31 - startDate.getDayOfMonth())
                    : endDate.getDayOfMonth() - startDate.getDayOfMonth();
            case "YM":
                // Counts months while ignoring years, minus one when the end day has not reached
                // the start day; e.g. 2022-11-20 to 2023-02-10 gives 2 + 1 - 1 = 2.
                return (endDate.getMonthValue() < startDate.getMonthValue()
                    ? endDate.getMonthValue() + (12 - startDate.getMonthValue())
                    : endDate.getMonthValue() - startDate.getMonthValue())
                    - (endDate.getDayOfMonth() < startDate.getDayOfMonth() ? 1 : 0);
            case "YD":
                // The start date is moved into the end date's year, or the year before when it
                // would fall after the end date, and the days up to the end date are counted.
                LocalDate ydStart = startDate.toLocalDate().withYear(endDate.getYear());
                // withYear turns 29 February into 28 February in a non-leap year. E.g. start
                // 2020-12-25 and end 2023-03-01: 2023-12-25 falls after the end, so 2022-12-25 is
                // used and the result is 66 days.
                if (ydStart.isAfter(endDate.toLocalDate())) {
                    ydStart = startDate.toLocalDate().withYear(endDate.getYear() - 1);
                }
                return (int) ydStart.until(endDate.toLocalDate(), ChronoUnit.DAYS);
            default:
                throw new SpreadsheetCalculationException(SpreadsheetCalculationError.NUMBER,
                    "Invalid unit value.");
        }
    }

    /**
     * The first argument is the end date and the second is the start, so the result is negative
     * when the first date is earlier; e.g. DAYS(2023-03-01, 2023-02-01) returns the Long 28.
     */
    public static Object days(List<zzd> args, zza context) {
        LocalDateTime endDate = args.get(0).zzeInternal(context);
        LocalDateTime startDate = args.get(1).zzeInternal(context);

        long days = startDate.until(endDate, ChronoUnit.DAYS);
        return days;
    }

    public static Object second(List<zzd> args, zza context) {
        LocalDateTime date = args.get(0).zzeInternal(context);
        // Rounds to the nearest second, with an exact half rounded down: 12.6 seconds gives 13 and
        // 12.5 gives 12.
        if (date.getNano() > 500000000) {
            return date.getSecond() + 1;
        } else {
            return date.getSecond();
        }
    }

    public static Object time(List<zzd> args, zza context) {
        // The parts are added to midnight one after another, and LocalTime arithmetic wraps around
        // 24 hours, so hours 25 give 01:00 and minutes -30 give 23:30; the casts truncate any
        // fractions.
        LocalTime time = LocalTime.of(0, 0, 0);
        time = time.plusHours((long) args.get(0).zzdInternal(context));
        time = time.plusMinutes((long) args.get(1).zzdInternal(context));
        time = time.plusSeconds((long) args.get(2).zzdInternal(context));

        LocalDateTime date = context.zzaInternal(0.0);
        date = zze.zzaInternal(date, time);

        return context.zzaInternal(date);
    }

    public static Object timeValue(List<zzd> args, zza context) {
        LocalDateTime date = args.get(0).zzeInternal(context);

        // Only the argument's time of day is kept. It is added as nanoseconds since midnight to
        // the date-time the context yields for 0.0, so the argument's date part is dropped.
        return context.zzaInternal(context.zzaInternal(0.0).plusNanos(date.toLocalTime().toNanoOfDay()));
    }

    public static Object today(List<zzd> args, zza context) {
        // Midnight of the current system date in the default time zone.
        return LocalDateTime.now().truncatedTo(ChronoUnit.DAYS);
    }

    public static Object weekday(List<zzd> args, zza context) {
        DayOfWeek dayOfWeek = args.get(0).zzeInternal(context).getDayOfWeek();
        // Return type 1 is the default when the second argument is absent.
        int returnType = 1;
        if (args.size() > 1) {
            returnType = (int) args.get(1).zzdInternal(context);
        }

        switch (returnType) {
            case 1:
                // Type 1 numbers Sunday 1 through Saturday 7, type 2 numbers Monday 1 through
                // Sunday 7, and type 3 numbers Monday 0 through Sunday 6.
                return dayOfWeek == DayOfWeek.SUNDAY ? 1 : dayOfWeek.getValue() + 1;
            case 2:
                return dayOfWeek == DayOfWeek.SUNDAY ? 7 : dayOfWeek.getValue();
            case 3:
                return dayOfWeek == DayOfWeek.SUNDAY ? 6 : dayOfWeek.getValue() - 1;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                // Types 11 to 17 start the week on Monday through Sunday, since returnType - 10 is
                // the ISO number of the first day; e.g. with type 13, Wednesday gives 1, and
                // Tuesday gives 2 - 3 = -1, so 8 - 1 = 7.
                int temp = dayOfWeek.getValue() - (returnType - 10);
                return temp < 0 ? 8 + temp : temp + 1;
            default:
                throw new SpreadsheetCalculationException(SpreadsheetCalculationError.NUMBER,
                    "Return_Type parameter is out of range.");
        }
    }

    public static Object yearFrac(List<zzd> args, zza context) {
        LocalDateTime startDate = args.get(0).zzeInternal(context);
        LocalDateTime endDate = args.get(1).zzeInternal(context);
        // The basis defaults to 0 without a third argument, and the cast truncates, so 1.9 selects
        // basis 1.
        int basis = args.size() == 3 ? (int) args.get(2).zzdInternal(context) : 0;

        double result;
        LocalDateTime temp;

        // Swapping means the order in which the two dates are given does not change the result.
        if (startDate.compareTo(endDate) > 0) {
            temp = startDate;
            startDate = endDate;
            endDate = temp;
        }

        switch (basis) {
            case 0:
                result = yearFracBasis0(startDate, endDate);
                break;
            case 1: result = yearFracBasis1(startDate, endDate);
                break;
            case 2:
                // Basis 2 is actual days over 360 and basis 3 is actual days over 365, so 180 days
                // give 0.5 and 0.4932.
                result = startDate.until(endDate, ChronoUnit.DAYS) / 360.0;
                break;
            case 3:
                result = startDate.until(endDate, ChronoUnit.DAYS) / 365.0;
                break;
            case 4:
                result = yearFracBasis4(startDate, endDate);
                break;
            default:
                throw new SpreadsheetCalculationException(SpreadsheetCalculationError.NUMBER, "Invalid 'Basis' value.");
        }

        return result;
    }

    public static Object eomonth(List<zzd> args, zza context) {
        LocalDateTime startDate = args.get(0).zzeInternal(context);
        int months = (int) args.get(1).zzdInternal(context);
        // The time of day is dropped and then the months are added; plusMonths clamps the day to
        // the last valid day of the month.
        LocalDateTime date = startDate.truncatedTo(ChronoUnit.DAYS).plusMonths(months);
        // Going to the 1st, forward one month and back one day lands on the last day of the target
        // month; e.g. 2023-01-31 with months 1 gives 2023-02-28, and with months -1 gives
        // 2022-12-31.
        date = LocalDateTime.of(date.getYear(), date.getMonthValue(), 1, 0, 0).plusMonths(1).plusDays(-1);
        return date;
    }

    public static Object edate(List<zzd> args, zza context) {
        LocalDateTime startDate = args.get(0).zzeInternal(context);
        int months = (int) args.get(1).zzdInternal(context);
        // plusMonths keeps the day where it can and otherwise clamps it, so 2023-01-31 plus 1
        // month gives 2023-02-28; the time is reset to midnight.
        return startDate.truncatedTo(ChronoUnit.DAYS).plusMonths(months);
    }

    public static Object weeknum(List<zzd> args, zza context) {
        LocalDateTime date = args.get(0).zzeInternal(context);
        int returnType = 1;
        // Return type 1 is the default without a second argument.
        if (args.size() > 1) {
            returnType = (int) args.get(1).zzdInternal(context);
        }

        DayOfWeek firstDayOfWeek;
        switch (returnType) {
            case 1:
            case 2:
                // Type 1 starts weeks on Sunday and type 2 on Monday. With minimal days 1, the
                // week that holds 1 January is week 1, and weeks are counted within the calendar
                // year.
                firstDayOfWeek = DayOfWeek.SUNDAY.plus(returnType).minus(1);
                return date.get(WeekFields.of(firstDayOfWeek, 1).weekOfYear());
            case 21:
                // Weeks start on Monday and the first week holds at least four days.
                DayOfWeek dayOfWeek = date.getDayOfWeek();
                // Adding three days moves Monday to Wednesday onto Thursday to Saturday of the
                // same Monday-based week; e.g. 2021-01-01, a Friday, falls in week 53.
                if (dayOfWeek.getValue() >= DayOfWeek.MONDAY.getValue() &&
                    dayOfWeek.getValue() <= DayOfWeek.WEDNESDAY.getValue()) {
                    date = date.plusDays(3);
                }

                return date.get(WeekFields.of(DayOfWeek.MONDAY, 4).weekOfWeekBasedYear());
            case 17:
                // Type 17 starts weeks on Sunday, the same as type 1.
                firstDayOfWeek = DayOfWeek.SUNDAY;
                return date.get(WeekFields.of(firstDayOfWeek, 1).weekOfYear());
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                // Types 11 to 16 map to Monday through Saturday; e.g. type 14 gives Monday plus 3,
                // which is Thursday.
                firstDayOfWeek = DayOfWeek.MONDAY.plus(returnType).minus(11);
                return date.get(WeekFields.of(firstDayOfWeek, 1).weekOfYear());
            default:
                throw new SpreadsheetCalculationException(SpreadsheetCalculationError.NUMBER,
                    "Return_type is out of range.");
        }
    }
}
