package com.miretia.spreadsheet.internal.opendocument;

/**
 * Mutable pair of doubles with package access to both fields.
 */
class DoublePair
{
	double first;
	double second;

	public DoublePair(double first, double second)
	{
		this.first = first;
		this.second = second;
	}
}
