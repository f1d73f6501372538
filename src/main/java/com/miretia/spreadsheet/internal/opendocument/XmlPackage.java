package com.miretia.spreadsheet.internal.opendocument;

import java.util.ArrayList;
import java.util.List;

/**
 * Pairs a parsed XML document with its ordered entries.
 */
public final class XmlPackage
{
	public com.miretia.internal.xml.zzd document;
	public List<XmlEntry> entries = new ArrayList<XmlEntry>();
}
