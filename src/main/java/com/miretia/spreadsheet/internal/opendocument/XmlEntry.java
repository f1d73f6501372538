package com.miretia.spreadsheet.internal.opendocument;

/**
 * One named XML value with its namespace and an attached payload object.
 */
public final class XmlEntry
{
	public String name;
	public String namespace;
	public String value;
	public Object data;
}
