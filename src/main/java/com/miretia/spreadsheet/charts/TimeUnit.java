package com.miretia.spreadsheet.charts;

/** Represents the time unit of a chart category axis. */
public enum TimeUnit {
    /** Dates displayed in days. */
    DAYS,
    /** Dates displayed in months. */
    MONTHS,
    /** Dates displayed in years. */
    YEARS
}
