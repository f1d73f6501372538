/*
 * Models a date and time cut down to one grouping level, from year to second. Each public
 * constructor takes as many fields as its level needs, sets the rest to day 1 at midnight, and
 * records the matching level. Equality and hashing use both the level and the instant. toString
 * formats the instant with a pattern chosen by the level.
 */
package com.miretia.spreadsheet;

import com.miretia.internal.core.zzas;
import com.miretia.internal.core.zzk;
import com.miretia.internal.core.zzo;

import java.time.LocalDateTime;
import java.util.Locale;

public final class DateTimeGroup implements zzk {

    /**
     * These defaults are overwritten by every constructor, because each public one ends in the
     * package-private constructor that assigns both fields.
     */
    private DateTimeGroupLevel level = DateTimeGroupLevel.SECOND;
    private LocalDateTime dateTime = LocalDateTime.MIN;

    public DateTimeGroupLevel getLevel() {
        return level;
    }

    public LocalDateTime getDateTime() {
        return dateTime;
    }

    public DateTimeGroup(int year) {
        this(DateTimeGroupLevel.YEAR, LocalDateTime.of(year, 1, 1, 0, 0));
    }

    /**
     * For (y, m) the instant is the first of month m at 00:00 with level MONTH, so the pattern
     * used when formatting is yyyy-MM.
     */
    public DateTimeGroup(int year, int month) {
        this(DateTimeGroupLevel.MONTH, LocalDateTime.of(year, month, 1, 0, 0));
    }

    public DateTimeGroup(int year, int month, int day) {
        this(DateTimeGroupLevel.DAY, LocalDateTime.of(year, month, day, 0, 0));
    }

    public DateTimeGroup(int year, int month, int day, int hour) {
        this(DateTimeGroupLevel.HOUR, LocalDateTime.of(year, month, day, hour, 0, 0));
    }

    public DateTimeGroup(int year, int month, int day, int hour, int minute) {
        this(DateTimeGroupLevel.MINUTE, LocalDateTime.of(year, month, day, hour, minute, 0));
    }

    public DateTimeGroup(int year, int month, int day, int hour, int minute, int second) {
        this(DateTimeGroupLevel.SECOND, LocalDateTime.of(year, month, day, hour, minute, second));
    }

    DateTimeGroup(DateTimeGroupLevel level, LocalDateTime dateTime) {
        this.level = level;
        this.dateTime = dateTime;
    }

    /**
     * A YEAR group for y and a MONTH group for y and month 1 share the same instant but are not
     * equal, because the levels differ.
     */
    public boolean equalsValue(DateTimeGroup other) {
        return this.level == other.level && this.dateTime.equals(other.dateTime);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DateTimeGroup && equalsValue((DateTimeGroup) obj);
    }

    @Override
    public int hashCode() {
        // Combines the same two values that equality compares, so equal groups give equal hash
        // inputs.
        return zzas.zzaInternal(new Integer[]{this.level.hashCode(), this.dateTime.hashCode()});
    }

    @Override
    public String toString() {
        return zzo.zzaInternal(this.dateTime, DateTimeGroup.getPattern(this.level), Locale.ROOT);
    }

    private static String getPattern(DateTimeGroupLevel level) {
        switch (level) {
            case YEAR:
                return "yyyy";
            case MONTH:
                return "yyyy-MM";
            case DAY:
                return "yyyy-MM-dd";
            case HOUR:
                return "yyyy-MM-dd HH";
            case MINUTE:
                return "yyyy-MM-dd HH:mm";
            case SECOND:
                return "yyyy-MM-dd HH:mm:ss";
            default:
                return null;
        }
    }

    /**
     * Casts the argument to DateTimeGroup and applies the same comparison as equalsValue.
     */
    @Override
    public boolean equalsGeneric(Object other) {
        return this.equalsValue((DateTimeGroup) other);
    }
}
