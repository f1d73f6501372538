package com.miretia.spreadsheet.internal.opendocument;

/**
 * A plain holder for two zzw values. Either value may be null.
 */
class Pair
{
	zzw first;
	zzw second;

	public Pair(zzw first, zzw second)
	{
		this.first = first;
		this.second = second;
	}
}
