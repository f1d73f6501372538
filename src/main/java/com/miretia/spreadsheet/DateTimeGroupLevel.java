package com.miretia.spreadsheet;

/**
 * Specifies the level to which a date and time is grouped in a filter. Lower values are finer
 * levels: {@link #SECOND} is the finest and {@link #YEAR} the coarsest.
 */
public enum DateTimeGroupLevel {

	/**
	 * Group by year.
	 */
	YEAR(5),

	/**
	 * Group by year and month.
	 */
	MONTH(4),

	/**
	 * Group by year, month and day.
	 */
	DAY(3),

	/**
	 * Group by year, month, day and hour.
	 */
	HOUR(2),

	/**
	 * Group by year, month, day, hour and minute.
	 */
	MINUTE(1),

	/**
	 * Group by the full date and time, down to the second.
	 */
	SECOND(0);

	/**
	 * Each level is one step coarser than the level below it, so YEAR at 5 is five steps above
	 * SECOND at 0.
	 */
	private final int intValue;

	DateTimeGroupLevel(int value) {
		intValue = value;
	}

	public int getValue() {
		return intValue;
	}
}
