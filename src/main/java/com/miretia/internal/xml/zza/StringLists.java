/*
 * Returns the given strings, in argument order, as a fixed-size list backed by the array.
 */
package com.miretia.internal.xml.zza;

import java.util.Arrays;

public final class StringLists
{
	public static Iterable<String> of(Class voidType, String... values)
	{
		return Arrays.asList(values);
	}
}
