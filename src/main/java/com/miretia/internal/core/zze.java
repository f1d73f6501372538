package com.miretia.internal.core;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.Date;

/**
 * <div class="cs">
 * Methods for <see cref="LocalDateTime"/>.
 * </div>
 * <div class="vb">Methods for <see cref="LocalDateTime"/>.</div>
 */
public final class zze {
	private zze() {
	}
	
	/**
	 * <div class="cs">
	 * Returns the corresponding OLE Automation date equivalent to this date time.
	 * </div>
	 * <div class="vb">Returns the corresponding OLE Automation date equivalent to this date and time.</div>
	 * @param dateTime
	 * <div class="cs">The date time.</div>
	 * <div class="vb">The date and time.</div>
	 * @return
	 * <div class="cs">The double precision floating-point number value.</div>
	 * <div class="vb">The double-precision floating-point number that represents an OLE Automation date value.</div>
	 */
	public static double zzaInternal(LocalDateTime dateTime) {
		// Ticks count 100-nanosecond units from 0001-01-01 midnight, so 1899-12-30 is
		// 599264352000000000 ticks and one day is 864000000000.
		long ticks = zzbInternal(dateTime);
		
		// Zero ticks maps straight to 0.0 and skips the one-day shift below.
		if (ticks == 0)
			return 0;
		// a value shorter than one day is treated as a time on 1899-12-30
		if (ticks < 864000000000L)
			ticks += 599264352000000000L;
		// earliest date that can be represented as an OLE Automation date
		if (ticks < 31241376000000000L)
			throw new IllegalStateException("overflow when converting datetime to double");
		
		// Ticks become whole milliseconds relative to 1899-12-30, dropping any sub-millisecond
		// part.
		var millis = (ticks - 599264352000000000L) / 10000L;
		
		// Before 1899-12-30 the whole-day part is negative but the time of day still counts
		// forward, so the fraction's sign is flipped. For example, 1899-12-29 06:00 is -18 hours,
		// and it becomes -1.25 days.
		if (millis < 0) {
			// Java's remainder takes the sign of the dividend, so frac is negative or zero here.
			// For example, -18 hours gives -64800000.
			var frac = millis % 86400000L;
			
			// A whole number of days has no time of day to flip, so it is left as it is.
			if (frac != 0)
				millis -= (frac + 86400000L) * 2;
		}
		
		return (double) millis / 86400000L;
	}
	
	/**
	 * <div class="cs">
	 * Converts OLE Automation date double value to the <see cref="LocalDateTime"/>.
	 * </div>
	 * <div class="vb">Converts OLE Automation date double value to the <see cref="LocalDateTime"/>.</div>
	 * @param value
	 * <div class="cs">The double-precision floating-point number that represents a local date.</div>
	 * <div class="vb">The double-precision floating-point number that represents an OLE Automation date value.</div>
	 * @return
	 * <div class="cs">The local date time value of the current <see cref="LocalDateTime"/> object.</div>
	 * <div class="vb">The date and time corresponding to the local date in the <paramref name="value"/> parameter.</div>
	 */
	public static LocalDateTime zzaInternal(double value) {
		// The range checked is from 0100-01-01 (exclusive) up to the start of 10000-01-01.
		var overflow = value >= 2958466.0 || value <= -657435.0;
		
		if (overflow)
			throw new IllegalArgumentException("Wrong oaDate number: " + value);
		
		// Rounds half away from zero to whole milliseconds.
		var millis = (long) (value * 86400000 + (value >= 0.0 ? 0.5 : -0.5));
		
		// This mirrors toOADate: the fraction of a negative value is a forward time of day. For
		// example, -1.25 gives -1 day plus 6 hours, which is -18 hours.
		if (millis < 0) {
			// frac is negative or zero. Subtracting it twice turns -1 day -6 hours (-108000000)
			// into -1 day +6 hours (-64800000).
			var frac = millis % 86400000L;
			millis -= frac * 2;
		}
		
		// milliseconds from 0001-01-01 to 1899-12-30
		millis += 59926435200000L;
		
		// After the shift the result must fall between 0001-01-01 and the end of 9999-12-31.
		if (millis < 0 || millis >= 315537897600000L)
			throw new IllegalArgumentException("Wrong oaDate number: " + value);
		
		// millis stays below 315537897600000, so multiplying by 10000 still fits in a long.
		var ticks = millis * 10000L;
		// The ticks split into whole seconds and the remaining nanoseconds, so the value can be
		// added to year 1 without long overflow.
		var localDatePart = ticks / 10000000L;
		// ticks % 10000000 is the tick count within the second, and times 100 it gives nanoseconds
		// below 1000000000.
		var timePart = ticks % 10000000L * 100L;
		return LocalDateTime.of(1, 1, 1, 0, 0, 0, 0).plusSeconds(localDatePart).plusNanos(timePart);
	}
	
	/**
	 * Counts ticks from 0001-01-01 midnight. A dateTime earlier than that gives a negative count.
	 */
	public static long zzbInternal(LocalDateTime dateTime) {
		return ticksBetween(LocalDateTime.of(1, 1, 1, 0, 0, 0, 0), dateTime);
	}
	
	/**
	 * Adds the time of day field by field as a duration. Crossing midnight moves the date forward.
	 */
	public static LocalDateTime zzaInternal(LocalDateTime dateTime, LocalTime time) {
		var result = dateTime.plusHours(time.getHour());
		result = result.plusMinutes(time.getMinute());
		result = result.plusSeconds(time.getSecond());
		return result.plusNanos(time.getNano());
	}
	
	public static LocalTime toLocalTime(Duration duration) {
		// A duration of 24 hours or more wraps around midnight, because LocalTime.plus works
		// modulo one day.
		return LocalTime.of(0, 0).plus(duration);
	}
	
	// a tick is 100 nanoseconds
	public static long ticksBetween(LocalDateTime minDate, LocalDateTime maxDate) {
		// Whole seconds are counted first and the rest in nanoseconds separately. Counting only in
		// nanoseconds would overflow a long across the year-1 to year-9999 span.
		var seconds = minDate.until(maxDate, ChronoUnit.SECONDS);
		minDate = minDate.plusSeconds(seconds);
		// After advancing by whole seconds the gap is under one second, so the nanosecond count
		// stays small. Dividing by 100 drops any part below one tick.
		return seconds * 10000000L + minDate.until(maxDate, ChronoUnit.NANOS) / 100L;
	}
	
	/**
	 * value is in days, at 86400000 milliseconds per day, so 0.5 adds 12 hours.
	 */
	public static LocalDateTime zzaInternal(LocalDateTime dateTime, double value) {
		return addScaled(dateTime, value, 86400000);
	}
	
	/**
	 * value is in hours, 3600000 milliseconds each.
	 */
	public static LocalDateTime zzbInternal(LocalDateTime dateTime, double value) {
		return addScaled(dateTime, value, 3600000);
	}
	
	/**
	 * value is in minutes, 60000 milliseconds each.
	 */
	public static LocalDateTime zzcInternal(LocalDateTime dateTime, double value) {
		return addScaled(dateTime, value, 60000);
	}
	
	/**
	 * value is in seconds, 1000 milliseconds each.
	 */
	public static LocalDateTime zzdInternal(LocalDateTime dateTime, double value) {
		return addScaled(dateTime, value, 1000);
	}
	
	private static LocalDateTime addScaled(LocalDateTime dateTime, double value, int scale) {
		// Rounds to whole milliseconds, half away from zero. For example, addSeconds with 1.0004
		// adds 1000 ms.
		var millis = (long) (value * scale + (value >= 0 ? 0.5 : -0.5));
		return dateTime.plusNanos(millis * 10000L * 100L);
	}
	
	/**
	 * Rounds to the nearest millisecond, half up, and drops sub-millisecond nanos. For example,
	 * 345600000 nanos has a remainder of 600000 and becomes 346 ms.
	 */
	public static LocalDateTime zzcInternal(LocalDateTime dateTime) {
		LocalDateTime result;
		
		// Nanos of 999.5 ms or more round up into the next second.
		if (dateTime.getNano() >= 999500000)
			result = dateTime.truncatedTo(ChronoUnit.SECONDS).plusSeconds(1);
		else if (dateTime.getNano() % 1000000 >= 500000)
			result = dateTime.truncatedTo(ChronoUnit.SECONDS).plusNanos(dateTime.getNano() - dateTime.getNano() % 1000000).plusNanos(1000000L);
		else
			result = dateTime.truncatedTo(ChronoUnit.SECONDS).plusNanos(dateTime.getNano() - dateTime.getNano() % 1000000);
		
		return result;
	}
	
	public static Date zzdInternal(LocalDateTime dateTime) {
		// The local date time is read as UTC, with no time zone conversion.
		return Date.from(dateTime.toInstant(ZoneOffset.UTC));
	}
	
	/**
	 * Date keeps only milliseconds, so converting through zzdInternal and back drops any finer
	 * nanos.
	 */
	public static LocalDateTime zzaInternal(Date date) {
		return LocalDateTime.ofInstant(date.toInstant(), ZoneOffset.UTC);
	}
}
