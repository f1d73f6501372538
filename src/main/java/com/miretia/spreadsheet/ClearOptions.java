package com.miretia.spreadsheet;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * Represents options that specify what to clear from the {@link CellRange}.
 */
public enum ClearOptions
{	
	/**
	 * Specifies that the cell content will be cleared.
	 */		
	CONTENT(0x0001),
	
	/**
	 * Specifies that the cell formatting will be cleared. 
	 */		
	FORMAT(0x0002),
	
	/**
	 * Specifies that the cell comment will be cleared.
	 */		
	COMMENT(0x0004),
	
	/**
	 * Specifies that the cell hyperlink will be cleared.
	 */		
	HYPERLINK(0x0008);		
		
	/**
	 * Returns <see cref="EnumSet{T}"/> of all values in enumeration.
	 */
	public static EnumSet<ClearOptions> all()
	{
		// Each constant's value is a distinct bit, so a set of options maps onto a single flag
		// mask.
		return EnumSet.allOf(ClearOptions.class);
	}	
			
	private int intValue;
	private static HashMap<Integer, ClearOptions> mappings;
	
	/**
	 * Enum constants are built before other static fields are set up, so the map is created lazily
	 * on the first constructor call.
	 */
	private static java.util.HashMap<Integer, ClearOptions> getMappings()
	{
		if(mappings == null)
		{
			synchronized (ClearOptions.class)
			{
				if(mappings == null)
				{
					mappings = new java.util.HashMap<Integer, ClearOptions>();
				}
			}
		}
		return mappings;
	}
	
	ClearOptions(int value)
	{
		intValue = value;
		getMappings().put(value, this);
	}		
		
	public int getValue()
	{
		return intValue;
	}		
		
	public static ClearOptions forValue(int value)
	{
		return getMappings().get(value);
	}		
}
