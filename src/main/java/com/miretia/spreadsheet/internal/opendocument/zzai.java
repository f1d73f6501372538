/*
 * Hands out unique style names by keeping one counter per style family, plus a separate counter
 * for GemName names.
 */
package com.miretia.spreadsheet.internal.opendocument;

class zzai
{
	private int[] counters = new int[5];
	private String[] prefixes = new String[]{"ta", "co", "ro", "ce", "T"};
	private int gemNameCounter;

	public final String zzaInternal(StyleFamily familyValue)
	{
		int index = familyValue.getValue();

		// The family value indexes both arrays, so it must be 0 to 4; counting starts at 1, so
		// index 0 first yields ta1.
		this.counters[index]++;
		return this.prefixes[index] + String.valueOf(this.counters[index]);
	}
	public final String zzaInternal()
	{
		gemNameCounter++;
		return "GemName" + gemNameCounter;
	}
}
