package com.miretia.spreadsheet;

import java.util.EnumSet;

/**
 * Specifies the state of worksheet panes.
 */
public enum PanesState {
	FROZEN("Frozen"),
	FROZEN_SPLIT("FrozenSplit"),
	SPLIT("Split");

	private String name;

	private PanesState(String name) {
		this.name = name;
	}

	/**
	 * Returns a PanesState for value of String parameter.
	 * Ignores case.
	 * @param name String containing name of PanesState.
	 * @return PanesState for String.
	 */
	public static PanesState forNameIgnoreCase(String name)
	{
		for(PanesState enumItem : EnumSet.allOf(PanesState.class))
		{
			if (enumItem.name().equalsIgnoreCase(name) || enumItem.name.equalsIgnoreCase(name))
				return enumItem;
		}
		throw new IllegalArgumentException("No enum coresponding to name: " + name);
	}

	/**
	 * Returns the file name ("FrozenSplit"), not the constant name.
	 */
	@Override
	public String toString() {
		return this.name;
	}
}
