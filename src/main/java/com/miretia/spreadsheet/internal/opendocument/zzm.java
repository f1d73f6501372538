/*
 * Pairs one XML value with a list of zzn entries that starts empty.
 */
package com.miretia.spreadsheet.internal.opendocument;

import java.util.ArrayList;
import java.util.List;

public final class zzm
{
	public com.miretia.internal.xml.zzd zzaInternal;
	public List<zzn> zzbInternal = new ArrayList<zzn>();
}
