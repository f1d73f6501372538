/*
 * Holds the XML Schema instance namespace, its usual xsi prefix and the type attribute name, with
 * an iterable of all three in that order.
 */
package com.miretia.internal.xml.zza;

import java.util.Arrays;

public final class XsiConstants
{
	public static final String NAMESPACE = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String PREFIX = "xsi";
	public static final String TYPE_NAME = "type";

	public static final Iterable<String> NAMES =
		Arrays.asList(
			NAMESPACE,
			PREFIX,
			TYPE_NAME);
}
