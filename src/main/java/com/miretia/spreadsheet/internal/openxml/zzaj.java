/*
 * Holds an index, a count and a list of objects, each with a getter and a setter. zzaInternal is
 * overloaded: with no argument it reads the index, with an int it sets the index, and with a list
 * it sets the list.
 */
package com.miretia.spreadsheet.internal.openxml;

import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
public final class zzaj
{
	public int zzaInternal()
	{
		return index;
	}

	@SuppressWarnings("unused")
	public void zzaInternal(int value)
	{
		index = value;
	}

	private int index;

	public int zzbInternal()
	{
		return count;
	}

	public void zzbInternal(int value)
	{
		count = value;
	}

	@SuppressWarnings("CanBeFinal")
	private int count;

	public ArrayList<Object> zzcInternal()
	{
		return items;
	}

	public void zzaInternal(ArrayList<Object> value)
	{
		items = value;
	}

	@SuppressWarnings("CanBeFinal")
	private ArrayList<Object> items;

	/**
	 * Leaves index and count at 0 and the list null until they are set.
	 */
	public zzaj()
	{
	}
}
