/*
 * Names the four pane corners, each with a display name that toString returns and
 * forNameIgnoreCase accepts.
 */
package com.miretia.spreadsheet;

import java.util.EnumSet;

/**
 * Specifies the position of the pane in file.
 */
public enum PanePosition {
	BOTTOM_RIGHT("BottomRight"),
	TOP_RIGHT("TopRight"),
	BOTTOM_LEFT("BottomLeft"),
	TOP_LEFT("TopLeft");

	private String name;

	private PanePosition(String name) {
		this.name = name;
	}

	public static PanePosition forNameIgnoreCase(String name)
	{
		for(PanePosition enumItem : EnumSet.allOf(PanePosition.class))
		{
			// Either the constant name, such as TOP_LEFT, or the display name, such as topleft,
			// matches regardless of case.
			if (enumItem.name().equalsIgnoreCase(name) || enumItem.name.equalsIgnoreCase(name))
				return enumItem;
		}
		throw new IllegalArgumentException("No enum coresponding to name: " + name);
	}

	@Override
	public String toString() {
		return this.name;
	}
}
