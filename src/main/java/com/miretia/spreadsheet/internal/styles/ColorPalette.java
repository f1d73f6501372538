package com.miretia.spreadsheet.internal.styles;

import java.awt.Color;

/**
 * Holds the palette colors and a theme set; the theme set is created with the palette, so it is
 * not null unless set so.
 */
public final class ColorPalette {
	private Color[] colors;
	private zzaa themeSet;

	public Color[] getColors() {
		return colors;
	}

	public void setColors(Color[] value) {
		colors = value;
	}

	public zzaa getThemeSet() {
		return themeSet;
	}

	public void setThemeSet(zzaa value) {
		themeSet = value;
	}

	public ColorPalette() {
		setThemeSet(new zzaa());
	}
}
