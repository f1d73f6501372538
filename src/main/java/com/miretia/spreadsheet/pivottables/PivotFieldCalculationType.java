package com.miretia.spreadsheet.pivottables;

/**
 * Specifies the built-in function used to calculate the values of a data field.
 */
public enum PivotFieldCalculationType
{
	/**
	 * The sum of the values.
	 */
	SUM,

	/**
	 * The number of data values.
	 */
	COUNT,

	/**
	 * The average of the values.
	 */
	AVERAGE,

	/**
	 * The largest value.
	 */
	MAX,

	/**
	 * The smallest value.
	 */
	MIN,

	/**
	 * The product of the values.
	 */
	PRODUCT,

	/**
	 * The number of data values that are numbers.
	 */
	COUNT_NUMS,

	/**
	 * An estimate of the standard deviation of a population, where the sample is a subset of the
	 * entire population.
	 */
	STD_DEV,

	/**
	 * The standard deviation of a population, where the population is all of the data to be
	 * summarized.
	 */
	STD_DEVP,

	/**
	 * An estimate of the variance of a population, where the sample is a subset of the entire
	 * population.
	 */
	VAR,

	/**
	 * The variance of a population, where the population is all of the data to be summarized.
	 */
	VARP,
}
