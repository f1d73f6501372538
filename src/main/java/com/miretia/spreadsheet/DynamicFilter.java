/*
 * Filters spreadsheet cells by rules tied to the current time or to the average of the filtered
 * cells. zzaInternal() must run first. It stores either a half-open date window [startDate,
 * endDate) or a numeric average for the chosen DynamicFilterType. matches() then tests each cell
 * against those stored values, and zzbInternal() puts them back to their starting state. The clock
 * is read through zzcInternal(), which a static override shared by all instances can pin to a
 * fixed time.
 */
package com.miretia.spreadsheet;

import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.WeekFields;
import java.util.Locale;
import java.util.Optional;

public final class DynamicFilter extends Filter {
    /**
     * Static, so one override affects every DynamicFilter at once; empty means the system clock is
     * used.
     */
    private static Optional<LocalDateTime> currentTimeOverride = Optional.empty();

    // Returns the overridden current time if one is set, otherwise the system time
    public static LocalDateTime zzcInternal() {
        if (currentTimeOverride.isPresent()) {
            return currentTimeOverride.get();
        } else {
            return LocalDateTime.now();
        }
    }

    /**
     * Pins the clock returned by zzcInternal() to value; passing LocalDateTime.MIN clears the pin
     * and restores the system time instead.
     */
    public static void zzaInternal(LocalDateTime value) {
        if (LocalDateTime.MIN.equals(value))
            currentTimeOverride = Optional.empty();
        else
            currentTimeOverride = Optional.of(value);
    }

    private static LocalDateTime getToday() {
        // Midnight at the start of the current day.
        return zzcInternal().truncatedTo(ChronoUnit.DAYS);
    }

    private static LocalDateTime getStartOfWeek() {
        LocalDateTime now = zzcInternal();
        // The first day of the week comes from the default locale, so week windows differ between
        // locales.
        DayOfWeek localFirstDayOfWeek = WeekFields.of(Locale.getDefault()).getFirstDayOfWeek();
        // Days since the week's first day, wrapped into 0..6. Example: a Wednesday (3) with weeks
        // starting on Sunday (7) gives -4, then 3, so the week starts three days back on Sunday;
        // with Monday (1) as first day it gives 2.
        int difference = now.getDayOfWeek().getValue() - localFirstDayOfWeek.getValue();
        if (difference < 0)
            difference += 7;
        return now.plusDays(-difference).truncatedTo(ChronoUnit.DAYS);
    }

    private static LocalDateTime getStartOfMonth() {
        LocalDateTime now = zzcInternal();
        // Builds the first of the current month at 00:00, dropping the day and time of now.
        return LocalDateTime.of(now.getYear(), now.getMonthValue(), 1, 0, 0);
    }

    private static LocalDateTime getStartOfQuarter() {
        LocalDateTime now = zzcInternal();
        // Rounds the month down to the first month of its quarter: August (8) gives (8 - 1) / 3 *
        // 3 + 1 = 7, so July 1.
        return LocalDateTime.of(now.getYear(), (now.getMonthValue() - 1) / 3 * 3 + 1, 1, 0, 0);
    }

    private static LocalDateTime getStartOfYear() {
        LocalDateTime now = zzcInternal();
        return LocalDateTime.of(now.getYear(), 1, 1, 0, 0);
    }

    /**
     * Get the dynamic filter type for this filter.
     */
    public DynamicFilterType getDynamicFilterType() {
        return filterType;
    }

    /**
     * Set the dynamic filter type for this filter.
     */
    public void setDynamicFilterType(DynamicFilterType value) {
        filterType = value;
    }

    /**
     * Average of the numeric cells, set by zzaInternal() for ABOVE_AVERAGE and BELOW_AVERAGE; NaN
     * when no cell holds a number.
     */
    private double averageValue;
    private DynamicFilterType filterType;
    /**
     * Inclusive start and exclusive end of the window that matches() uses for the relative date
     * types.
     */
    private LocalDateTime startDate;
    private LocalDateTime endDate;

    DynamicFilter() {
        // Start and end are equal until zzaInternal() runs, so no date can fall inside the empty
        // window and date filters match nothing.
        startDate = LocalDateTime.of(1, 1, 1, 0, 0);
        endDate = LocalDateTime.of(1, 1, 1, 0, 0);
        filterType = DynamicFilterType.NULL;
    }

    @Override
    public FilterType getFilterType() {
        return FilterType.DYNAMIC;
    }

    @Override
    public String toString() {
        // Locale.ROOT keeps the text the same whatever the default locale is.
        return String.format(Locale.ROOT, "%1$s %2$s", getFilterType(), getDynamicFilterType());
    }

    @Override
    public boolean matches(ExcelCell cell) {
        switch (getDynamicFilterType()) {
            case YESTERDAY:
            case TODAY:
            case TOMORROW:
            case YEAR_TO_DATE:
            case THIS_WEEK:
            case LAST_WEEK:
            case NEXT_WEEK:
            case THIS_MONTH:
            case LAST_MONTH:
            case NEXT_MONTH:
            case THIS_QUARTER:
            case LAST_QUARTER:
            case NEXT_QUARTER:
            case THIS_YEAR:
            case LAST_YEAR:
            case NEXT_YEAR: {
                Optional<LocalDateTime> dateTime = cell.zzqInternal();
                // The window is half-open, so a cell at exactly endDate is excluded; TODAY covers
                // midnight today up to but not including midnight tomorrow. Cells without a date
                // value never match.
                return dateTime.isPresent() && dateTime.get().compareTo(startDate) >= 0 && dateTime.get().compareTo(endDate) < 0;
            }
            case ABOVE_AVERAGE: {
                Optional<Double> number = cell.zzrInternal();
                // When the average is NaN every comparison is false, so no cell matches either
                // average filter.
                return number.isPresent() && number.get() > averageValue;
            }
            case BELOW_AVERAGE: {
                Optional<Double> number = cell.zzrInternal();
                return number.isPresent() && number.get() < averageValue;
            }
            case MONTH_1: {
                Optional<LocalDateTime> dateTime = cell.zzqInternal();
                // Month and quarter types compare only the month of the date, so a cell from any
                // year can match.
                return dateTime.isPresent() && dateTime.get().getMonthValue() == 1;
            }
            case MONTH_2: {
                Optional<LocalDateTime> dateTime = cell.zzqInternal();
                return dateTime.isPresent() && dateTime.get().getMonthValue() == 2;
            }
            case MONTH_3: {
                Optional<LocalDateTime> dateTime = cell.zzqInternal();
                return dateTime.isPresent() && dateTime.get().getMonthValue() == 3;
            }
            case MONTH_4: {
                Optional<LocalDateTime> dateTime = cell.zzqInternal();
                return dateTime.isPresent() && dateTime.get().getMonthValue() == 4;
            }
            case MONTH_5: {
                Optional<LocalDateTime> dateTime = cell.zzqInternal();
                return dateTime.isPresent() && dateTime.get().getMonthValue() == 5;
            }
            case MONTH_6: {
                Optional<LocalDateTime> dateTime = cell.zzqInternal();
                return dateTime.isPresent() && dateTime.get().getMonthValue() == 6;
            }
            case MONTH_7: {
                Optional<LocalDateTime> dateTime = cell.zzqInternal();
                return dateTime.isPresent() && dateTime.get().getMonthValue() == 7;
            }
            case MONTH_8: {
                Optional<LocalDateTime> dateTime = cell.zzqInternal();
                return dateTime.isPresent() && dateTime.get().getMonthValue() == 8;
            }
            case MONTH_9: {
                Optional<LocalDateTime> dateTime = cell.zzqInternal();
                return dateTime.isPresent() && dateTime.get().getMonthValue() == 9;
            }
            case MONTH_10: {
                Optional<LocalDateTime> dateTime = cell.zzqInternal();
                return dateTime.isPresent() && dateTime.get().getMonthValue() == 10;
            }
            case MONTH_11: {
                Optional<LocalDateTime> dateTime = cell.zzqInternal();
                return dateTime.isPresent() && dateTime.get().getMonthValue() == 11;
            }
            case MONTH_12: {
                Optional<LocalDateTime> dateTime = cell.zzqInternal();
                return dateTime.isPresent() && dateTime.get().getMonthValue() == 12;
            }
            case QUARTER_1: {
                Optional<LocalDateTime> dateTime = cell.zzqInternal();
                // (month - 1) / 3 maps months 1-3 to 0, 4-6 to 1, 7-9 to 2 and 10-12 to 3.
                return dateTime.isPresent() && (dateTime.get().getMonthValue() - 1) / 3 == 0;
            }
            case QUARTER_2: {
                Optional<LocalDateTime> dateTime = cell.zzqInternal();
                return dateTime.isPresent() && (dateTime.get().getMonthValue() - 1) / 3 == 1;
            }
            case QUARTER_3: {
                Optional<LocalDateTime> dateTime = cell.zzqInternal();
                return dateTime.isPresent() && (dateTime.get().getMonthValue() - 1) / 3 == 2;
            }
            case QUARTER_4: {
                Optional<LocalDateTime> dateTime = cell.zzqInternal();
                return dateTime.isPresent() && (dateTime.get().getMonthValue() - 1) / 3 == 3;
            }
            default:
                // NULL and any type without its own case match no cell.
                return false;
        }
    }

    @Override
    public void zzaInternal() {
        // Each relative window is computed once here from the clock, so it stays fixed until this
        // method runs again, even if the day changes in between.
        switch (getDynamicFilterType()) {
            case YESTERDAY:
                endDate = getToday();
                // The "last" types compute the end first and step back from it, so the window ends
                // where the current period begins.
                startDate = endDate.plusDays(-1);
                break;
            case TODAY:
                startDate = getToday();
                endDate = startDate.plusDays(1);
                break;
            case TOMORROW:
                startDate = getToday().plusDays(1);
                endDate = startDate.plusDays(1);
                break;
            case YEAR_TO_DATE:
                startDate = getStartOfYear();
                // End is tomorrow's midnight so that all of today falls inside the window.
                endDate = getToday().plusDays(1);
                break;
            case THIS_WEEK:
                startDate = getStartOfWeek();
                endDate = startDate.plusDays(7);
                break;
            case LAST_WEEK:
                endDate = getStartOfWeek();
                startDate = endDate.plusDays(-7);
                break;
            case NEXT_WEEK:
                startDate = getStartOfWeek().plusDays(7);
                endDate = startDate.plusDays(7);
                break;
            case THIS_MONTH:
                startDate = getStartOfMonth();
                endDate = startDate.plusMonths(1);
                break;
            case LAST_MONTH:
                endDate = getStartOfMonth();
                startDate = endDate.plusMonths(-1);
                break;
            case NEXT_MONTH:
                startDate = getStartOfMonth().plusMonths(1);
                endDate = startDate.plusMonths(1);
                break;
            case THIS_QUARTER:
                startDate = getStartOfQuarter();
                endDate = startDate.plusMonths(3);
                break;
            case LAST_QUARTER:
                endDate = getStartOfQuarter();
                startDate = endDate.plusMonths(-3);
                break;
            case NEXT_QUARTER:
                startDate = getStartOfQuarter().plusMonths(3);
                endDate = startDate.plusMonths(3);
                break;
            case THIS_YEAR:
                startDate = getStartOfYear();
                endDate = startDate.plusYears(1);
                break;
            case LAST_YEAR:
                endDate = getStartOfYear();
                startDate = endDate.plusYears(-1);
                break;
            case NEXT_YEAR:
                startDate = getStartOfYear().plusYears(1);
                endDate = startDate.plusYears(1);
                break;
            case ABOVE_AVERAGE:
            case BELOW_AVERAGE: {
                double sumValues = 0;
                int count = 0;
                // Only cells with a numeric value add to the sum and count; all other cells are
                // skipped.
                for (ExcelCell cellInfo : zzeInternal()) {
                    Optional<Double> number = cellInfo.zzrInternal();
                    if (number.isPresent()) {
                        sumValues += number.get();
                        count++;
                    }
                }

                // Avoids dividing by zero when no cell is numeric; the NaN result makes both
                // average filters reject every cell.
                averageValue = count != 0 ? sumValues / count : Double.NaN;
                break;
            }
        }
    }

    @Override
    public void zzbInternal() {
        // Resets the computed average and window to their starting values, while filterType is
        // kept.
        averageValue = 0;
        startDate = LocalDateTime.of(1, 1, 1, 0, 0);
        endDate = LocalDateTime.of(1, 1, 1, 0, 0);
    }

    @Override
    public Filter copy(FilterColumn parent) {
        DynamicFilter copy = new DynamicFilter();
        // Only the type is carried over, so the copy's window and average must be computed again
        // by calling zzaInternal() on it.
        copy.setDynamicFilterType(getDynamicFilterType());
        return copy;
    }
}
