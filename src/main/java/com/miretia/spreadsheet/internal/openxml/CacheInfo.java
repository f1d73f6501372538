package com.miretia.spreadsheet.internal.openxml;

import java.util.ArrayList;

/**
 * Pivot cache data: an index, a count and the list of items.
 */
@SuppressWarnings("WeakerAccess")
public final class CacheInfo
{
	public int getIndex()
	{
		return index;
	}

	@SuppressWarnings("unused")
	public void setIndex(int value)
	{
		index = value;
	}

	private int index;

	public int getCount()
	{
		return count;
	}

	public void setCount(int value)
	{
		count = value;
	}

	@SuppressWarnings("CanBeFinal")
	private int count;

	public ArrayList<Object> getItems()
	{
		return items;
	}

	public void setItems(ArrayList<Object> value)
	{
		items = value;
	}

	@SuppressWarnings("CanBeFinal")
	private ArrayList<Object> items;

	public CacheInfo()
	{
	}
}
