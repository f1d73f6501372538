package com.miretia.internal.html.internal;

/**
 * Value is null when the attribute had no '='.
 */
public class Attribute
{
	private String name;
	private String value;

	Attribute(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return this.name;
	}

	public String getValue()
	{
		return this.value;
	}
}
