/*
 * Plain holder pairing a text value with its Locale.
 */
package com.miretia.spreadsheet.internal.numberformatparser;

import java.util.Locale;

class LocalizedText
{
	String text;
	Locale locale;
}
