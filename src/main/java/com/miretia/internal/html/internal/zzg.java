/*
 * Holds one attribute's name and value; zze gives a null value when no '=' follows the name.
 */
package com.miretia.internal.html.internal;

public class zzg
{
	private String name;
	private String value;

	zzg(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public String zzaInternal()
	{
		return this.name;
	}

	public String zzbInternal()
	{
		return this.value;
	}
}
