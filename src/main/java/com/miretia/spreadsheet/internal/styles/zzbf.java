/*
 * Holds a color array and a zzaa theme set. The constructor installs a fresh zzaa, while colors
 * stays null until it is set.
 */
package com.miretia.spreadsheet.internal.styles;

import java.awt.Color;

public final class zzbf {
	private Color[] colors;
	private zzaa themeSet;

	public Color[] zzaInternal() {
		return colors;
	}

	public void zzaInternal(Color[] value) {
		colors = value;
	}

	public zzaa zzbInternal() {
		return themeSet;
	}

	public void zzaInternal(zzaa value) {
		themeSet = value;
	}

	public zzbf() {
		zzaInternal(new zzaa());
	}
}
