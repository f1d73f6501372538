package com.miretia.spreadsheet.internal.opendocument;

/**
 * A plain holder for three strings. None of the fields are checked for null.
 */
class StringTriple
{
	String first;
	String second;
	String third;

	StringTriple(String first, String second, String third)
	{
		this.first = first;
		this.second = second;
		this.third = third;
	}
}
