package com.miretia.spreadsheet.internal.opendocument;

import com.miretia.spreadsheet.ExcelPrintOptions;

import java.util.HashMap;
import java.util.LinkedHashMap;

/// <summary>Map for faster lookup used while parsing.</summary>
class OpenDocumentMaps
{
	/**
	 * LinkedHashMap instances keep insertion order, so iterating follows the order of parsing.
	 */
	public HashMap<String, OpenDocumentStyle> styles = new LinkedHashMap<String, OpenDocumentStyle>();
	public HashMap<String, String> names = new LinkedHashMap<String, String>();
	public HashMap<String, PrintOptionsReference> printOptionRefs = new LinkedHashMap<String, PrintOptionsReference>();
	public HashMap<String, ExcelPrintOptions> printOptions = new LinkedHashMap<String, ExcelPrintOptions>();
}
