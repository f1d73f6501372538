/*
 * Pairs a Random with an int index in two package-visible, non-final fields.
 */
package com.miretia.spreadsheet;

import java.util.Random;

class zzd {
	Random zzaInternal;
	int zzbInternal;

	public zzd(Random random, int index) {
		this.zzaInternal = random;
		this.zzbInternal = index;
	}
}
